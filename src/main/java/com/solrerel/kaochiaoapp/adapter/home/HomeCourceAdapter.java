/*
 * Lays out course items as pages of nine tiles, each page a HomeCourceLayout row with nine slots.
 * getItemCount rounds the item count up to whole pages, and onBindViewHolder maps page p to items
 * 9p through 9p+8, hiding the slots past the end of the list. Each filled slot stores its absolute
 * item index as a view tag. One shared click handler reads that tag and hands it to the listener
 * set through SetItemClickListener, so the listener receives an index into the item list rather
 * than a page position.
 */
package com.solrerel.kaochiaoapp.adapter.home;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.solrerel.freelayout.FreeLayout;
import com.solrerel.freelayout.FreeTextView;
import com.solrerel.kaochiaoapp.adapter_layout.home.HomeCourceLayout;
import com.solrerel.kaochiaoapp.api.model.CourceInformationStruct;
import com.solrerel.kaochiaoapp.listener.RecyclerViewClickListener;

import java.util.ArrayList;
import java.util.List;

public class HomeCourceAdapter extends RecyclerView.Adapter<HomeCourceAdapter.ViewHolder>{
    private Context context;
    private List<CourceInformationStruct> items;

    private RecyclerViewClickListener listener;

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(listener == null) return;

            // The tag is the absolute item index written in onBindViewHolder. For example, the
            // second tile on page 1 gives 10, and a slot left empty holds -1.
            int position = (int)v.getTag();
            listener.onClick(position);
        }
    };

    public HomeCourceAdapter(Context context, List<CourceInformationStruct> items){
        this.context = context;
        this.items = items;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        HomeCourceLayout layout = new HomeCourceLayout(context);

        // All nine slots share one handler; which item was tapped is carried by each slot's tag,
        // not by the handler.
        layout.freeLayout1.setOnClickListener(onClickListener);
        layout.freeLayout2.setOnClickListener(onClickListener);
        layout.freeLayout3.setOnClickListener(onClickListener);

        layout.freeLayout4.setOnClickListener(onClickListener);
        layout.freeLayout5.setOnClickListener(onClickListener);
        layout.freeLayout6.setOnClickListener(onClickListener);

        layout.freeLayout7.setOnClickListener(onClickListener);
        layout.freeLayout8.setOnClickListener(onClickListener);
        layout.freeLayout9.setOnClickListener(onClickListener);


        return new ViewHolder(layout);
    }

    @Override
    public void onBindViewHolder(HomeCourceAdapter.ViewHolder holder, int position) {

        // Every slot is reset first because holders are recycled. Without this, a partly filled
        // last page would still show tiles left over from a fuller page.
        for(FreeLayout layout : holder.layoutList){
            layout.setTag(-1);
            layout.setVisibility(View.INVISIBLE);
        }

        // Worked case with 20 items: page 2 gives a start of 18 and an end of 26. The end is then
        // clamped to 19, so two slots are filled and seven stay hidden.
        int listStartPosition = position * 9;
        int listEndPosition = (position + 1) * 9 - 1;

        if(listEndPosition >= items.size() - 1){
            listEndPosition = items.size() - 1;
        }

        int i = 0;
        for(int id = listStartPosition; id <= listEndPosition; id++){
            // Only the first two space-separated pieces are used. With two or more pieces, the
            // first goes to the school line and the second to the course line. With one piece, the
            // school line is blanked and the whole title becomes the course.
            String[] title = items.get(id).getInfoTitle().split(" "); //會有兩行的狀況
            if(title.length >1) {
                holder.schoolList.get(i).setText(title[0].trim());//放入學校
                holder.freeTextViewList.get(i).setText(title[1].trim());//放入課程
            }else {
                holder.schoolList.get(i).setText("");//放入空的
                holder.freeTextViewList.get(i).setText(title[0].trim());//放入課程
            }

            // i counts from 0 to at most 8, because the range spans at most nine items, which
            // matches the nine slots.
            holder.layoutList.get(i).setTag(id);
            holder.layoutList.get(i).setVisibility(View.VISIBLE);
            i++;
        }

    }

    @Override
    public int getItemCount() {

        // This is the ceiling of size / 9: 18 items give 2 pages, 19 give 3, and an empty list
        // gives 0.
        int dataCount = items.size() / (3 * 3); //總類數 / 9
        if(items.size() % 9 > 0){
            dataCount++;
        }

        return dataCount;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * The three lists are filled in the same slot order, so index i in each list refers to the
         * same tile.
         */
        public List<FreeTextView> freeTextViewList = new ArrayList<>();
        public List<FreeTextView> schoolList = new ArrayList<>();
        public List<FreeLayout> layoutList = new ArrayList<>();

        public ViewHolder(View itemView) {
            super(itemView);
            HomeCourceLayout homeCourceLayout = (HomeCourceLayout) itemView;

            freeTextViewList.add(homeCourceLayout.freeTextView1);
            freeTextViewList.add(homeCourceLayout.freeTextView2);
            freeTextViewList.add(homeCourceLayout.freeTextView3);
            freeTextViewList.add(homeCourceLayout.freeTextView4);
            freeTextViewList.add(homeCourceLayout.freeTextView5);
            freeTextViewList.add(homeCourceLayout.freeTextView6);
            freeTextViewList.add(homeCourceLayout.freeTextView7);
            freeTextViewList.add(homeCourceLayout.freeTextView8);
            freeTextViewList.add(homeCourceLayout.freeTextView9);

            schoolList.add(homeCourceLayout.tvSchool1);
            schoolList.add(homeCourceLayout.tvSchool2);
            schoolList.add(homeCourceLayout.tvSchool3);

            schoolList.add(homeCourceLayout.tvSchool4);
            schoolList.add(homeCourceLayout.tvSchool5);
            schoolList.add(homeCourceLayout.tvSchool6);

            schoolList.add(homeCourceLayout.tvSchool7);
            schoolList.add(homeCourceLayout.tvSchool8);
            schoolList.add(homeCourceLayout.tvSchool9);


            layoutList.add(homeCourceLayout.freeLayout1);
            layoutList.add(homeCourceLayout.freeLayout2);
            layoutList.add(homeCourceLayout.freeLayout3);

            layoutList.add(homeCourceLayout.freeLayout4);
            layoutList.add(homeCourceLayout.freeLayout5);
            layoutList.add(homeCourceLayout.freeLayout6);

            layoutList.add(homeCourceLayout.freeLayout7);
            layoutList.add(homeCourceLayout.freeLayout8);
            layoutList.add(homeCourceLayout.freeLayout9);

        }
    }

    public void SetItemClickListener(RecyclerViewClickListener listener){
        this.listener = listener;
    }
}
