/*
 * Shows one row per recipient of a message, with the name, the avatar and a read or unread status
 * badge taken from MsgReadBean. The list is held by reference and can be swapped with update,
 * which redraws every row.
 */
package com.solrerel.kaochiaoapp.adapter.message;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solrerel.freelayout.FreeTextView;
import com.solrerel.kaochiaoapp.R;
import com.solrerel.kaochiaoapp.adapter_layout.message.ReadAdapterLayout;
import com.solrerel.kaochiaoapp.bean.MsgReadBean;
import com.solrerel.kaochiaoapp.utils.GlideUtil;

import java.util.List;

public class ReadAdapter extends RecyclerView.Adapter<ReadAdapter.ViewHolder> {
    public class ViewHolder extends RecyclerView.ViewHolder {
        public FreeTextView name, status;
        public ImageView avatar;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ReadAdapterLayout layout = (ReadAdapterLayout) itemView;
            avatar = layout.avatar;
            name = layout.name;
            status = layout.status;
        }
    }

    private Context context;
    private List<MsgReadBean> list;

    public ReadAdapter(Context context, List<MsgReadBean> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public ReadAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ReadAdapterLayout layout = new ReadAdapterLayout(context);
        ReadAdapter.ViewHolder vHolder = new ReadAdapter.ViewHolder(layout);

        return vHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ReadAdapter.ViewHolder holder, int position) {
        MsgReadBean bean = list.get(position);

        holder.name.setText("");
        holder.status.setText("");

        holder.name.setText(bean.getUserName());
        // The read flag picks both the status text ("已讀" when read, "未讀" when not) and its
        // background drawable, so they always match.
        holder.status.setText(bean.isIsRead() ? "已讀" : "未讀");
        holder.status.setBackgroundResource(bean.isIsRead() ? R.drawable.status_read : R.drawable.status_unread);

        GlideUtil.downloadUserPic(context,holder.avatar, bean.getAvatarPath());
    }

    @Override
    public int getItemCount() {
        // A null list shows zero rows, so onBindViewHolder is never reached with a null list.
        if(list==null)
            return 0;

        return list.size();
    }

    /**
     * Replaces the list reference instead of copying it, then rebinds all rows; passing null
     * empties the view.
     */
    public void update(List<MsgReadBean> readList) {
        list = readList;
        notifyDataSetChanged();
    }
}
