/*
 * Shows parents as a checklist in a RecyclerView, reusing the course row layout with its radio
 * button hidden so only the check image appears. Selection lives in each ParentInfoStruct's select
 * flag, and any number of rows can be selected at once. Tapping a row flips that flag and redraws
 * every row so the image follows the data. Callers read the choice from getItems and reset it with
 * setNoSelected.
 */
package com.solrerel.kaochiaoapp.adapter.cource;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solrerel.freelayout.FreeLayout;
import com.solrerel.freelayout.FreeTextView;
import com.solrerel.kaochiaoapp.R;
import com.solrerel.kaochiaoapp.adapter_layout.cource.CourceAdapterLayout;
import com.solrerel.kaochiaoapp.bean.ParentInfoStruct;

import java.util.List;

public class ParentAdapter extends RecyclerView.Adapter<ParentAdapter.ViewHolder> {
    private Context context;
    private List<ParentInfoStruct> items;

    public ParentAdapter(Context context, List<ParentInfoStruct> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Hands back the adapter's own list, so its select flags reflect every tap made so far.
     */
    public List<ParentInfoStruct> getItems(){
        return items;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        CourceAdapterLayout courceAdapterLayout=new CourceAdapterLayout(context);
        ViewHolder holder=new ViewHolder(courceAdapterLayout);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        ParentInfoStruct parentInfoStruct = items.get(i);
        viewHolder.courceTv.setText(parentInfoStruct.getParentName());
        // Copied onto the holder only; the click handler below flips the item itself.
        viewHolder.select = parentInfoStruct.select;
        if (parentInfoStruct.select) {
            viewHolder.selectImg.setBackgroundResource(R.drawable.btn_checked);
        } else {
            viewHolder.selectImg.setBackgroundResource(R.drawable.btn_nochecked);
        }
        // A fresh listener is set on each bind so the lambda captures the item bound now; a
        // recycled row therefore never toggles the item it showed before.
        viewHolder.mainLayout.setOnClickListener(view -> {
            parentInfoStruct.select=!parentInfoStruct.select;
            // The check image only changes through binding, so a redraw is needed for the flipped
            // flag to show.
            notifyDataSetChanged();
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setNoSelected(){
        for (ParentInfoStruct infoStruct:items){
            infoStruct.select=false;
        }
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public FreeLayout mainLayout;
        public ImageView selectImg;
        public FreeTextView courceTv;
        public boolean select = false;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            CourceAdapterLayout courceAdapterLayout=(CourceAdapterLayout)itemView;
            selectImg = courceAdapterLayout.selectImg;
            courceTv = courceAdapterLayout.courceTv;
            mainLayout=courceAdapterLayout.mainLayout;
            RadioButton radioButton=courceAdapterLayout.radioButton;

            radioButton.setVisibility(View.GONE);
        }
    }
}
