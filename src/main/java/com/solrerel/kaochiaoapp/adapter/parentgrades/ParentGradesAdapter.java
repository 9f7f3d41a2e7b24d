/*
 * Shows CourceExamRecord items as rows of a RecyclerView. Each row shows exam name, student,
 * course, date, score, class average and note, plus a two-state sign view. onCreateViewHolder
 * builds each row in code from the stored Context and gives its sign view one shared click
 * listener. onBindViewHolder fills the row and tags the sign view with the record's exam ID. A
 * click passes that view to the ParentGradesIsSign callback set through SetItemClickListener, so
 * the receiver can find the record from the tag instead of from a position.
 */
package com.solrerel.kaochiaoapp.adapter.parentgrades;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.solrerel.freelayout.FreeTextView;
import com.solrerel.kaochiaoapp.R;
import com.solrerel.kaochiaoapp.adapter_layout.parentgrades.ParentGradesAdapterLayout;
import com.solrerel.kaochiaoapp.bean.CourceExamRecord;

import java.util.List;

public class ParentGradesAdapter extends RecyclerView.Adapter<ParentGradesAdapter.ViewHolder> {

    private Context context;
    /**
     * Held by reference, not copied, so items the caller adds or removes change what getItemCount
     * and onBindViewHolder see.
     */
    List<CourceExamRecord> courceExamRecordList;

    public ParentGradesAdapter(Context context,
                               List<CourceExamRecord> courceExamRecordList)
    {
        this.context = context;
        this.courceExamRecordList = courceExamRecordList;
    }

    @Override
    public void onBindViewHolder(ViewHolder holders, int i)
    {
        CourceExamRecord courceExamRecord = courceExamRecordList.get(i);
        // The tag is rewritten on every bind because a recycled row still carries the ID of the
        // record it showed before.
        holders.isSignTv.setTag(courceExamRecord.getStudentCourceExamID());
        holders.examNameTv.setText(courceExamRecord.getExamName());
        holders.studentNameTv.setText(courceExamRecord.getStudentName());
        holders.courceNameTv.setText(courceExamRecord.getCourceName());
        holders.examDateTv.setText(courceExamRecord.getExamDate());
        // The label is joined to the raw value, so a score of 85 shows as "分數：85"; the average and
        // note lines work the same way.
        holders.examScoreTv.setText("分數：" + courceExamRecord.getExamScore());
        holders.examScoreAvgTv.setText("班平均：" + courceExamRecord.getExamScoreAvg());
        holders.note.setText("評語：" + courceExamRecord.getNote());
        // Both branches set a drawable so that a recycled row never keeps the signed state of its
        // previous record.
        if (courceExamRecord.getisSign()) {
            holders.isSignTv.setBackgroundResource(R.drawable.btn_check);
        } else {
            holders.isSignTv.setBackgroundResource(R.drawable.parent_uncheck);
        }
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType){
        ParentGradesAdapterLayout adapterlayout = new ParentGradesAdapterLayout(context);
        ViewHolder holder = new ViewHolder(adapterlayout);
        // The listener is attached once per created row rather than on each bind, because the
        // row's identity comes from the tag set in onBindViewHolder.
        adapterlayout.isSignTv.setOnClickListener(clickListener);
        return holder;

    }

    @Override
    public int getItemCount()
    {
        return courceExamRecordList.size();
    }
    public class ViewHolder extends RecyclerView.ViewHolder
    {
        public FreeTextView itemTv;

        public FreeTextView isSignTv,
                examNameTv,
                studentNameTv,
                courceNameTv,
                examDateTv,
                examScoreTv,
                examScoreAvgTv,note;

        public ViewHolder(View itemView)
        {
            super(itemView);
            // The cast holds because onCreateViewHolder only ever creates
            // ParentGradesAdapterLayout rows.
            ParentGradesAdapterLayout adapterlayout = (ParentGradesAdapterLayout) itemView;
            isSignTv = adapterlayout.isSignTv;
            examNameTv = adapterlayout.examNameTv;
            studentNameTv = adapterlayout.studentNameTv;
            courceNameTv = adapterlayout.courceNameTv;
            examDateTv = adapterlayout.examDateTv;
            examScoreTv = adapterlayout.examScoreTv;
            examScoreAvgTv = adapterlayout.examScoreAvgTv;
            note = adapterlayout.note;
        }
    }

    /**
     * One instance serves every row; the cast to FreeTextView matches because it is only attached
     * to isSignTv.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            listener.PostSignView((FreeTextView) v);


        }
    };

    private ParentGradesIsSign listener;
    /**
     * Receives the clicked sign view itself, whose tag holds the StudentCourceExamID of the bound
     * record.
     */
    public interface ParentGradesIsSign
    {
        void PostSignView(FreeTextView item);

    }
    /**
     * Replaces any earlier callback and must be set before the first click, since onClick calls it
     * directly.
     */
    public void SetItemClickListener(ParentGradesIsSign listener)
    {
        this.listener = listener;
    }

}
