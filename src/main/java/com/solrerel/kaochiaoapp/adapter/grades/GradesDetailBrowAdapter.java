/*
 * Shows a read-only grade sheet for one exam, one row per StudentCourceExamStruct with a row
 * number, student name, sign-in image, score, percentage and note. A score of -1 means no score
 * and leaves both score and percentage blank. Whole scores are printed through a zero-decimal
 * SelfNumberFormat and fractional ones as Java's default double text. The row number is the
 * 1-based list position with one space on each side.
 */
package com.solrerel.kaochiaoapp.adapter.grades;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solrerel.freelayout.FreeTextView;
import com.solrerel.kaochiaoapp.R;
import com.solrerel.kaochiaoapp.adapter_layout.grades.GradesDetailBrowLayout;
import com.solrerel.kaochiaoapp.bean.StudentCourceExamStruct;
import com.solrerel.kaochiaoapp.utils.SelfNumberFormat;

import java.util.List;

public class GradesDetailBrowAdapter extends RecyclerView.Adapter<GradesDetailBrowAdapter.ViewHolder> {
    private Context context;
    private List<StudentCourceExamStruct> items;
    SelfNumberFormat zeroDecimalFormat,twoDecimalFormat;
    /**
     * Shared scratch value for the score being bound; each onBindViewHolder call overwrites it
     * before use.
     */
    double score;

    public GradesDetailBrowAdapter(Context context, List<StudentCourceExamStruct> items) {
        this.context = context;
        this.items = items;
        zeroDecimalFormat=new SelfNumberFormat(SelfNumberFormat.SetDecimalLastnum(0));
        twoDecimalFormat=new SelfNumberFormat(SelfNumberFormat.SetDecimalLastnum(2));
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public FreeTextView studentNameTv;
        public FreeTextView scoreTv;
        public FreeTextView percentageTv;
        public FreeTextView noteTv;
        public FreeTextView num;
        public ImageView isSignImg;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            GradesDetailBrowLayout adapterLayout=(GradesDetailBrowLayout)itemView;

            studentNameTv = adapterLayout.studentNameTv;
            scoreTv = adapterLayout.scoreTv;
            percentageTv = adapterLayout.percentageTv;
            noteTv = adapterLayout.noteTv;
            isSignImg = adapterLayout.isSignImg;
            num = adapterLayout.num;
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        GradesDetailBrowLayout adapterLayout=new GradesDetailBrowLayout(context);
        ViewHolder holder=new ViewHolder(adapterLayout);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        StudentCourceExamStruct studentCourceExamStruct = items.get(i);
        viewHolder.studentNameTv.setText(studentCourceExamStruct.getStudentName());
        viewHolder.noteTv.setText(studentCourceExamStruct.getNote());
        if (studentCourceExamStruct.getisSign()){//是否點到
            viewHolder.isSignImg.setBackgroundResource(R.drawable.btn_check);
        }else {
            viewHolder.isSignImg.setBackgroundResource(R.drawable.btn_nocheck);
        }
        score=studentCourceExamStruct.getScore();
        // -1 marks a missing score, so neither the score nor the percentage is shown.
        if (score==-1){
            viewHolder.scoreTv.setText("");
            viewHolder.percentageTv.setText("");
        }else {
            // Example: 85.0 equals its int cast and goes through the zero-decimal format; 85.5
            // does not and shows as "85.5" via string concatenation.
            if (score==(int)score){
                viewHolder.scoreTv.setText(zeroDecimalFormat.format(score));
            }else {
                viewHolder.scoreTv.setText(""+score);
            }
            // The percentage is formatted with zero decimals and a "%" appended whatever the
            // score's precision.
            viewHolder.percentageTv.setText(zeroDecimalFormat.format(studentCourceExamStruct.getPercentage())+"%");
        }
        // Position 0 shows as " 1 "; the spaces are part of the text.
        viewHolder.num.setText(" "+(i+1)+" ");
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

}
