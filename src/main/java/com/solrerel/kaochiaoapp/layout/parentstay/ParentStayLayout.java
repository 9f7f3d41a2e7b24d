/*
 * Builds a screen with a header bar, a search row with an icon, and a vertical list, each anchored
 * BELOW the one before it, so the views must be added in this order. It matches the
 * learning-record layout except for the title text and the list's top margin, which is 20 here.
 * Public fields hand the back, menu, search and list views to the caller.
 */
package com.solrerel.kaochiaoapp.layout.parentstay;

import android.content.Context;
import android.graphics.Color;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrerel.freelayout.FreeEditText;
import com.solrerel.freelayout.FreeLayout;
import com.solrerel.kaochiaoapp.R;
import com.solrerel.kaochiaoapp.layout.mainform.ChildFormHeaderLayout;
import com.solrerel.kaochiaoapp.utils.Global;
import com.solrerel.kaochiaoapp.utils.TextWatcherUtil;

public class ParentStayLayout extends FreeLayout {
    public ImageView backImg,msgBtn;
    public FreeEditText searchEd;
    public RecyclerView recyclerView;

    public ParentStayLayout(Context context) {
        super(context);
        setFreeLayoutFF();
        setBackgroundColor(Color.parseColor("#E5E5E1"));

        ChildFormHeaderLayout headerLayout= addFreeView(new ChildFormHeaderLayout(context),MP, Global.toolBarHeight,null);
        backImg=headerLayout.backImg;
        // The header's saveImg is turned into a menu button by swapping its image.
        msgBtn=headerLayout.saveImg;
        msgBtn.setImageResource(R.drawable.menu_btn);
        headerLayout.headerTv.setText("到 班 通 知");



        FreeLayout searchLayout=addFreeView(new FreeLayout(context), MP, 90,null,
                headerLayout,new int[]{RelativeLayout.BELOW});
        setMargin(searchLayout,20,40,20,0);

            // MP by MP inside the 90-high searchLayout, so the field takes the whole row inside
            // the 20,40,20,0 margins of searchLayout.
            searchEd = searchLayout.addFreeView(new FreeEditText(context), MP, MP);
            setFreeEdit(searchEd, R.drawable.message_search, Color.BLACK, 45, R.color._b1b1b1, "搜尋", 45);
            searchEd.setSingleLine(true);
            searchEd.setImeOptions(EditorInfo.IME_ACTION_DONE);
            searchEd.addTextChangedListener(TextWatcherUtil.getTextWatcher(10));

            ImageView imageView = searchLayout.addFreeView(new ImageView(context),
                    50,50,new int[]{RelativeLayout.ALIGN_PARENT_LEFT,RelativeLayout.CENTER_VERTICAL});
            imageView.setImageResource(R.drawable.btn_search);
            setMargin(imageView,10,0,0,0);

        recyclerView= addFreeView(new RecyclerView(context), MP, MP,null,searchLayout,new int[]{RelativeLayout.BELOW});
            recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
            // OVER_SCROLL_NEVER removes the edge effect shown when the list is pulled past its
            // ends.
            recyclerView.setOverScrollMode(OVER_SCROLL_NEVER);
            setMargin(recyclerView,20,20,20,0);
    }
}
