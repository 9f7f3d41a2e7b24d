/*
 * Lists teachers, each with a check state that the user flips by tapping anywhere on the row. A
 * roll-call status of 1 is shown as checked, with a checked image and the highlight color; any
 * other value is shown as unchecked. Each holder attaches one listener to its row. That listener
 * toggles the checkbox, writes 1 or 0 into the list item at holder.position, and then calls
 * notifyDataSetChanged, so that every row is rebound and the image and name color follow the new
 * status.
 */
package com.solrerel.kaochiaoapp.adapter.rollcall;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solrerel.freelayout.FreeTextView;
import com.solrerel.kaochiaoapp.R;
import com.solrerel.kaochiaoapp.adapter_layout.rollcall.TeacherAdapterLayout;
import com.solrerel.kaochiaoapp.bean.CourceTeacherInfoStruct;

import java.util.List;

public class TeacherAdapter extends RecyclerView.Adapter<TeacherAdapter.ViewHolder> {
    private Context context; //上下文对象
    private List<CourceTeacherInfoStruct> items; //数据对象

    /**
     * 自定义类构造函数
     * @param c
     * @param l
     */
    public TeacherAdapter(Context c, List<CourceTeacherInfoStruct> l)
    {
        context = c;
        items = l;
    }

    /**
     * 创建布局对象
     * @param parent
     * @param viewType
     * @return 返回定位Holder
     */
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row layout is built in code with the stored context; parent and viewType are not
        // used.
        TeacherAdapterLayout view = new TeacherAdapterLayout(context);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    /**
     * 绑定视图
     * @param holder
     * @param position
     */
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // 绑定各位置，一共多少项就绑定多少次
        holder.position = position; //指针初始化到holder
        CourceTeacherInfoStruct item = items.get(position);
        // 如果当前教师签到为1则勾上,否则不勾
        if (item.getRollCallStatus() == 1) {
             // Status 1 means checked. Every other value, including 0 written by the click
             // handler, falls to the else branch.
             holder.checkBox.setChecked(true);
             holder.checkImg.setImageResource(R.drawable.btn_checked);
             holder.staffNameTv.setTextColor(Color.parseColor("#638FB1"));
        }
        else {
            // Every widget is set in both branches, so a recycled holder never keeps the look of
            // its previous row.
            holder.checkBox.setChecked(false);
            holder.checkImg.setImageResource(R.drawable.btn_nochecked);
            holder.staffNameTv.setTextColor(Color.parseColor("#606060"));
        }
        // 绑定TextView
        holder.staffNameTv.setText(item.getStaffName());
    }

    /**
     * 返回总记录数
     * @return
     */
    @Override
    public int getItemCount() {
        // The list passed to the constructor must be non-null when RecyclerView asks for the
        // count.
        return items.size();
    }

    /**
     * 创建定位Holder
     */
    public class ViewHolder extends RecyclerView.ViewHolder
    {
        public CheckBox checkBox; //是否勾选对象
        public FreeTextView staffNameTv; //教师姓名对象
        public ImageView checkImg; //是否勾选图片对象
        /**
         * Updated on every bind, so the single listener created per holder writes to whichever
         * item the holder currently shows.
         */
        public int position; //列表索引
        /**
         * 构造函数，把布局对象的各控件找到
         * @param view
         */
        public ViewHolder(View view)
        {
            // 布局对象指针
            super(view);
            // 把控件指针传到Holder
            TeacherAdapterLayout teacherAdapterLayout = (TeacherAdapterLayout) view;
            checkBox = teacherAdapterLayout.checkBox;
            // Disabled so the checkbox does not respond to touches on its own; its state changes
            // only through the row listener below.
            checkBox.setEnabled(false);
            staffNameTv = teacherAdapterLayout.staffNameTv;
            checkImg = teacherAdapterLayout.checkImg;
            // 单击事件监听
            teacherAdapterLayout.setOnClickListener(onClickListener);
        }
        /**
         * Instance field initializers run after super(view) and before the rest of the constructor
         * body, so this listener already exists when the constructor attaches it to the row.
         */
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the current check and inverts it: a checked row becomes unchecked, and its
                // status becomes 0.
                boolean result = !checkBox.isChecked();
                checkBox.setChecked(result);
                if (result) items.get(position).setRollCallStatus(1);
                else items.get(position).setRollCallStatus(0);
                // onClick only changes the checkbox, so this full rebind is what updates the image
                // and name color from the new status.
                notifyDataSetChanged();
            }
        };
    }
}
