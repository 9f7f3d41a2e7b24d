/*
 * Shows StudentRollCallStruct items as RecyclerView rows with a status sign view, student, course
 * and modify time. onCreateViewHolder builds each ParentRollCallAdapterLayout row and attaches one
 * shared click listener to its sign view. onBindViewHolder tags that view with the roll call ID,
 * writes the status name on it and picks a background by status code. A click passes the sign view
 * to the callback set through SetItemClickListener. Because the callback gets the view and not a
 * position, it reads the record's ID from the tag.
 */
package com.solrerel.kaochiaoapp.adapter.parentrollcall;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.solrerel.freelayout.FreeTextView;
import com.solrerel.kaochiaoapp.R;
import com.solrerel.kaochiaoapp.adapter_layout.parentrollcall.ParentRollCallAdapterLayout;
import com.solrerel.kaochiaoapp.bean.StudentRollCallStruct;

import java.util.List;

public class ParentRollCallAdapter extends RecyclerView.Adapter<ParentRollCallAdapter.ViewHolder> {
    private Context context;
    /**
     * Held by reference and read on each bind and count, so the caller's later changes to the list
     * show up here.
     */
    List<StudentRollCallStruct> studentRollCallStructList;

    public ParentRollCallAdapter(Context context,
                                 List<StudentRollCallStruct> studentRollCallStructList)
    {
        this.context = context;
        this.studentRollCallStructList = studentRollCallStructList;
    }

    @Override
    public void onBindViewHolder(ViewHolder holders, int i)
    {
        StudentRollCallStruct studentRollCallStruct = studentRollCallStructList.get(i);
        // Rewritten on every bind so a recycled row never reports the previous record's ID to the
        // click callback.
        holders.isSignTv.setTag(studentRollCallStruct.getStudentRollCallID());
        // The sign view carries both the status text and the status background chosen below.
        holders.isSignTv.setText(studentRollCallStruct.getRollCallStatusName());

        // Statuses 1 to 5 each have a drawable; any other value clears the background a recycled
        // view had before.
        switch (studentRollCallStruct.getRollCallStatus()) {
            case 1:
                holders.isSignTv.setBackgroundResource(R.drawable.rollcall_isrollcall);
                break;
            case 2:
                holders.isSignTv.setBackgroundResource(R.drawable.rollcall_2);
                break;
            case 3:
                holders.isSignTv.setBackgroundResource(R.drawable.rollcall_3);
                break;
            case 4:
                holders.isSignTv.setBackgroundResource(R.drawable.rollcall_4);
                break;
            case 5:
                holders.isSignTv.setBackgroundResource(R.drawable.rollcall_5);
                break;
            default:
                holders.isSignTv.setBackgroundResource(0);
        }

        holders.studentNameTv.setText(studentRollCallStruct.getStudentName());
        holders.courceNameTv.setText(studentRollCallStruct.getCourceName());
        // The date column is filled from getModityTime.
        holders.examDateTv.setText(studentRollCallStruct.getModityTime());


    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType){
        ParentRollCallAdapterLayout adapterlayout = new ParentRollCallAdapterLayout(context);
        ViewHolder holder = new ViewHolder(adapterlayout);
        // Only the sign view is clickable, not the whole row; the listener is attached once per
        // created row.
        adapterlayout.isSignTv.setOnClickListener(clickListener);
        return holder;

    }

    @Override
    public int getItemCount()
    {
        return studentRollCallStructList.size();
    }
    public class ViewHolder extends RecyclerView.ViewHolder
    {
        public FreeTextView isSignTv,
                studentNameTv,
                courceNameTv,
                examDateTv;
        public ViewHolder(View itemView)
        {
            super(itemView);
            // The cast holds because onCreateViewHolder only creates ParentRollCallAdapterLayout
            // rows.
            ParentRollCallAdapterLayout adapterlayout = (ParentRollCallAdapterLayout) itemView;
            isSignTv = adapterlayout.isSignTv;
            studentNameTv = adapterlayout.studentNameTv;
            courceNameTv = adapterlayout.courceNameTv;
            examDateTv = adapterlayout.examDateTv;
        }
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Anything the callback throws is printed and not rethrown. This includes a click
            // before any listener is set, so such a click does nothing visible.
            try{
                listener.PostSignView((FreeTextView) v);
            }catch(Exception ex){
                ex.printStackTrace();
            }

        }
    };

    /**
     * This ParentGradesIsSign is a type nested in this adapter, separate from the one of the same
     * name in ParentGradesAdapter. Callers implement ParentRollCallAdapter.ParentGradesIsSign.
     */
    private ParentGradesIsSign listener;
    public interface ParentGradesIsSign
    {
        void PostSignView(FreeTextView item);

    }
    /**
     * Replaces any earlier callback; only the latest one receives clicks.
     */
    public void SetItemClickListener(ParentGradesIsSign listener)
    {
        this.listener = listener;
    }
}
