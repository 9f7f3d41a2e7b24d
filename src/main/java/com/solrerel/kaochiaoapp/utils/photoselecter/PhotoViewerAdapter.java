/*
 * Pages through a list of image paths. Each page is a zoomable view whose image Glide loads from
 * fileUrl followed by the path. ViewPager creates and removes pages through instantiateItem and
 * destroyItem. Each created ImageView is stored by position, so the activity can fetch the visible
 * one with GetCurrentImage.
 */
package com.solrerel.kaochiaoapp.utils.photoselecter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.solrerel.kaochiaoapp.listener.ViewPagerSelectedListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PhotoViewerAdapter extends PagerAdapter {
    private View currentView;
    private List<String> list;
    ViewPagerSelectedListener listener;
    /**
     * This prefix is joined to every path; it is empty for local files, so the path is loaded as
     * it is.
     */
    private String fileUrl = "";
    Map<Integer, ImageView> integerImageViewMap = new HashMap<>();

    public PhotoViewerAdapter(List<String> mList, String url) {
        list = mList;
        fileUrl = url;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // This works because instantiateItem returns the page view itself as its key object.
        return view == object;
    }

    /**
     * 長度
     */
    @Override
    public int getCount() {
        return list.size();
    }

    /**
     * 建立該位置的頁面
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        PhotoViewerAdapterLayout layout = new PhotoViewerAdapterLayout(container.getContext());
        ImageView imageView = layout.picImg;

        Glide.with(container.getContext()).clear(imageView);
        Glide.with(container.getContext()).load(fileUrl + list.get(position)).fitCenter().into(imageView);
        container.addView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // A later creation for the same position replaces the entry, and destroyItem leaves it in
        // place, so a lookup returns the view last created for that position.
        integerImageViewMap.put(position, imageView);

        return layout;
    }

    /**
     * 移除頁面並清除圖片
     */

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (object == null) {
            return;
        }
        PhotoViewerAdapterLayout layout = (PhotoViewerAdapterLayout) object;
        // Clearing the Glide request before removal stops loading into a detached view and
        // releases its image.
        Glide.with(container.getContext()).clear(layout.picImg);
        container.removeView(layout);

    }

    public void SetItemClickListener(ViewPagerSelectedListener mlistener) {
        listener = mlistener;
    }

    public ImageView GetCurrentImage(int position) {
        return integerImageViewMap.get(position);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        currentView = container;
    }
}
