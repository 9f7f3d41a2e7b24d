/*
 * Shows StaySchoolInfoStruct items as RecyclerView rows with student, course, info time, stay note
 * and a sign view. onCreateViewHolder builds each ParentStayAdapterLayout row and attaches one
 * shared click listener to its sign view. onBindViewHolder tags that view with the stay record's
 * ID and sets a checked or unchecked background from the parent sign time. A click passes the sign
 * view to the callback set through SetItemClickListener, which identifies the record by the tag.
 */
package com.solrerel.kaochiaoapp.adapter.parentstay;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.solrerel.freelayout.FreeTextView;
import com.solrerel.kaochiaoapp.R;
import com.solrerel.kaochiaoapp.adapter_layout.parentstay.ParentStayAdapterLayout;
import com.solrerel.kaochiaoapp.bean.StaySchoolInfoStruct;

import java.util.List;

public class ParentStayAdapter extends RecyclerView.Adapter<ParentStayAdapter.ViewHolder> {
    private Context context;
    List<StaySchoolInfoStruct> staySchoolInfoStructList;

    public ParentStayAdapter(Context context,
                             List<StaySchoolInfoStruct> staySchoolInfoStructList){
        this.context = context;
        this.staySchoolInfoStructList = staySchoolInfoStructList;
    }

    @Override
    public void onBindViewHolder(ViewHolder holders,int i){
        StaySchoolInfoStruct infoStruct = staySchoolInfoStructList.get(i);
        // Set on every bind so recycled rows hand the current record's ID to the click callback.
        holders.isSignTv.setTag(infoStruct.getStaySchoolInfoID());
        holders.studentNameTv.setText(infoStruct.getStudentName());
        holders.courceNameTv.setText(infoStruct.getCourceName());
        holders.examDateTv.setText(infoStruct.getInfoTime());
        holders.note.setText(infoStruct.getStayNote());
        // Any parent sign time with non-blank text counts as signed: "  " trims to length 0 and
        // shows unchecked. getParentSignTime must not return null here, since trim is called on it
        // directly.
        if(infoStruct.getParentSignTime().trim().length() >0){
            // Both branches set a drawable so a recycled row does not keep its old state.
            holders.isSignTv.setBackgroundResource(R.drawable.btn_check);
        }else{
            holders.isSignTv.setBackgroundResource(R.drawable.parent_uncheck);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType){
        ParentStayAdapterLayout adapterlayout = new ParentStayAdapterLayout(context);
        ViewHolder holder = new ViewHolder(adapterlayout);
        // Attached once per created row; the record is found later from the tag, not from the row
        // position.
        adapterlayout.isSignTv.setOnClickListener(clickListener);
        return holder;
    }
    @Override
    public int getItemCount() {return staySchoolInfoStructList.size();}

    public class ViewHolder extends RecyclerView.ViewHolder 
    {
        public FreeTextView isSignTv,
                            studentNameTv,
                            courceNameTv,
                            examDateTv,
                            note;

        public ViewHolder(View itemView) {
            super(itemView);
            ParentStayAdapterLayout adapterlayout = (ParentStayAdapterLayout) itemView;
            isSignTv = adapterlayout.isSignTv;
            studentNameTv = adapterlayout.studentNameTv;
            courceNameTv = adapterlayout.courceNameTv;
            examDateTv = adapterlayout.examDateTv;
            note = adapterlayout.note;

        }
    }
    /**
     * Shared by all rows; the cast to FreeTextView matches because only isSignTv gets this
     * listener.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            listener.PostSignView((FreeTextView) v);


        }
    };

    private ParentGradesIsSign listener;
    public interface ParentGradesIsSign
    {
        void PostSignView(FreeTextView item);

    }
    /**
     * Must be set before the first click, as onClick calls the callback without a null check.
     */
    public void SetItemClickListener(ParentGradesIsSign listener)
    {
        this.listener = listener;
    }
}
