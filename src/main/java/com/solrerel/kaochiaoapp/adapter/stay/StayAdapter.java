/*
 * Shows stay-at-school records, one row each, with course name, student name and the stay note.
 * Row taps are reported as list positions to an optional RecyclerViewClickListener set through
 * SetItemClickListener. One shared click listener is attached to every row when the row is
 * created. The position is worked out at click time from the parent RecyclerView, not stored in
 * the holder.
 */
package com.solrerel.kaochiaoapp.adapter.stay;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solrerel.freelayout.FreeTextView;
import com.solrerel.kaochiaoapp.adapter_layout.stay.StayAdapterLayout;
import com.solrerel.kaochiaoapp.bean.StaySchoolInfoStruct;
import com.solrerel.kaochiaoapp.listener.RecyclerViewClickListener;

import java.util.List;

public class StayAdapter extends RecyclerView.Adapter<StayAdapter.ViewHolder> {
    private Context context; // 上下文对象
    private List<StaySchoolInfoStruct> items; // 留校列表对象
    /**
     * Optional; when it is null, row taps are ignored.
     */
    private RecyclerViewClickListener listener; // 列表单击事件侦听器

    // 构造函数
    public StayAdapter(Context c, List<StaySchoolInfoStruct> m){
        context = c;
        items = m;
    }

    // 定位
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        StayAdapterLayout stayAdapterLayout = new StayAdapterLayout(context);
        ViewHolder viewHolder = new ViewHolder(stayAdapterLayout);
        // Every row gets this same listener instance, which is why the position must be looked up
        // from the clicked view.
        stayAdapterLayout.setOnClickListener(clickListener);
        return viewHolder;
    }

    // 绑定
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        StaySchoolInfoStruct data = items.get(position);
        // 绑定数据
        holder.courceNameTv.setText(data.getCourceName());
        holder.studentNameTv.setText(data.getStudentName());
        // The field named for roll-call status is filled with the stay note.
        holder.rollCallStatusTv.setText(data.getStayNote());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    // 设置列表单击事件侦听器
    public void SetItemClickListener(RecyclerViewClickListener l) {listener = l;}

    /**
     * 事件侦听
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // 通过父级RecyclerView取得列表项位置
            if (listener != null) {
                // getChildAdapterPosition gives the item's current adapter position, so it stays
                // correct after recycling. It can return RecyclerView.NO_POSITION, and that value
                // is passed on unchanged. The cast requires the row's direct parent to be the
                // RecyclerView.
                listener.onClick(((RecyclerView)v.getParent()).getChildAdapterPosition(v));
            }
        }
    };

    // 定义定位holder，关联adapter布局
    public class ViewHolder extends RecyclerView.ViewHolder{
        public FreeTextView courceNameTv; // 课程名称文本框
        public FreeTextView studentNameTv; // 学生姓名文本框
        public FreeTextView rollCallStatusTv; // 点名状态/申请内容文本框

        // 保存控件
        public ViewHolder(View itemView) {
            super(itemView);
            // Valid because onCreateViewHolder always supplies a StayAdapterLayout.
            StayAdapterLayout stayAdapterLayout = (StayAdapterLayout) itemView;
            courceNameTv = stayAdapterLayout.courceNameTv;
            studentNameTv = stayAdapterLayout.studentNameTv;
            rollCallStatusTv = stayAdapterLayout.rollCallStatusTv;
        }
    }

}
