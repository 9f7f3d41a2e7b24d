/*
 * Shows course exams as rows of exam name, course name and date, one per ExamBean.Item2DTO.
 * Tapping a row passes that exam's course-exam ID to the ExamListener when one is set. The list
 * can be swapped with update or extended in place with addList, and both redraw every row.
 */
package com.solrerel.kaochiaoapp.adapter.grades;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solrerel.freelayout.FreeLayout;
import com.solrerel.freelayout.FreeTextView;
import com.solrerel.kaochiaoapp.adapter_layout.grades.CourceExamLayout;
import com.solrerel.kaochiaoapp.bean.ExamBean;
import com.solrerel.kaochiaoapp.listener.ExamListener;

import java.util.List;

public class CourceExamAdapter extends RecyclerView.Adapter<CourceExamAdapter.ViewHolder> {
    private Context context;
    private List<ExamBean.Item2DTO> list;

    public CourceExamAdapter(Context context, List<ExamBean.Item2DTO> list) {
        this.context = context;
        this.list = list;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private FreeLayout mainLayout;
        private FreeTextView examNameTv,courceNameTv,examDateTv;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            CourceExamLayout layout=(CourceExamLayout)itemView;
            examNameTv=layout.examNameTv;
            courceNameTv=layout.courceNameTv;
            examDateTv=layout.examDateTv;
            mainLayout=layout.mainLayout;
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        CourceExamLayout layout=new CourceExamLayout(context);
        ViewHolder holder=new ViewHolder(layout);
        return holder;
    }

    /**
     * Optional; row taps do nothing while it is null.
     */
    private ExamListener listener;
    public void setListener(ExamListener listener){
        this.listener=listener;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        ExamBean.Item2DTO examBean=list.get(i);
        viewHolder.courceNameTv.setText(examBean.getCourceName());
        viewHolder.examDateTv.setText(examBean.getExamDate());
        viewHolder.examNameTv.setText(examBean.getExamName());

        // Set on each bind so the lambda captures the exam bound to this row now, not the one a
        // recycled row showed earlier.
        viewHolder.mainLayout.setOnClickListener(view -> {
            if (listener!=null){
                listener.itemClick(examBean.getCourceExamID());
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void update(List<ExamBean.Item2DTO> list){
        // Keeps the given list object itself, so a later addList appends to the caller's list.
        this.list=list;
        notifyDataSetChanged();
    }

    public void addList(List<ExamBean.Item2DTO> list){
        // Appends in place to the held list, which must therefore be modifiable; an unmodifiable
        // or fixed-size list throws on addAll.
        this.list.addAll(list);
        notifyDataSetChanged();
    }
}
