/*
 * Shows RollCallStruct courses as RecyclerView rows with course name, a shortened roll call time
 * and, once roll call is done, expected and arrived counts. onCreateViewHolder builds each
 * CourceAdapterLayout row and makes the whole row clickable. The click handler turns the clicked
 * row into its adapter position through the parent RecyclerView and passes that position to the
 * RecyclerViewClickListener set through SetItemClickListener.
 */
package com.solrerel.kaochiaoapp.adapter.rollcall;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.solrerel.freelayout.FreeTextView;
import com.solrerel.kaochiaoapp.adapter_layout.rollcall.CourceAdapterLayout;
import com.solrerel.kaochiaoapp.bean.RollCallStruct;
import com.solrerel.kaochiaoapp.listener.RecyclerViewClickListener;

import java.util.List;

public class CourceAdapter extends RecyclerView.Adapter<CourceAdapter.ViewHolder> {
    private Context context;
    private List<RollCallStruct> items;

    public CourceAdapter(Context context, List<RollCallStruct> items){
        this.context = context;
        this.items =items;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType){
        CourceAdapterLayout adapterlayout = new CourceAdapterLayout(context);
        ViewHolder holder = new ViewHolder(adapterlayout);
        // The whole row is the click target, unlike the parent adapters, which only listen on a
        // sign view.
        adapterlayout.setOnClickListener(viewClick);
        return holder;
    }
    @Override
    public void onBindViewHolder(ViewHolder holders, int i){

        holders.courceNameTv.setText(items.get(i).getCourceName());

        String dateTime = items.get(i).getRollCallDateTime();
        // Starts empty so a null time clears the text a recycled row showed before.
        String showDateTime ="";
        if(dateTime != null ){
            // keep only the last 12 characters of the roll call date/time
            showDateTime = dateTime.substring(dateTime.length()-12, dateTime.length());
        }

        holders.rollCallDateTimeTv.setText(showDateTime);


        // GONE removes both views from the layout, so rows of courses without a roll call
        // collapse. Rows with a roll call show, for example, 30 expected and 28 arrived as "應到：30
        // 實到：28".
        if(items.get(i).getIsRollCall()){
            holders.isRollCallTv.setVisibility(View.VISIBLE);
            holders.rollcallInfoTv.setVisibility(View.VISIBLE);
            int totalQuantity = items.get(i).getTotalQuantity();
            int arrived = items.get(i).getArrived();
            holders.rollcallInfoTv.setText("應到："+totalQuantity+"     實到："+arrived);

        }else{
            holders.isRollCallTv.setVisibility(View.GONE);
            holders.rollcallInfoTv.setVisibility(View.GONE);
            holders.rollcallInfoTv.setText("");
        }

    }
    @Override
    public int getItemCount(){
        return items.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        public FreeTextView courceNameTv,rollcallInfoTv,rollCallDateTimeTv,isRollCallTv;

        public ViewHolder(View itemView)
        {
            super(itemView);
            CourceAdapterLayout adapterlayout = (CourceAdapterLayout)itemView;
            courceNameTv = adapterlayout.courceNameTv;
            rollcallInfoTv = adapterlayout.rollcallInfoTv;
            rollCallDateTimeTv = adapterlayout.rollCallDateTimeTv;
            isRollCallTv = adapterlayout.isRollCallTv;

        }
    }

    View.OnClickListener viewClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Clicks are ignored until a listener is set.
            if(listener== null) return;
            // Assumes the row's direct parent is the RecyclerView; the position is looked up at
            // click time, so it follows inserts and removals.
            listener.onClick(((RecyclerView)v.getParent()).getChildAdapterPosition(v));
        }
    };

    private RecyclerViewClickListener listener;
    public void SetItemClickListener(RecyclerViewClickListener listener){
        this.listener =listener;
    }



}
