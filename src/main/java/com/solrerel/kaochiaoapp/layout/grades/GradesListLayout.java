/*
 * Builds, in code, the grade-notice list screen: a header bar, a row holding a course-picker
 * button and an add-notice button, a card showing the chosen campus and course, and a vertical
 * list below. Each block is attached to contentLayout with RelativeLayout rules and hangs below
 * the one before it. Callers reach the buttons, the two value text views and the list through
 * public fields. The course text starts as a "no course selected yet" placeholder and the campus
 * text starts empty.
 */
package com.solrerel.kaochiaoapp.layout.grades;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrerel.freelayout.FreeLayout;
import com.solrerel.freelayout.FreeTextView;
import com.solrerel.kaochiaoapp.R;
import com.solrerel.kaochiaoapp.layout.mainform.ChildFormHeaderLayout;
import com.solrerel.kaochiaoapp.utils.DefinRefreshLayout;
import com.solrerel.kaochiaoapp.utils.Global;

public class GradesListLayout extends FreeLayout {
    public ImageView msgBtn,backImg;
    public FreeTextView selectImg,campusTv,courceNameTv,saveImg;
    public DefinRefreshLayout definRefreshLayout;
    public RecyclerView recyclerView;

    public GradesListLayout(Context context) {
        super(context);
        setFreeLayoutFF();
        this.setBackgroundColor(Color.parseColor("#E5E5E1"));

        ChildFormHeaderLayout childFormHeaderLayout = addFreeView(new ChildFormHeaderLayout(context),LayoutParams.MATCH_PARENT, Global.toolBarHeight,null);
        backImg = childFormHeaderLayout.backImg;
        msgBtn = childFormHeaderLayout.saveImg;
        msgBtn.setImageResource(R.drawable.menu_btn);
        // The title reads "Grade notices"; as on the detail screen, the header's saveImg view is
        // reused as msgBtn with a menu icon.
        childFormHeaderLayout.headerTv.setText("成 績 通 知");

        FreeLayout contentLayout = addFreeView(new FreeLayout(context),LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT,null,childFormHeaderLayout,new int[]{RelativeLayout.BELOW});
        LinearLayout linearLayout = contentLayout.addFreeView(new LinearLayout(context),LayoutParams.MATCH_PARENT,90, new int[]{RelativeLayout.ALIGN_PARENT_TOP});
        setMargin(linearLayout,30,40,30,0);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        // Weights 1, 0.1 and 1 sum to 2.1, so each button cell gets about 48% of the row and the
        // empty middle FreeLayout about 5% as a gap.
        FreeLayout freeLayout1 = addFreeLinearView(linearLayout,new FreeLayout(context),0,LayoutParams.MATCH_PARENT,1f);
        FreeLayout freeLayout2 = addFreeLinearView(linearLayout,new FreeLayout(context),0,LayoutParams.MATCH_PARENT,0.1f);
        FreeLayout freeLayout3 = addFreeLinearView(linearLayout,new FreeLayout(context),0,LayoutParams.MATCH_PARENT,1f);
        //选择课程
        selectImg = freeLayout1.addFreeView(new FreeTextView(context),LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
        selectImg.setBackgroundResource(R.drawable.rollcall_select);
        setFreeText(selectImg, Gravity.CENTER,40, Color.WHITE,"選 擇 課 程");
        // The arrow is added after the text view that fills the cell, so it is drawn on top of it,
        // right-aligned and vertically centred with a 20-unit right margin.
        ImageView imageView = freeLayout1.addFreeView(new ImageView(context),60,60, new int[]{RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.CENTER_VERTICAL});
        imageView.setImageResource(R.drawable.arrow_down_white);
        setMargin(imageView,0,0,20,0);
        //添加成绩通知
        saveImg = freeLayout3.addFreeView(new FreeTextView(context),LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
        saveImg.setBackgroundResource(R.drawable.rollcall_select);
        setFreeText(saveImg, Gravity.CENTER,40, Color.WHITE,"新增成績通知");
        ImageView imageView1 = freeLayout3.addFreeView(new ImageView(context),60,60, new int[]{RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.CENTER_VERTICAL});
        imageView1.setImageResource(R.drawable.arrow_add_white);
        setMargin(imageView1,0,0,20,0);
        //课程
        FreeLayout freeLayout4 = contentLayout.addFreeView(new FreeLayout(context),LayoutParams.MATCH_PARENT,200,null,linearLayout,new int[]{RelativeLayout.BELOW});
        setMargin(freeLayout4,30,30,30,0);
        freeLayout4.setBackgroundResource(R.drawable.message_append);
        FreeTextView freeTextView = freeLayout4.addFreeView(new FreeTextView(context),LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT, new int[]{RelativeLayout.ALIGN_PARENT_LEFT,RelativeLayout.ALIGN_PARENT_TOP});
        setFreeText(freeTextView, Gravity.LEFT,45, Color.BLACK,"校區:");
        setMargin(freeTextView,0,12,0,0);
        freeTextView.setTextColor(Color.parseColor("#606060"));
        FreeTextView freeTextView1 = freeLayout4.addFreeView(new FreeTextView(context),LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT, new int[]{RelativeLayout.ALIGN_PARENT_LEFT},freeTextView,new int[]{RelativeLayout.BELOW});
        setFreeText(freeTextView1, Gravity.LEFT,45, Color.BLACK,"課程:");
        setMargin(freeTextView1,0,12,0,0);
        freeTextView1.setTextColor(Color.parseColor("#606060"));
        campusTv = freeLayout4.addFreeView(new FreeTextView(context),LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT, new int[]{RelativeLayout.ALIGN_PARENT_TOP},freeTextView, new int[]{RelativeLayout.RIGHT_OF});
        setFreeText(campusTv,Gravity.LEFT,45,Color.BLACK,"");
        setMargin(campusTv,10,12,0,0);
        campusTv.setTextColor(Color.parseColor("#638FB1"));
        // courceNameTv needs two anchors: BELOW campusTv for its row and RIGHT_OF the course label
        // for its start.
        courceNameTv = freeLayout4.addFreeView(new FreeTextView(context),LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT, null,campusTv,new int[]{RelativeLayout.BELOW},freeTextView1,new int[]{RelativeLayout.RIGHT_OF});
        setFreeText(courceNameTv,Gravity.LEFT,45,Color.BLACK,"尚未選擇課程");
        setMargin(courceNameTv,10,12,0,0);
        courceNameTv.setTextColor(Color.parseColor("#638FB1"));

        //列表
        definRefreshLayout = contentLayout.addFreeView(new DefinRefreshLayout(context),LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT,freeLayout4, new int[]{RelativeLayout.BELOW});
       setMargin(definRefreshLayout,30,50,30,0);
       definRefreshLayout.setEnableRefresh(false);
       recyclerView = new RecyclerView(context);
        // MP in both directions, so the list fills the refresh layout.
        definRefreshLayout.addView(recyclerView,new RelativeLayout.LayoutParams(MP,MP));
        // The layout manager is vertical and not reversed, so the first item sits at the top;
        // over-scroll is turned off, as on the detail screen's scroll view.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context,LinearLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);

    }
}
