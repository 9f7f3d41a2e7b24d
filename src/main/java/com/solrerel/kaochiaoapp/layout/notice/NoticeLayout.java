/*
 * Builds the full-screen push-notification list screen from three stacked parts: a header, a
 * 100-high strip with select-all and delete buttons, and an inflated layout holding a refresh
 * container and a vertical RecyclerView. The header's back and right-hand image views, the buttons
 * and the list views are exposed as public fields, and the activity attaches behaviour and
 * adapters to them. This class only creates and positions the views; it sets no click handlers or
 * data.
 */
package com.solrerel.kaochiaoapp.layout.notice;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrerel.freelayout.FreeLayout;
import com.solrerel.freelayout.FreeTextView;
import com.solrerel.kaochiaoapp.R;
import com.solrerel.kaochiaoapp.activity.BaseActivity;
import com.solrerel.kaochiaoapp.layout.mainform.ChildFormHeaderLayout;
import com.solrerel.kaochiaoapp.utils.DefinRefreshLayout;
import com.solrerel.kaochiaoapp.utils.Global;

public class NoticeLayout extends FreeLayout {

    public CheckBox checkBox;
    public FreeTextView selectAllTv;
    public FreeTextView saveImg;
    public ImageView backImg,msgBtn;
    public RecyclerView recyclerView;
    public DefinRefreshLayout definRefreshLayout;

    public NoticeLayout(BaseActivity activity, Context context) {
        super(context);
        setFreeLayoutFF();
        this.setBackgroundColor(Color.parseColor("#E5E5E1"));
        // The header's height is Global.toolBarHeight; each part added later is positioned below
        // the part before it.
        ChildFormHeaderLayout formHeaderLayout = this.addFreeView(new ChildFormHeaderLayout(context), ViewGroup.LayoutParams.MATCH_PARENT, Global.toolBarHeight, null);
        backImg =formHeaderLayout.backImg;
        // msgBtn is the header's own saveImg view, given a menu image instead, so any listener set
        // on msgBtn acts on that header view.
        msgBtn=formHeaderLayout.saveImg;
        msgBtn.setImageResource(R.drawable.menu_btn);

        formHeaderLayout.headerTv.setText("推 播 通 知");

        FreeLayout searchLayout = this.addFreeView(new FreeLayout(context), ViewGroup.LayoutParams.MATCH_PARENT, 100, null, formHeaderLayout, new int[]{BELOW});
        this.setMargin(searchLayout, 20, 20, 20, 0);

        // The check box is right-aligned but GONE, so the delete button added below can occupy the
        // same right-hand slot without a visible overlap.
        checkBox = searchLayout.addFreeView(new CheckBox(context), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, new int[]{ALIGN_PARENT_RIGHT});
        checkBox.setVisibility(View.GONE);
        selectAllTv = searchLayout.addFreeView(new FreeTextView(context), 200, ViewGroup.LayoutParams.MATCH_PARENT, new int[]{ALIGN_PARENT_LEFT});
        this.setFreeText(selectAllTv, Gravity.CENTER, 50, Color.WHITE, "全 選");
        selectAllTv.setBackgroundResource(R.drawable.rollcall_select);

        saveImg = searchLayout.addFreeView(new FreeTextView(context), 200, ViewGroup.LayoutParams.MATCH_PARENT, new int[]{ALIGN_PARENT_RIGHT});
        this.setFreeText(saveImg, Gravity.CENTER, 50, Color.WHITE, "刪 除");
        saveImg.setBackgroundResource(R.drawable.rollcall_select);

        // Inflating with a null parent drops the root's layout_ attributes; its size comes from
        // the addFreeView call below, which fills the space below the search strip.
        View contentRoot = activity.getLayoutInflater().inflate(R.layout.activity_main_form, null);

        addFreeView(contentRoot, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, searchLayout, new int[]{BELOW});
        // Both lookups rely on ids inside activity_main_form; if either id is missing the result
        // is null, and setLayoutManager below throws.
        definRefreshLayout = contentRoot.findViewById(R.id.smartRefreshLayout);
        recyclerView = contentRoot.findViewById(R.id.relativeLayout_content);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setNestedScrollingEnabled(false);

        // 消除滑动到底部时的发光效果
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
    }
}
