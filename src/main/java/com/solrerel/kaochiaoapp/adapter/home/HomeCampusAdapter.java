/*
 * Shows a list of campuses, one row per CampusInfoStruct, each row a HomeCampusLayout holding the
 * campus name and a picture. Binding sets the name first and then picks the picture from that
 * name. One click handler is shared by all rows. It turns a tapped row into its adapter position
 * and forwards that position to the listener set through SetItemClickListener; when no listener is
 * set, taps are ignored.
 */
package com.solrerel.kaochiaoapp.adapter.home;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrerel.freelayout.FreeTextView;
import com.solrerel.kaochiaoapp.R;
import com.solrerel.kaochiaoapp.adapter_layout.home.HomeCampusLayout;
import com.solrerel.kaochiaoapp.api.model.CampusInfoStruct;
import com.solrerel.kaochiaoapp.listener.RecyclerViewClickListener;

import java.util.List;

public class HomeCampusAdapter extends RecyclerView.Adapter<HomeCampusAdapter.ViewHolder>{
    private Context context;
    /**
     * Held by reference, not copied, and getItemCount reads its size on each call, so changes to
     * the list appear only after the owner notifies the adapter.
     */
    private List<CampusInfoStruct> items;

    private RecyclerViewClickListener listener;

    /**
     * Shared by every row. The position is looked up at tap time rather than captured at bind
     * time, so a recycled row reports its current position.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(listener == null) return;

            // Rows are direct children of the RecyclerView, so this cast holds.
            // getChildAdapterPosition can return RecyclerView.NO_POSITION, and that value is
            // forwarded unchanged.
            RecyclerView recyclerView = (RecyclerView) v.getParent();
            int position = recyclerView.getChildAdapterPosition(v);
            listener.onClick(position);
        }
    };

    public HomeCampusAdapter(Context context, List<CampusInfoStruct> items){
        this.context = context;
        this.items = items;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        HomeCampusLayout homeCampusLayout = new HomeCampusLayout(context);
        ViewHolder viewHolder = new ViewHolder(homeCampusLayout);
        // The listener is attached once, when the holder is created, because the handler keeps no
        // per-row state.
        homeCampusLayout.setOnClickListener(onClickListener);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(HomeCampusAdapter.ViewHolder holder, int position) {

        holder.schoolTv.setText(items.get(position).GetCampusName());

        // The picture is chosen by matching the text just set against four fixed campus names. Any
        // other name, including an empty one, falls through to the generic school drawable.
        if(holder.schoolTv.getText().equals("南屯校")){
            holder.imageView.setImageResource(R.drawable.school_n);
        } else if(holder.schoolTv.getText().equals("西區一校")){
            holder.imageView.setImageResource(R.drawable.school_s1);
        }else if(holder.schoolTv.getText().equals("西區二校")){
            holder.imageView.setImageResource(R.drawable.school_s2);
        }else if(holder.schoolTv.getText().equals("西屯校")){
            holder.imageView.setImageResource(R.drawable.school_s);
        }else {
            holder.imageView.setImageResource(R.drawable.school);
        }


    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Caches the two child views of a HomeCampusLayout. Because of the cast, onCreateViewHolder
     * must only pass that layout type.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public FreeTextView schoolTv;
        public ImageView imageView;

        public ViewHolder(View itemView) {
            super(itemView);
            HomeCampusLayout homeCampusLayout = (HomeCampusLayout)itemView;
            this.schoolTv = homeCampusLayout.schoolTv;
            this.imageView = homeCampusLayout.imageView;
        }
    }

    /**
     * Can be called at any time, since the click handler reads this field on every tap. Passing
     * null turns clicks off.
     */
    public void SetItemClickListener(RecyclerViewClickListener listener){
        this.listener = listener;
    }
}
