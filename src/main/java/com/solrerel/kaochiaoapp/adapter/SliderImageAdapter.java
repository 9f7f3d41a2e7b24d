/*
 * Pages a ViewPager through a list of image sources, one page per string, each loaded through
 * GlideUtil with rounded corners. Every page is a FreeLayout wrapping a full-size ImageView with
 * 40-unit side margins. The page's tag holds its ImageView so destroyItem can cancel that view's
 * Glide request before removing the page. The ImageView's tag holds its position, which the shared
 * click listener passes to the ViewPagerSelectedListener set through SetItemClickListener.
 */
package com.solrerel.kaochiaoapp.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.solrerel.freelayout.FreeLayout;
import com.solrerel.kaochiaoapp.listener.ViewPagerSelectedListener;
import com.solrerel.kaochiaoapp.utils.GlideUtil;

import java.util.List;

public class SliderImageAdapter extends PagerAdapter {
    private List<String> list;
    ViewPagerSelectedListener listener;
    /**
     * One listener serves every page and reads the position from the clicked view's tag, so it
     * only works on ImageViews tagged in instantiateItem; clicks are dropped while no listener is
     * set.
     */
    View.OnClickListener onClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (listener == null)
                return;
            listener.onClick((int)view.getTag());
        }
    };
    public SliderImageAdapter(List<String> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        // instantiateItem returns the very FreeLayout it adds to the container, so the page key
        // and the page view are the same object and identity is enough.
        return view == o;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        FreeLayout freeLayout=new FreeLayout(container.getContext());
        ImageView imageView=freeLayout.addFreeView(new ImageView(container.getContext()),FreeLayout.MP,FreeLayout.MP);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        GlideUtil.downloadUseThumbnail(container.getContext(),imageView,list.get(position),
                GlideUtil.GlidePicStyle.RoundedCorners);
        container.addView(freeLayout,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setTag(position);
        imageView.setOnClickListener(onClickListener);
        freeLayout.setMargin(imageView,40,0,40,0);
        // Lets destroyItem reach the ImageView to clear without searching the layout's children.
        freeLayout.setTag(imageView);
        return freeLayout;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        if (object==null)
            return;
        FreeLayout freeLayout=(FreeLayout) object;
        ImageView imageView=(ImageView) freeLayout.getTag();
        // Clearing the request before removal stops a pending load from filling a view that is
        // being discarded.
        Glide.with(container.getContext()).clear(imageView);
        container.removeView(freeLayout);
    }

    public void SetItemClickListener(ViewPagerSelectedListener listener){
        this.listener=listener;
    }

}
