/*
 * Shows StudentRollCallStruct items as read-only RecyclerView rows with a running number, student
 * name, stay marker and roll call status label. onCreateViewHolder builds each
 * RollCallBrowAdapterLayout row without attaching any click listener. onBindViewHolder fills all
 * four views from the item at the bound position.
 */
package com.solrerel.kaochiaoapp.adapter.rollcall;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.solrerel.freelayout.FreeTextView;
import com.solrerel.kaochiaoapp.adapter_layout.rollcall.RollCallBrowAdapterLayout;
import com.solrerel.kaochiaoapp.bean.StudentRollCallStruct;
import com.solrerel.kaochiaoapp.listener.RecyclerViewClickListener;

import java.util.List;

public class RollCallBrowAdapter extends RecyclerView.Adapter<RollCallBrowAdapter.ViewHolder> {
    private Context context;
    /**
     * Held by reference, so the numbering follows the list's current order on each bind.
     */
    private List<StudentRollCallStruct> items;

    public RollCallBrowAdapter(Context context , List<StudentRollCallStruct> items){
        this.context = context;
        this.items = items;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType){
        RollCallBrowAdapterLayout adapterlayout = new RollCallBrowAdapterLayout(context);
        ViewHolder holder = new ViewHolder(adapterlayout);
        return holder;
    }
    @Override
    public void onBindViewHolder(ViewHolder holders, int i){
        StudentRollCallStruct item = items.get(i);
        // The number is the 1-based adapter position, so position 0 shows "1" and position 9 shows
        // "10".
        holders.noTv.setText(""+(i+1));
        holders.studentNameTv.setText(item.getStudentName());

        // Reset before the check so a recycled row does not keep the marker of its previous
        // student. INVISIBLE keeps the marker's space, so the columns stay aligned.
        holders.stayTv.setVisibility(View.INVISIBLE);


        if(item.getStayState())
            holders.stayTv.setVisibility(View.VISIBLE);


        holders.rollCallStatusTv.setText("");
        // Codes 1 to 5 map to labels; for example, 2 shows "未到". Other codes leave the label
        // empty.
        switch (item.getRollCallStatus()) {
            case 1:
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
        public FreeTextView noTv,studentNameTv,stayTv,rollCallStatusTv;
        public ViewHolder(View itemView)
        {
            super(itemView);
            // The cast holds because onCreateViewHolder only creates RollCallBrowAdapterLayout
            // rows.
            RollCallBrowAdapterLayout adapterlayout = (RollCallBrowAdapterLayout)itemView;
            studentNameTv = adapterlayout.studentNameTv;
            stayTv = adapterlayout.stayTv;
            rollCallStatusTv = adapterlayout.rollCallStatusTv;
            noTv = adapterlayout.noTv;

        }
    }
    private RecyclerViewClickListener listener;
}
