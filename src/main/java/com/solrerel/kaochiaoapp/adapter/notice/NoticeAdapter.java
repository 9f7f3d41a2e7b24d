/*
 * Lists push notices with a title, body and date, plus a checkbox image whose state lives in each
 * NoticePushStruct's select flag. A tap on the checkbox flips that flag in the shared list and
 * swaps the image at once. A tap on the row reports its adapter position to the registered
 * listener. onBindViewHolder redraws the checkbox from the flag, so recycled rows stay in step
 * with the data.
 */
package com.solrerel.kaochiaoapp.adapter.notice;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solrerel.freelayout.FreeTextView;
import com.solrerel.kaochiaoapp.R;
import com.solrerel.kaochiaoapp.adapter_layout.notice.NoticeAdapterLayout;
import com.solrerel.kaochiaoapp.bean.NoticePushStruct;
import com.solrerel.kaochiaoapp.listener.RecyclerViewClickListener;

import java.util.List;

public class NoticeAdapter extends RecyclerView.Adapter<NoticeAdapter.ViewHolder>
{
    public class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView checkImg;
        public FreeTextView typeTv;
        public FreeTextView contentTv;
        public FreeTextView dateTv;

        public ViewHolder(View itemView) {
            super(itemView);

            NoticeAdapterLayout layout = (NoticeAdapterLayout)itemView;
            checkImg = layout.checkImg;
            contentTv = layout.contentTv;
            dateTv = layout.dateTv;
            typeTv = layout.typeTv;
        }
    }

    private Context context;
    private List<NoticePushStruct> items;
    private RecyclerViewClickListener listener;

    View.OnClickListener checkImgClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The position comes from the tag set in onBindViewHolder, and the change goes into
            // the NoticePushStruct in the list itself. Callers read the selection from that list.
            int index = (int)view.getTag();
            NoticePushStruct struct = items.get(index);

            if(struct.getSelect())
            {
                // The background is changed directly, without notifying the adapter; a later bind
                // draws the same state from the flag.
                view.setBackgroundResource(R.drawable.btn_nochecked);
                struct.setSelect(false);
            }
            else
            {
                view.setBackgroundResource(R.drawable.btn_checked);
                struct.setSelect(true);
            }
        }
    };

    View.OnClickListener viewClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (listener == null) {
                return;
            }

            // The row's parent must be the RecyclerView, or the cast fails.
            // getChildAdapterPosition returns RecyclerView.NO_POSITION (-1) when the row has no
            // adapter position, and that value is passed on unchanged.
            listener.onClick(((RecyclerView)view.getParent()).getChildAdapterPosition(view));
        }
    };

    public NoticeAdapter(Context context, List<NoticePushStruct> items)
    {
        this.context = context;
        this.items = items;
    }

    @NonNull
    @Override
    public NoticeAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        NoticeAdapterLayout  view = new NoticeAdapterLayout(context);
        NoticeAdapter.ViewHolder vHolder = new NoticeAdapter.ViewHolder(view);

        vHolder.checkImg.setOnClickListener(checkImgClick);
        // The row-tap handler goes on the whole row layout, while the checkbox has its own
        // handler.
        view.setOnClickListener(viewClick);
        return vHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull NoticeAdapter.ViewHolder holder, int position) {
        NoticePushStruct struct = items.get(position);

        holder.typeTv.setText(struct.getNoticeTitle());
        holder.contentTv.setText(struct.getNoticeBody());
        holder.dateTv.setText(struct.getPushDateTime());

        // Set in both branches because a recycled holder may carry the other row's checkbox image.
        if(struct.getSelect())
            holder.checkImg.setBackgroundResource(R.drawable.btn_checked);
        else
            holder.checkImg.setBackgroundResource(R.drawable.btn_nochecked);

        // The position tag is refreshed on every bind, because the handler uses it to find which
        // notice to toggle.
        holder.checkImg.setTag(position);
    }

    @Override
     public int getItemCount() {
        // items must not be null; the constructor stores it as given.
        return items.size();
    }

    public void SetItemClickListener(RecyclerViewClickListener itemClickListener)
    {
        listener = itemClickListener;
    }
}
