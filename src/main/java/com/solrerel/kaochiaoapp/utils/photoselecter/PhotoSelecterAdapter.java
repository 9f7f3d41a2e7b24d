/*
 * Binds each image path to a grid cell loaded by Glide and shows a numbered badge on paths that
 * are in the shared selection list. All taps go through one listener. It reads the path back from
 * the image tag, edits the selection list passed in by the activity, and redraws every cell so the
 * badge numbers stay in order.
 */
package com.solrerel.kaochiaoapp.utils.photoselecter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.solrerel.freelayout.FreeTextView;

import java.util.List;

public class PhotoSelecterAdapter extends RecyclerView.Adapter<PhotoSelecterAdapter.ViewHolder> {
    private List<String> items;
    private Context context;
    private List<String> selectItems;
    private int useMode = 1;
    /**
     * filePath and the index field below are scratch values reused by every bind and every tap;
     * they hold no per-cell state.
     */
    String filePath = "";

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView picImg;
        public FreeTextView countTv;

        public ViewHolder(View v) {
            super(v);
            PhotoSelecterAdapterLayout layout = (PhotoSelecterAdapterLayout) v;
            picImg = layout.picImg;
            countTv = layout.countTv;
        }
    }

    public PhotoSelecterAdapter(Context context, List<String> items, List<String> selectItems, int useMode) {
        this.context = context;
        this.items = items;
        this.selectItems = selectItems;
        this.useMode = useMode;
    }

    /**
     * 創建viewHolder
     */
    @Override
    public PhotoSelecterAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int screenWidth = parent.getMeasuredWidth();
        PhotoSelecterAdapterLayout layout = new PhotoSelecterAdapterLayout(context);
        // Each cell image gets at least a third of the parent's measured width as its height,
        // matching the three columns. If the parent has not been measured yet, this is 0.
        layout.picImg.setMinimumHeight(screenWidth / 3);
        PhotoSelecterAdapter.ViewHolder vh = new PhotoSelecterAdapter.ViewHolder(layout);
        return vh;
    }

    /**
     * 綁定View
     */
    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        filePath = items.get(position);
        Glide.with(context).clear(holder.picImg);
        Glide.with(context).load(filePath).fitCenter().into(holder.picImg);
        // The tag carries the path to picClick, because one listener serves all cells and recycled
        // holders change path.
        holder.picImg.setTag(filePath);
        // The badge shows the 1-based pick order: with selections [a, b], cell b shows 2.
        index = selectItems.indexOf(filePath);
        if (index == -1) {
            holder.countTv.setVisibility(View.GONE);
        } else {
            holder.countTv.setVisibility(View.VISIBLE);
            holder.countTv.setText((index + 1) + "");
        }

        holder.picImg.setOnClickListener(picClick);


    }

    int index;
    View.OnClickListener picClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            filePath = v.getTag().toString();
            // Mode 1 toggles, so tapping a in [a, b] leaves [b] and b's badge becomes 1. Any other
            // mode replaces the whole selection with this one path.
            if (useMode == 1) {
                if (selectItems.contains(filePath)) {
                    selectItems.remove(filePath);
                } else {
                    selectItems.add(filePath);
                }
            } else {
                selectItems.clear();
                selectItems.add(filePath);

            }

            // A full refresh is needed because removing one path renumbers the badges of every
            // path after it.
            notifyDataSetChanged();
        }
    };

    /**
     * 長度
     */
    @Override
    public int getItemCount() {
        return items.size();
    }
}
