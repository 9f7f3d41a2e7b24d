/*
 * Shows StudentRollCallStruct items as RecyclerView rows with course, student and a roll call
 * status label chosen from a numeric code. onCreateViewHolder builds each NotArrivedAdapterLayout
 * row and makes the whole row clickable. A click reports the row's adapter position, read from the
 * parent RecyclerView at that moment, to the RecyclerViewClickListener set through
 * SetItemClickListener.
 */
package com.solrerel.kaochiaoapp.adapter.rollcall;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.solrerel.freelayout.FreeTextView;
import com.solrerel.kaochiaoapp.adapter_layout.rollcall.NotArrivedAdapterLayout;
import com.solrerel.kaochiaoapp.bean.StudentRollCallStruct;
import com.solrerel.kaochiaoapp.listener.RecyclerViewClickListener;

import java.util.List;

public class NotArrivedAdapter extends RecyclerView.Adapter<NotArrivedAdapter.ViewHolder> {
    private Context context;
    /**
     * Kept by reference; getItemCount and onBindViewHolder read it directly each time.
     */
    private List<StudentRollCallStruct> items;
    public NotArrivedAdapter(Context context, List<StudentRollCallStruct> items){
        this.context =context;
        this.items= items;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int ViewType){
        NotArrivedAdapterLayout adapterlayout = new NotArrivedAdapterLayout(context);
        ViewHolder holder = new ViewHolder(adapterlayout);
        // One shared listener is set on each row once; which row was clicked is found from the
        // view at click time.
        adapterlayout.setOnClickListener(viewClick);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holders, int i){
        // The list is read once per bind, so the getters below see the same item.
        StudentRollCallStruct item = items.get(i);
        holders.courceNameTv.setText(item.getCourceName());
        holders.studentNameTv.setText(item.getStudentName());

        // Status codes 1 to 5 map to labels; any other value clears the label a recycled view had.
        switch (item.getRollCallStatus()) {
            case 1:
                // For example, status 3 binds "遲到" and status 1 binds "已到".
                holders.rollCallStatusTv.setText("已到");
                break;
            case 2:
                holders.rollCallStatusTv.setText("未到");
                break;
            case 3:
                holders.rollCallStatusTv.setText("遲到");
                break;
            case 4:
                holders.rollCallStatusTv.setText("病假");
                break;
            case 5:
                holders.rollCallStatusTv.setText("事假");
                break;
            default:
                holders.rollCallStatusTv.setText("");
        }
    }
    @Override
    public int getItemCount()
    {
        return items.size();
    }
    public class ViewHolder extends RecyclerView.ViewHolder{
        public FreeTextView courceNameTv,studentNameTv ,rollCallStatusTv;
        public ViewHolder(View itemView)
        {
            super(itemView);
            // Works only with rows made in onCreateViewHolder, which are always
            // NotArrivedAdapterLayout.
            NotArrivedAdapterLayout adapterlayout = (NotArrivedAdapterLayout)itemView;
            courceNameTv = adapterlayout.courceNameTv;
            studentNameTv = adapterlayout.studentNameTv;
            rollCallStatusTv = adapterlayout.rollCallStatusTv;

        }
    }

    View.OnClickListener viewClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Clicks before SetItemClickListener are dropped rather than forwarded.
            if(listener== null) return;
            // The position comes from the parent RecyclerView, so the row's direct parent must be
            // that RecyclerView.
            listener.onClick(((RecyclerView)v.getParent()).getChildAdapterPosition(v));
        }
    };

    private RecyclerViewClickListener listener;

    /**
     * Replaces any earlier listener; the null check in viewClick covers the time before this is
     * called.
     */
    public void SetItemClickListener(RecyclerViewClickListener listener){
        this.listener =listener;
    }



}
