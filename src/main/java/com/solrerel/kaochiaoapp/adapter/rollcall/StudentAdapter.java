/*
 * Shows one row per student roll-call record, with five status radio buttons, and lets the user
 * change the status by tapping one of them. onCreateViewHolder builds a StudentAdapterLayout in
 * code, and ViewHolder copies that layout's widgets into its fields. onBindViewHolder first resets
 * every widget, because holders are recycled, then fills in the row number and name and hides the
 * absence and leave options for students whose stay state is true. It then checks and highlights
 * the button that matches the stored status code. The click listeners added on each bind keep
 * exactly one button checked and write the chosen code back into the caller's list, which getList
 * hands back so the edited statuses can be read.
 */
package com.solrerel.kaochiaoapp.adapter.rollcall;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solrerel.freelayout.FreeTextView;
import com.solrerel.kaochiaoapp.adapter_layout.rollcall.StudentAdapterLayout;
import com.solrerel.kaochiaoapp.bean.StudentRollCallStruct;

import java.util.List;

public class StudentAdapter  extends RecyclerView.Adapter<StudentAdapter.ViewHolder> {
    /**
     * Used only to build each row layout, since rows are created in code rather than inflated.
     */
    private Context context; //上下文对象
    /**
     * The caller's list object itself is stored, so status changes made by taps are visible to
     * anyone holding the same list.
     */
    private List<StudentRollCallStruct> list; //数据对象

