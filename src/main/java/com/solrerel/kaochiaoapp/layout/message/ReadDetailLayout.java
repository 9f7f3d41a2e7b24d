/*
 * Lays out a full-screen read-status page for a message. It has a header bar with back and menu
 * buttons, a strip holding two ReadInfoTxt counters, a row with read and unread buttons, and a
 * vertical RecyclerView below them. It only builds views and exposes them as public fields;
 * callers attach listeners, counts and the adapter.
 */
package com.solrerel.kaochiaoapp.layout.message;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrerel.freelayout.FreeLayout;
import com.solrerel.freelayout.FreeTextView;
import com.solrerel.kaochiaoapp.R;
import com.solrerel.kaochiaoapp.layout.mainform.ChildFormHeaderLayout;
import com.solrerel.kaochiaoapp.utils.Global;

public class ReadDetailLayout extends FreeLayout {
    public ImageView backImg, msgBtn;

    public ReadInfoTxt read, unRead;

    public FreeTextView readBtn,unReadBtn;

    public RecyclerView recyclerView;

    public ReadDetailLayout(Context context) {
        super(context);
        setFreeLayoutFF();
        setBackgroundColor(Color.parseColor("#E5E5E1"));

        // The strip is pushed down by toolBarHeight − 30, so its top 30 units overlap the header.
        // The header is added later and is drawn over it. For example, if toolBarHeight were 150,
        // the strip would start at 120.
        FreeLayout top = addFreeView(new FreeLayout(context),MP,130);
        top.setBackgroundColor(Color.parseColor("#F4F4F4"));
        setMargin(top,0,Global.toolBarHeight - 30,0,0);

        read = top.addFreeView(new ReadInfoTxt(context),WC,WC,new int[]{CENTER_VERTICAL});
        setMargin(read,80,0,0,0);
        unRead = top.addFreeView(new ReadInfoTxt(context),WC,WC,new int[]{CENTER_VERTICAL},read,new int[]{RIGHT_OF});
        setMargin(unRead,80,0,0,0);

        ChildFormHeaderLayout headerLayout = addFreeView(new ChildFormHeaderLayout(context),MP,Global.toolBarHeight,null);
        backImg = headerLayout.backImg;
        // Reuses the header's save button as the menu button by swapping its image.
        msgBtn = headerLayout.saveImg;
        msgBtn.setImageResource(R.drawable.menu_btn);
        headerLayout.headerTv.setText("訊 息 讀 取");

        FreeLayout inside = addFreeView(new FreeLayout(context),MP,165,top,new int[]{BELOW});
        readBtn = inside.addFreeView(new FreeTextView(context),488,78,new int[]{CENTER_VERTICAL});
        setFreeText(readBtn, Gravity.CENTER,40,Color.WHITE,"已讀");
        setMargin(readBtn,40,0,0,0);
        readBtn.setBackgroundResource(R.drawable.choose_read_bg);

        unReadBtn = inside.addFreeView(new FreeTextView(context),488,78,new int[]{ALIGN_PARENT_RIGHT,CENTER_VERTICAL});
        setFreeText(unReadBtn, Gravity.CENTER,40,Color.WHITE,"未讀");
        setMargin(unReadBtn,0,0,40,0);
        unReadBtn.setBackgroundResource(R.drawable.choose_unread_bg);

        // Takes the space below the button row, with 40 units of bottom margin.
        recyclerView = addFreeView(new RecyclerView(context),MP,MP,inside,new int[]{BELOW});
        recyclerView.setLayoutManager(new LinearLayoutManager(context,LinearLayoutManager.VERTICAL,false));
        setMargin(recyclerView,0,0,0,40);
    }
}
