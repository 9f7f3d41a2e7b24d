/*
 * Lets the user pick which students stay at school and type a note for each of them.
 * onBindViewHolder copies each record's stay state and from-database flag into the holder. It also
 * enables the stay button only for roll-call status 1 or 3, and shows the status text for the
 * other codes. Tapping the row or the button flips the record's stay state, shows or hides the
 * note box, and reports the position to the listener. Each edit to the note writes the text back
 * into the record and reports the position too. Both callbacks call the listener set by
 * SetItemClickListener, and the note box's text watcher also fires during binding.
 */
package com.solrerel.kaochiaoapp.adapter.stay;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solrerel.freelayout.FreeEditText;
import com.solrerel.freelayout.FreeTextView;
import com.solrerel.kaochiaoapp.adapter_layout.stay.StayStudentAdapterLayout;
import com.solrerel.kaochiaoapp.bean.StudentRollCallStruct;
import com.solrerel.kaochiaoapp.listener.RecyclerViewClickListener;

import java.util.List;

public class StayStudentAdapter extends RecyclerView.Adapter<StayStudentAdapter.ViewHolder>{
    private Context context; // 上下文对象
    private List<StudentRollCallStruct> items; // 学生点名列表对象

    // 构造函数
    public StayStudentAdapter(Context c, List<StudentRollCallStruct> l){
        context = c;
        items = l;
    }

    // 初始列表项布局
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        StayStudentAdapterLayout stayStudentAdapterLayout = new StayStudentAdapterLayout(context);
        ViewHolder viewHolder = new ViewHolder(stayStudentAdapterLayout);
        return viewHolder;
    }

    // 列表项绑定
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // 项索引位置
        holder.position = position;

        // 获取位置项的学生点名对象数据并绑定
        StudentRollCallStruct data = items.get(position);

        // 初始化控件
        holder.studentNameTv.setText(data.getStudentName());
        // holder.position is set above before this line, because setText triggers the holder's
        // text watcher. That watcher writes this same note back into this record and calls the
        // listener, so the listener must be set before rows are bound.
        holder.stayNoteEd.setText(data.getStayNote());

        // ***** 根据点名列表的不同状态进行判断是否可选及是否显示点名状态与申请内容框
        boolean stayState = data.getStayState();
        int rollCallStatus = data.getRollCallStatus();
        // Only arrived (1) or late (3) students can be chosen to stay; for them the status label
        // is removed and the button is enabled.
        if (rollCallStatus == 1 || rollCallStatus == 3) {
            // 到或迟到才能挑选
            holder.rollCallStatusTv.setVisibility(View.GONE);
            holder.rollCallStatusTv.setText("");
            holder.stayRd.setEnabled(true);
        } else {
            // 未到或请假就只显示不能点
            holder.rollCallStatusTv.setVisibility(View.VISIBLE);
            switch (rollCallStatus) {
                case 2: // 未到
                    holder.rollCallStatusTv.setText("未到");
                    break;
                case 4: // 病假
                    holder.rollCallStatusTv.setText("病假");
                    break;
                case 5: // 事假
                    holder.rollCallStatusTv.setText("事假");
                    break;
            }
            // Absent or on-leave students see their status and cannot use the button. The row
            // listener also re-checks the status, so tapping the row does nothing for them either.
            holder.stayRd.setEnabled(false);
        }
        // Kept in the holder so the click listener knows the current state to toggle from.
        holder.isCheck = stayState;
        if (stayState) {
            holder.stayRd.setChecked(true); // 是否选择渲染
            holder.stayNoteEd.setVisibility(View.VISIBLE); // 显示申请内容
        } else {
            holder.stayRd.setChecked(false);
            holder.stayNoteEd.setVisibility(View.INVISIBLE); // 隐藏申请内容
        }
        // Runs after the enable above, so a stay record loaded from the database stays disabled
        // even for status 1 or 3.
        if (data.isStayFromDb()) holder.stayRd.setEnabled(false);
        // Also makes the click listener return at once for such rows.
        holder.isFromDb = data.isStayFromDb();
    }

    // 总共有多少项
    @Override
    public int getItemCount() {
        return items.size();
    }

    // 定义列表项ViewHolder对象
    public class ViewHolder extends RecyclerView.ViewHolder{
        /**
         * Mirrors the record's stay state for the row currently bound.
         */
        public boolean isCheck = false; // 是否选中
        /**
         * Set on every bind; the listener and watcher, created once per holder, use it to reach
         * the right record.
         */
        public int position; // 列表项索引
        public boolean isFromDb = false;

        /* **** 控件对象 **** */
        public FreeTextView studentNameTv; // 学生姓名文本框
        public FreeTextView rollCallStatusTv; // 点名文本框
        public RadioButton stayRd; // 留校勾选框
        public FreeEditText stayNoteEd; // 留校内容框

        // 定义监听
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFromDb) return;
                // The status is read again from the list at click time, so a tap on the row of an
                // absent or on-leave student is ignored.
                int rollCallStatus = items.get(position).getRollCallStatus();
                if (rollCallStatus == 1 || rollCallStatus == 3) {
                    // The check is flipped by hand: tapping a RadioButton on its own can check it
                    // but never uncheck it, so this branch is what lets a second tap clear it.
                    if (isCheck) {
                        items.get(position).setStayState(false);
                        stayNoteEd.setVisibility(View.INVISIBLE);
                        stayRd.setChecked(false);
                        isCheck = false;
                    } else {
                        items.get(position).setStayState(true);
                        stayNoteEd.setVisibility(View.VISIBLE);
                        stayRd.setChecked(true);
                        isCheck = true;
                    }
                    // Called only when the state actually changed.
                    listener.onClick(position);
                }
            }
        };

        // 学生输入申请内容监听事件
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every keystroke and on the setText in onBindViewHolder, storing the full
                // current text into the record.
                items.get(position).setStayNote(s.toString());
                listener.onClick(position);
            }
        };

        // 初始化控件
        public ViewHolder(View itemView) {
            super(itemView);
            StayStudentAdapterLayout stayStudentAdapterLayout = (StayStudentAdapterLayout) itemView;
            studentNameTv = stayStudentAdapterLayout.studentNameTv;
            rollCallStatusTv = stayStudentAdapterLayout.rollCallStatusTv;
            stayRd = stayStudentAdapterLayout.stayRd;
            stayNoteEd = stayStudentAdapterLayout.stayNoteEd;

            // The row and the button share one listener, so a tap on either runs the same toggle.
            stayStudentAdapterLayout.setOnClickListener(onClickListener);
            stayRd.setOnClickListener(onClickListener);
            stayNoteEd.addTextChangedListener(textWatcher);
        }
    }

    /* ***** * ***** 监听与绑定 */
    private RecyclerViewClickListener listener; // 监听
    // 绑定监听
    public void SetItemClickListener(RecyclerViewClickListener l) {listener = l;}
}
