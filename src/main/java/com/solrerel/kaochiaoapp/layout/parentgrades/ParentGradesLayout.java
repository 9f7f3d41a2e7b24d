/*
 * Builds a list screen as a view tree: a shared header bar, a search field with an icon, and a
 * vertical RecyclerView, stacked top to bottom. Each block is placed BELOW the block added before
 * it, so the constructor has to add them in this order. The caller uses the public fields backImg,
 * msgBtn, searchEd and recyclerView to attach listeners and an adapter.
 */
package com.solrerel.kaochiaoapp.layout.parentgrades;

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

public class ParentGradesLayout extends FreeLayout {
    public ImageView backImg,msgBtn;
    public FreeEditText searchEd;
    public RecyclerView recyclerView;

    public ParentGradesLayout(Context context) {
        super(context);
        /*   父佈局   */
        setFreeLayoutFF();
        setBackgroundColor(Color.parseColor("#E5E5E1"));
        // The header spans the full width (MP) at the shared toolbar height, and the search bar is
        // placed BELOW it, so it has to be added first.
        ChildFormHeaderLayout headerLayout= addFreeView(new ChildFormHeaderLayout(context),MP, Global.toolBarHeight,null);
        backImg=headerLayout.backImg;
        // The header's saveImg slot is reused as the menu button, and its image is swapped for
        // menu_btn here.
        msgBtn=headerLayout.saveImg;
        msgBtn.setImageResource(R.drawable.menu_btn);
        headerLayout.headerTv.setText("學 習 紀 錄");


        // A 90-high container holds both the field and the search icon, so the icon can be aligned
        // inside the field's bounds.
        FreeLayout searchLayout=addFreeView(new FreeLayout(context), MP, 90,null,
                headerLayout,new int[]{RelativeLayout.BELOW});
        setMargin(searchLayout,20,40,20,0);

            searchEd = searchLayout.addFreeView(new FreeEditText(context), MP, MP);
            setFreeEdit(searchEd, R.drawable.message_search, Color.BLACK, 45, R.color._b1b1b1, "搜尋", 45);
            searchEd.setSingleLine(true);
            // With single-line input, the keyboard shows a Done action instead of inserting a
            // newline.
            searchEd.setImeOptions(EditorInfo.IME_ACTION_DONE);
            searchEd.addTextChangedListener(TextWatcherUtil.getTextWatcher(10));

            // This is added after searchEd, so it is drawn over the left end of the field, centred
            // vertically.
            ImageView imageView = searchLayout.addFreeView(new ImageView(context),
                    50,50,new int[]{RelativeLayout.ALIGN_PARENT_LEFT,RelativeLayout.CENTER_VERTICAL});
            imageView.setImageResource(R.drawable.btn_search);
            setMargin(imageView,10,0,0,0);


        recyclerView= addFreeView(new RecyclerView(context), MP, MP,null,searchLayout,new int[]{RelativeLayout.BELOW});
            recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
            recyclerView.setOverScrollMode(OVER_SCROLL_NEVER);
            setMargin(recyclerView,20,10,20,0);
    }
}
