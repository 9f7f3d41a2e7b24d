/*
 * Shows a read-only list of stay applications. Each row has a 1-based number, the student name,
 * the note text, and an image whose background shows whether a parent sign time is present.
 * onCreateViewHolder builds a StayBrowAdapterLayout in code, ViewHolder keeps its widgets, and
 * onBindViewHolder fills them from the record at each position. No click handling is attached.
 */
package com.solrerel.kaochiaoapp.adapter.stay;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solrerel.freelayout.FreeTextView;
import com.solrerel.kaochiaoapp.R;
import com.solrerel.kaochiaoapp.adapter_layout.stay.StayBrowAdapterLayout;
import com.solrerel.kaochiaoapp.bean.StaySchoolInfoStruct;

import java.util.List;

public class StayBrowAdapter extends RecyclerView.Adapter<StayBrowAdapter.ViewHolder> {
    private Context context; // 上下文对象
    private List<StaySchoolInfoStruct> items; // 列表对象

    // 构造函数
    public StayBrowAdapter(Context c, List<StaySchoolInfoStruct> l){
        context = c;
        items = l;
    }

    // 初始化列表根视图，相当于传统的ListView +BaseAdapter中的newView方法
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // parent and viewType are not used; each row has the same layout.
        StayBrowAdapterLayout stayBrowAdapterLayout = new StayBrowAdapterLayout(context);
        ViewHolder viewHolder = new ViewHolder(stayBrowAdapterLayout);
        return viewHolder;
    }

    // 绑定数据，即传统的ListView +BaseAdapter中的bindView方法
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // 获取列表对象位置的数据进行绑定
        StaySchoolInfoStruct data = items.get(position);
        holder.studentNameTv.setText(data.getStudentName()); // 学生姓名
        holder.stayNoteTv.setText(data.getStayNote()); // 申请内容
        // Displays the position plus one, so the first record shows "1".
        holder.noTv.setText((position + 1) + ""); // 序号
        // A non-empty parent sign time counts as signed; an empty string selects the unsigned
        // image. The image is set as a background, not as the image content, and both branches set
        // it, so recycled rows are always updated.
        if (data.getParentSignTime().length() > 0)
            holder.isSignImg.setBackgroundResource(R.drawable.btn_check); // 已签
        else
            holder.isSignImg.setBackgroundResource(R.drawable.btn_nocheck); // 未签
    }

    // 总共有多少项
    @Override
    public int getItemCount() {
        // The list must be non-null, because its size is read directly.
        return items.size();
    }

    // 定义定位Holder对象，就是提到ListView +BaseAdapter中的viewHolder对象
    public class ViewHolder extends RecyclerView.ViewHolder{
        public FreeTextView studentNameTv; // 学生姓名文本框
        public FreeTextView stayNoteTv; // 留校申请内容文本框
        public ImageView isSignImg; // 家长签字图片
        public FreeTextView noTv; // 序号文本框

        public ViewHolder(View itemView) {
            super(itemView);
            // Works because onCreateViewHolder always passes a StayBrowAdapterLayout.
            StayBrowAdapterLayout stayBrowAdapterLayout = (StayBrowAdapterLayout) itemView;
            studentNameTv = stayBrowAdapterLayout.studentNameTv;
            stayNoteTv = stayBrowAdapterLayout.stayNoteTv;
            isSignImg = stayBrowAdapterLayout.isSignImg;
            noTv = stayBrowAdapterLayout.noTv;
        }
    }
}
