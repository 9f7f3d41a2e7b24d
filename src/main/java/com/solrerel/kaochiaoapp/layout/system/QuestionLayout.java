/*
 * Builds the Q & A screen: the shared header titled "Q & A", with its right-hand image reused as a
 * menu button, and a vertical RecyclerView filling the space below it. No adapter is set here, so
 * the caller must attach one before any items appear.
 */
package com.solrerel.kaochiaoapp.layout.system;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrerel.freelayout.FreeLayout;
import com.solrerel.kaochiaoapp.R;
import com.solrerel.kaochiaoapp.layout.mainform.ChildFormHeaderLayout;
import com.solrerel.kaochiaoapp.utils.Global;

public class QuestionLayout extends FreeLayout {

    public RecyclerView recyclerView;
    public ImageView backImg,msgBtn;
    public QuestionLayout(Context context) {
        super(context);
        setFreeLayoutFF();
        setBackgroundColor(Color.parseColor("#E5E5E1"));

        //Header Menu
        ChildFormHeaderLayout FreeHeaderMenuLayout = addFreeView(new ChildFormHeaderLayout(context), LayoutParams.MATCH_PARENT, Global.toolBarHeight, null);
        backImg = FreeHeaderMenuLayout.backImg;
        msgBtn = FreeHeaderMenuLayout.saveImg;
        msgBtn.setImageResource(R.drawable.menu_btn);
        FreeHeaderMenuLayout.headerTv.setText("Q & A");

        // Anchoring the list BELOW the header keeps it from overlapping the header; MATCH_PARENT
        // height then lets it take the rest of the screen.
        recyclerView = addFreeView(new RecyclerView(context), LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, null, FreeHeaderMenuLayout, new int[]{BELOW});
        // Vertical and not reversed, so items are laid out from the top down.
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);//滑動到邊界不出現多餘區域
        setMargin(recyclerView, 20, 30, 20, 0);
    }
}
