/*
 * Lists courses in a RecyclerView, keeping the selection as a flag on each CourceInfoStruct so
 * every rebind redraws rows from the data. In single-choice mode a row shows a radio button and
 * selecting one row clears all others; in multiple-choice mode a check image is shown and rows
 * toggle independently. A tap on the row or on its radio button reaches the same row listener,
 * which flips the flag, redraws the whole list and then reports the adapter position to the
 * RecyclerViewClickListener.
 */
package com.solrerel.kaochiaoapp.adapter.cource;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solrerel.freelayout.FreeTextView;
import com.solrerel.kaochiaoapp.R;
import com.solrerel.kaochiaoapp.adapter_layout.cource.CourceAdapterLayout;
import com.solrerel.kaochiaoapp.bean.CourceInfoStruct;
import com.solrerel.kaochiaoapp.listener.RecyclerViewClickListener;

import java.util.List;

public class CourceAdapter extends RecyclerView.Adapter<CourceAdapter.ViewHolder> {
    private Context context;
    private List<CourceInfoStruct> items;

    private RecyclerViewClickListener listener;
    /**
     * Read in each ViewHolder constructor, so changing it later only affects holders created
     * afterwards.
     */
    public boolean multipleChoice;

    public CourceAdapter(Context context, List<CourceInfoStruct> items,boolean multipleChoice) {
        this.context = context;
        this.items = items;
        this.multipleChoice=multipleChoice;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        CourceAdapterLayout courceAdapterLayout=new CourceAdapterLayout(context);
        ViewHolder holder=new ViewHolder(courceAdapterLayout);
        // The row carries the toggle logic; the radio button is tagged with its row so its taps
        // can be redirected there.
        courceAdapterLayout.setOnClickListener(onClickListener);
        holder.radioButton.setTag(courceAdapterLayout);
        holder.radioButton.setOnClickListener(rdClickListener);
        return holder;
    }

    /**
     * Clears every flag except the one at position, which keeps single-choice mode to at most one
     * selected item; it does not notify, so the caller must refresh.
     */
    private void setOtherNoCheck(int position){
        for(int i=0;i<items.size();i++){
            if (i!=position){
                items.get(i).select=false;
            }
        }
    }

    /**
     * Clears every selection and redraws all rows.
     */
    public void setNoSelected(){
        for (CourceInfoStruct courceInfoStruct:items){
            courceInfoStruct.select=false;
        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        CourceInfoStruct courceInfoStruct = items.get(i);
        viewHolder.courceTv.setText(courceInfoStruct.getName());
        viewHolder.campusName.setText(courceInfoStruct.campusName);
        viewHolder.select = courceInfoStruct.select;
        // Both the radio button and the check image are set on every bind, even though one is
        // hidden, so a recycled row never keeps the previous item's look.
        if (courceInfoStruct.select) {
            viewHolder.radioButton.setChecked(true);
            viewHolder.courceTv.setTextColor(Color.parseColor("#638FB1"));
            viewHolder.selectImg.setBackgroundResource(R.drawable.btn_checked);
        } else {
            viewHolder.radioButton.setChecked(false);
            viewHolder.courceTv.setTextColor(Color.parseColor("#606060"));
            viewHolder.selectImg.setBackgroundResource(R.drawable.btn_nochecked);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    public void SetItemClickListener(RecyclerViewClickListener listener) {
        this.listener = listener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private FreeTextView saveImg,cancelImg;
        public ImageView selectImg;
        public FreeTextView courceTv,campusName;
        public RadioButton radioButton;
        /**
         * Only a copy made in onBindViewHolder; the click handler reads the item list, not this
         * field.
         */
        public boolean select = false;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            CourceAdapterLayout courceAdapterLayout=(CourceAdapterLayout)itemView;
            selectImg = courceAdapterLayout.selectImg;
            courceTv = courceAdapterLayout.courceTv;
            campusName=courceAdapterLayout.campusName;
            radioButton=courceAdapterLayout.radioButton;

            //單選時隱藏勾選圖示，多選時隱藏單選鈕
            if (!multipleChoice){
                selectImg.setVisibility(View.GONE);
            }else {
                radioButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Sends a radio-button tap through the row's listener so the item flag changes too; otherwise
     * the button would only change its own checked state.
     */
    View.OnClickListener rdClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            View mainLayout=(View) view.getTag();
            mainLayout.performClick();
        }
    };

    View.OnClickListener onClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Relies on the row being a direct child of the RecyclerView. A tap before the
            // refresh of the previous one is laid out has no position and is ignored.
            int position=((RecyclerView) view.getParent()).getChildAdapterPosition(view);
            if (position==RecyclerView.NO_POSITION)
                return;
            CourceInfoStruct courceInfoStruct = items.get(position);
            // A second tap on a selected row clears it, even in single-choice mode, so having
            // nothing selected is possible.
            courceInfoStruct.select=!courceInfoStruct.select;
            // Example in single-choice mode: with item 2 selected, tapping item 4 sets item 4 and
            // setOtherNoCheck(4) clears item 2; tapping item 4 again just clears it.
            if (!multipleChoice&&courceInfoStruct.select){
                setOtherNoCheck(position);
            }
            // Redraws all rows because setOtherNoCheck may have changed rows other than the tapped
            // one.
            notifyDataSetChanged();
            if (listener!=null)
                listener.onClick(position);
        }
    };
}