    /**
     * 构造函数，初始上下文对象及数据对象
     * @param c
     * @param l
     */
    public StudentAdapter(Context c, List<StudentRollCallStruct> l)
    {
        context = c;
        list = l;
    }
    /**
     * 加载模板
     * @param parent
     * @param viewType
     * @return 返回绑定模板的ViewHolder对象
     */
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The parent and viewType are not used: every row has the same StudentAdapterLayout, built
        // with the stored context.
        StudentAdapterLayout layout = new StudentAdapterLayout(context);
        ViewHolder viewHolder = new ViewHolder(layout);
        return viewHolder;
    }

    /**
     * 为每项赋值
     * @param holder
     * @param position
     */
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The record for this row; its stay state and status code drive everything below.
        StudentRollCallStruct item = list.get(position);
        // 为各组件初始化
        holder.indexTv.setText("");
        holder.studentNameTv.setText("");
        holder.arrivedRd.setChecked(false);
        holder.notArrivedRd.setChecked(false);
        holder.lateArrivedRd.setChecked(false);
        holder.sickLeaveRd.setChecked(false);
        holder.personnalLeaveRd.setChecked(false);
        // All five buttons are set to the unselected color here so that the switch below only has
        // to highlight the matching one.
        holder.arrivedRd.setTextColor(Color.parseColor("#606060"));
        holder.notArrivedRd.setTextColor(Color.parseColor("#606060"));
        holder.lateArrivedRd.setTextColor(Color.parseColor("#606060"));
        holder.sickLeaveRd.setTextColor(Color.parseColor("#606060"));
        holder.personnalLeaveRd.setTextColor(Color.parseColor("#606060"));
        // 赋值
        holder.indexTv.setText(position + 1  + "");
        holder.studentNameTv.setText(item.getStudentName());
        // A student with stay state true can only be marked arrived or late; the other three
        // options are hidden with INVISIBLE, which keeps their space, so the row layout does not
        // shift.
        if (item.getStayState() == true) {
            holder.notArrivedRd.setVisibility(View.INVISIBLE);
            holder.sickLeaveRd.setVisibility(View.INVISIBLE);
            holder.personnalLeaveRd.setVisibility(View.INVISIBLE);
            holder.stayTv.setVisibility(View.VISIBLE);
        } else {
            // These must be made visible again explicitly, because a recycled holder may still
            // have them hidden from a student who was staying.
            holder.notArrivedRd.setVisibility(View.VISIBLE);
            holder.sickLeaveRd.setVisibility(View.VISIBLE);
            holder.personnalLeaveRd.setVisibility(View.VISIBLE);
            holder.stayTv.setVisibility(View.INVISIBLE);
        }
        // Codes 1 to 5 map to the five buttons; any other value, such as 0, leaves every button
        // unchecked and unhighlighted.
        switch (item.getRollCallStatus()) {
            case 1: // 到
                holder.arrivedRd.setChecked(true);
                holder.arrivedRd.setTextColor(Color.parseColor("#638FB1"));
                break;
            case 2: // 未到
                holder.notArrivedRd.setChecked(true);
                holder.notArrivedRd.setTextColor(Color.parseColor("#638FB1"));
                break;
            case 3: // 迟到
                holder.lateArrivedRd.setChecked(true);
                holder.lateArrivedRd.setTextColor(Color.parseColor("#638FB1"));
                break;
            case 4: // 病假
                holder.sickLeaveRd.setChecked(true);
                holder.sickLeaveRd.setTextColor(Color.parseColor("#638FB1"));
                break;
            case 5: // 事假
                holder.personnalLeaveRd.setChecked(true);
                holder.personnalLeaveRd.setTextColor(Color.parseColor("#638FB1"));
                break;

        }
        // 到
        holder.arrivedRd.setOnClickListener(view -> {
            holder.arrivedRd.setChecked(true);
            holder.notArrivedRd.setChecked(false);
            holder.lateArrivedRd.setChecked(false);
            holder.sickLeaveRd.setChecked(false);
            holder.personnalLeaveRd.setChecked(false);
            holder.arrivedRd.setTextColor(Color.parseColor("#638FB1"));
            holder.notArrivedRd.setTextColor(Color.parseColor("#606060"));
            holder.lateArrivedRd.setTextColor(Color.parseColor("#606060"));
            holder.sickLeaveRd.setTextColor(Color.parseColor("#606060"));
            holder.personnalLeaveRd.setTextColor(Color.parseColor("#606060"));
            // Writes the code into the record at the position captured when this row was bound. No
            // notify call is made, because the widgets of this row have already been updated
            // above.
            list.get(position).setRollCallStatus(1);
        });
        // 未到
        holder.notArrivedRd.setOnClickListener(view -> {
            holder.arrivedRd.setChecked(false);
            holder.notArrivedRd.setChecked(true);
            holder.lateArrivedRd.setChecked(false);
            holder.sickLeaveRd.setChecked(false);
            holder.personnalLeaveRd.setChecked(false);
            holder.arrivedRd.setTextColor(Color.parseColor("#606060"));
            holder.notArrivedRd.setTextColor(Color.parseColor("#638FB1"));
            holder.lateArrivedRd.setTextColor(Color.parseColor("#606060"));
            holder.sickLeaveRd.setTextColor(Color.parseColor("#606060"));
            holder.personnalLeaveRd.setTextColor(Color.parseColor("#606060"));
            // Code 2 is stored for not arrived.
            list.get(position).setRollCallStatus(2);
        });
        // 迟到
        holder.lateArrivedRd.setOnClickListener(view -> {
            holder.arrivedRd.setChecked(false);
            holder.notArrivedRd.setChecked(false);
            holder.lateArrivedRd.setChecked(true);
            holder.sickLeaveRd.setChecked(false);
            holder.personnalLeaveRd.setChecked(false);
            holder.arrivedRd.setTextColor(Color.parseColor("#606060"));
            holder.notArrivedRd.setTextColor(Color.parseColor("#606060"));
            holder.lateArrivedRd.setTextColor(Color.parseColor("#638FB1"));
            holder.sickLeaveRd.setTextColor(Color.parseColor("#606060"));
            holder.personnalLeaveRd.setTextColor(Color.parseColor("#606060"));
            // Code 3 is stored for late.
            list.get(position).setRollCallStatus(3);
        });
        // 病假
        holder.sickLeaveRd.setOnClickListener(view -> {
            holder.arrivedRd.setChecked(false);
            holder.notArrivedRd.setChecked(false);
            holder.lateArrivedRd.setChecked(false);
            holder.sickLeaveRd.setChecked(true);
            holder.personnalLeaveRd.setChecked(false);
            holder.arrivedRd.setTextColor(Color.parseColor("#606060"));
            holder.notArrivedRd.setTextColor(Color.parseColor("#606060"));
            holder.lateArrivedRd.setTextColor(Color.parseColor("#606060"));
            holder.sickLeaveRd.setTextColor(Color.parseColor("#638FB1"));
            holder.personnalLeaveRd.setTextColor(Color.parseColor("#606060"));
            // Code 4 is stored for sick leave.
            list.get(position).setRollCallStatus(4);
        });
        // 事假
        holder.personnalLeaveRd.setOnClickListener(view -> {
            holder.arrivedRd.setChecked(false);
            holder.notArrivedRd.setChecked(false);
            holder.lateArrivedRd.setChecked(false);
            holder.sickLeaveRd.setChecked(false);
            holder.personnalLeaveRd.setChecked(true);
            holder.arrivedRd.setTextColor(Color.parseColor("#606060"));
            holder.notArrivedRd.setTextColor(Color.parseColor("#606060"));
            holder.lateArrivedRd.setTextColor(Color.parseColor("#606060"));
            holder.sickLeaveRd.setTextColor(Color.parseColor("#606060"));
            holder.personnalLeaveRd.setTextColor(Color.parseColor("#638FB1"));
            // Code 5 is stored for personal leave.
            list.get(position).setRollCallStatus(5);
        });
    };

    /**
     * 总共有几项
     * @return 返回列表总记录数
     */
    @Override
    public int getItemCount() {
        // A null list reports zero rows, so RecyclerView never calls onBindViewHolder, which would
        // otherwise call list.get.
        if ( list == null) return 0;
        return list.size();
    }

    /**
     * 定义ViewHolder对象
     */
    public class ViewHolder extends RecyclerView.ViewHolder{
        // 控件定义
        public FreeTextView studentNameTv; // 学生名
        public RadioButton arrivedRd; // 到
        public RadioButton notArrivedRd; // 未到
        public RadioButton lateArrivedRd; // 迟到
        public RadioButton sickLeaveRd; // 病假
        public RadioButton personnalLeaveRd; // 事假
        public FreeTextView stayTv; // 留校
        public FreeTextView indexTv; //序号

        /**
         * 布局文件映射
         * @param view
         */
        public ViewHolder(View view) {
            super(view);
            // The cast only holds because onCreateViewHolder always passes a StudentAdapterLayout.
            StudentAdapterLayout studentAdapterLayout = (StudentAdapterLayout)view;
            studentNameTv  = studentAdapterLayout.studentNameTv;
            arrivedRd   = studentAdapterLayout.arrivedRd;
            notArrivedRd  = studentAdapterLayout.notArrivedRd;
            lateArrivedRd = studentAdapterLayout.lateArrivedRd;
            sickLeaveRd = studentAdapterLayout.sickLeaveRd;
            personnalLeaveRd= studentAdapterLayout.personnalLeaveRd;
            stayTv = studentAdapterLayout.stayTv;
            indexTv = studentAdapterLayout.indexTv;
        }
    }

    // 获取列表数据对象
    public List<StudentRollCallStruct> getList(){
        // Returns the same list that was passed in, now carrying any statuses changed by taps.
        return list;
    };
}
