/*
 * Builds a screen for browsing stay records entirely in code: a shared header bar, a centred
 * course-name line, a scrolling vertical list, and a bottom button labelled "  修  改  ". Views are
 * stacked with relative rules, so the list sits between the course line and the footer. The course
 * text starts empty, and every interactive view is exposed through a public field for whatever
 * code holds the layout to fill and wire up.
 */
package com.solrerel.kaochiaoapp.layout.stay;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrerel.freelayout.FreeLayout;
import com.solrerel.freelayout.FreeTextView;
import com.solrerel.kaochiaoapp.R;
import com.solrerel.kaochiaoapp.layout.mainform.ChildFormHeaderLayout;
import com.solrerel.kaochiaoapp.utils.Global;

public class StayBrowLayout extends FreeLayout {
    public FreeTextView headerTv, courceNameTv, saveImg;
    public RecyclerView recyclerView_student;
    public ImageView backImg, msgBtn;

    public StayBrowLayout(Context context) {
        super(context);
        setFreeLayoutFF();
        setBackgroundColor(Color.parseColor("#E5E5E1"));

        // The header comes from ChildFormHeaderLayout. Its saveImg slot is reused as the menu
        // button (msgBtn) by giving it the menu_btn image, so the header offers back and menu
        // actions.
        ChildFormHeaderLayout headerLayout = addFreeView(new ChildFormHeaderLayout(context), MP, Global.toolBarHeight, null);
        backImg = headerLayout.backImg;
        msgBtn = headerLayout.saveImg;
        msgBtn.setImageResource(R.drawable.menu_btn);
        headerTv = headerLayout.headerTv;
        headerTv.setText("留 校 瀏 覽");

        FreeLayout courseLayout = addFreeView(new FreeLayout(context), MP, WC, null, headerLayout, new int[]{RelativeLayout.BELOW});
        setMargin(courseLayout, 30, 10, 30, 0);
        courceNameTv = courseLayout.addFreeView(new FreeTextView(context), MP, WC, null);
        // The setTextColor call just after this one sets the colour the course name is actually
        // drawn in.
        setFreeText(courceNameTv, Gravity.CENTER, 55, R.color._53809c, "");
        courceNameTv.setTextColor(Color.parseColor("#53809C"));

        // The footer is created before the list so the list can be anchored ABOVE it. Without that
        // anchor, the last rows would slide under the button.
        FreeLayout footerLayout = addFreeView(new FreeLayout(context), MP, 100, new int[]{RelativeLayout.ALIGN_PARENT_BOTTOM});
        setMargin(footerLayout, 0, 20, 0, 20);
        saveImg = footerLayout.addFreeView(new FreeTextView(context), 300, 100, new int[]{RelativeLayout.CENTER_IN_PARENT});
        setFreeText(saveImg, Gravity.CENTER, 45, Color.WHITE, "  修  改  ");
        saveImg.setBackgroundResource(R.drawable.info_foot);


        // Two anchors bound the list's height: BELOW the course line and ABOVE the footer.
        // OVER_SCROLL_NEVER removes the edge glow when the list is scrolled past either end.
        recyclerView_student = addFreeView(new RecyclerView(context), MP, WC, null, courseLayout, new int[]{RelativeLayout.BELOW}, footerLayout, new int[]{RelativeLayout.ABOVE});
        recyclerView_student.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        recyclerView_student.setOverScrollMode(View.OVER_SCROLL_NEVER);
        setMargin(recyclerView_student, 30, 20, 30, 0);


    }
}
