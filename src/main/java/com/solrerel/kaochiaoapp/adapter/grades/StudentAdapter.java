/*
 * Edits the scores and notes of a list of students for one exam. Each row binds a
 * StudentCourceExamStruct into a name label and edit fields, and text watchers write every change
 * straight back into the item at the holder's stored position. When a score field loses focus its
 * text is tidied: text that does not parse as a double becomes blank, text with a decimal point is
 * rewritten as Java's double text, and whole numbers go through the zero-decimal SelfNumberFormat.
 * Setting the tidied text fires the watcher again, so the item ends up holding the tidied form.
 */
package com.solrerel.kaochiaoapp.adapter.grades;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solrerel.freelayout.FreeEditText;
import com.solrerel.freelayout.FreeTextView;
import com.solrerel.kaochiaoapp.adapter_layout.grades.StudentAdapterLayout;
import com.solrerel.kaochiaoapp.bean.StudentCourceExamStruct;
import com.solrerel.kaochiaoapp.listener.RecyclerViewTextChangedListener;
import com.solrerel.kaochiaoapp.utils.SelfNumberFormat;

import java.util.List;

public class StudentAdapter extends RecyclerView.Adapter<StudentAdapter.ViewHolder> {
    private Context context;
    private List<StudentCourceExamStruct> items;
    SelfNumberFormat zeroDecimalFormat,twoDecimalFormat;

    public RecyclerViewTextChangedListener recyclerViewTextChangedListener;

    public StudentAdapter(Context context, List<StudentCourceExamStruct> items) {
        this.context = context;
        this.items = items;
        zeroDecimalFormat=new SelfNumberFormat(SelfNumberFormat.SetDecimalLastnum(0));
        twoDecimalFormat=new SelfNumberFormat(SelfNumberFormat.SetDecimalLastnum(2));
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        StudentAdapterLayout studentAdapterLayout=new StudentAdapterLayout(context);
        ViewHolder holder=new ViewHolder(studentAdapterLayout);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        // Must come before the setText calls below: they fire the watchers, which write into
        // items.get(position), so an old position would copy this item's text onto another
        // student.
        viewHolder.position=i;
        StudentCourceExamStruct examStruct = items.get(i);
        viewHolder.studentNameTv.setText(examStruct.getStudentName());
        // The tag mirrors focus; it starts false on each bind and the focus listener overwrites it
        // with the current focus state.
        viewHolder.scoreEd.setTag(false);
        // -1 means no score and shows blank; a whole score shows without decimals.
        double score=examStruct.getScore();
        // Example: 90.0 binds as "90" and 87.5 as "87.5"; the score watcher then stores that same
        // text back on the item.
        viewHolder.scoreEd.setText(score==-1 ? "" : (int)score==score ? zeroDecimalFormat.format(score) : ""+score);
        viewHolder.noteEd.setText(examStruct.getNote());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Returns -1 for any text Double.parseDouble rejects, which the focus listener handles the
     * same way as a typed -1.
     */
    private double IsDouble(String str){
        try{
            return Double.parseDouble(str);
        }catch (Exception e){
            return -1;
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public FreeTextView studentNameTv;
        public FreeEditText scoreEd;
        public FreeEditText percentageEd;
        public FreeEditText noteEd;
        /**
         * Adapter position of the item this holder last bound; both watchers use it to pick which
         * item to update.
         */
        public int position;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            StudentAdapterLayout studentAdapterLayout=(StudentAdapterLayout)itemView;
            studentNameTv=studentAdapterLayout.studentNameTv;
            scoreEd=studentAdapterLayout.scoreEd;
            percentageEd=studentAdapterLayout.percentageEd;
            noteEd=studentAdapterLayout.noteEd;

            scoreEd.setOnFocusChangeListener(focusChangeListener);
            // Watchers are added once per holder here, not per bind, so they do not pile up when
            // holders are recycled.
            scoreEd.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // Kept on the student this holder shows, so a reused holder does not lose it;
                    // the note likewise.
                    items.get(position).setScore(editable.toString().trim());
                }
            });
            noteEd.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // The note is stored untrimmed, unlike the score.
                    items.get(position).setNote(editable.toString());
                }
            });
        }
        
    }

    /**
     * One instance serves every score field and acts only on the view it receives.
     */
    View.OnFocusChangeListener focusChangeListener=new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean b) {
            view.setTag(b);
            // 失去焦點時整理輸入的分數
            if (!b) {
                EditText edText = (EditText) view;
                String str = edText.getText().toString().trim();
                if (str.length() == 0 || str.equals(0)) {
                    edText.setText("");
                } else {
                    // Example: "abc" fails to parse, comes back as -1 and is cleared.
                    double score = IsDouble(str);
                    if (score==-1){
                        edText.setText("");
                    }else {
                        //是否小數點
                        if (str.contains(".")) {
                            // Example: "7.50" parses to 7.5 and is rewritten as "7.5".
                            edText.setText("" + score);
                        }else {
                            // Whole-number text is parsed first, so "08" becomes 8.0 before the
                            // zero-decimal format renders it.
                            edText.setText(zeroDecimalFormat.format(score));
                        }
                    }
                }
            }
        }
    };
}
