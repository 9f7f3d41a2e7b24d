/*
 * Builds the home screen as two equal halves. The top half carries a background image, the logo, a
 * message button, an image pager with a hidden dot indicator and a horizontal campus list. The
 * bottom half carries a vertical course list. The pager, indicator, both lists and msgBtn are
 * public so callers can attach adapters and handlers; the constructor sets layout managers but no
 * data.
 */
package com.solrerel.kaochiaoapp.layout.home;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.solrerel.freelayout.FreeLayout;
import com.solrerel.kaochiaoapp.R;
import com.solrerel.kaochiaoapp.utils.CircleIndicatorView;
import com.solrerel.kaochiaoapp.utils.Global;

public class HomeLayout extends FreeLayout {

    public ImageView msgBtn;

    public ViewPager viewPager;
    public CircleIndicatorView indicatorView;

    public RecyclerView cource_recyclerView;
    public RecyclerView campus_recyclerView;

    public HomeLayout(Context context) {
        super(context);
        setFreeLayoutFF();
        setBackgroundResource(R.color._f0f0ec);

        LinearLayout layout = addFreeView(new LinearLayout(context), MP, MP);
        layout.setOrientation(LinearLayout.VERTICAL);
        // Both children get height 0 with weight 1.0, so the vertical LinearLayout divides its
        // height equally between the top and bottom halves.
        FreeLayout topLayout = addFreeLinearView(layout, new FreeLayout(context), MP, 0, 1.0F);
        topLayout.setBackgroundResource(R.drawable.home_top);
        FreeLayout bottomLayout = addFreeLinearView(layout, new FreeLayout(context), MP, 0, 1.0F);

        ImageView top_img = topLayout.addFreeView(new ImageView(context), MP, MP);
        top_img.setBackgroundResource(R.drawable.home_top);
        // Fixed to the toolbar height, so the logo and message button share one band at the top of
        // the upper half.
        FreeLayout logo_layout = topLayout.addFreeView(new FreeLayout(context), MP, Global.toolBarHeight, new int[]{ALIGN_PARENT_TOP});
        setMargin(logo_layout, 0, 20, 0, 0);
        ImageView logoImg = logo_layout.addFreeView(new ImageView(context), 730, 150, new int[]{CENTER_HORIZONTAL});
        logoImg.setBackgroundResource(R.drawable.home_logo);
        msgBtn = logo_layout.addFreeView(new ImageView(context), Global.btnSize, Global.btnSize, new int[]{ALIGN_PARENT_BOTTOM, ALIGN_PARENT_RIGHT});
        msgBtn.setBackgroundResource(R.drawable.no_login);
        // The 30 right and 67 bottom margins pull the button in from the band's bottom-right
        // corner.
        setMargin(msgBtn, 0, 0, 30, 67);

        viewPager = topLayout.addFreeView(new ViewPager(context), MP, 500, new int[]{CENTER_HORIZONTAL}, logo_layout, new int[]{BELOW});
        setMargin(viewPager, 0, 20, 0, 0);

        indicatorView = topLayout.addFreeView(new CircleIndicatorView(context), MP, WC, new int[]{CENTER_HORIZONTAL}, viewPager, new int[]{BELOW});
        indicatorView.setRadius(getResValue(12));
        indicatorView.setBorderWidth(getResValue(3));
        indicatorView.setSelectColor(Color.parseColor("#F75000"));
        indicatorView.setDotNormalColor(Color.parseColor("#BEBEBE"));
        indicatorView.setSpace(getResValue(8));
        indicatorView.setFillMode(CircleIndicatorView.FillMode.Border);
        indicatorView.setEnableClickSwitch(true);
        // Starts GONE, so it takes no space, yet campus_recyclerView below is still anchored to it
        // with BELOW.
        indicatorView.setVisibility(View.GONE);


        // Fixed at 1000 by 300 with a horizontal LinearLayoutManager, so campus items scroll
        // sideways under the pager.
        campus_recyclerView = topLayout.addFreeView(new RecyclerView(context), 1000, 300, new int[]{CENTER_HORIZONTAL}, indicatorView, new int[]{BELOW});
        campus_recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        campus_recyclerView.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
        setMargin(campus_recyclerView, 0, 40, 0, 0);


        // 900 wide and MP high within bottomLayout, so the course list fills the lower half and
        // scrolls vertically.
        cource_recyclerView = bottomLayout.addFreeView(new RecyclerView(context), 900, MP, new int[]{CENTER_HORIZONTAL});
        cource_recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        cource_recyclerView.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
    }

}
