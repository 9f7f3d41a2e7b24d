/*
 * Builds a toolbar-height header strip for sub-screens with a background image. Along its bottom
 * sits a row with a back image at the left, a centered title and a save image at the right.
 */
package com.solrerel.kaochiaoapp.layout.mainform;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.ImageView;

import com.solrerel.freelayout.FreeLayout;
import com.solrerel.freelayout.FreeTextView;
import com.solrerel.kaochiaoapp.R;
import com.solrerel.kaochiaoapp.utils.Global;

public class ChildFormHeaderLayout extends FreeLayout {
    public FreeTextView headerTv,BtnTv;
    public ImageView backImg,saveImg;

    public ChildFormHeaderLayout(Context context) {
        super(context);
        setFreeLayoutFF();

        FreeLayout toolBar = addFreeView(new FreeLayout(context), MP, Global.toolBarHeight);

        toolBar.setBackgroundResource(R.drawable.info_head);

        FreeLayout contentLayout = toolBar.addFreeView(new FreeLayout(context),MP,WC,new int[]{ALIGN_PARENT_BOTTOM});
        // The 30 side margins keep the two images off the strip's edges, and the 40 bottom margin
        // lifts the row off the strip's bottom.
        setMargin(contentLayout,30,0,30,40);

        //回上頁按鈕
        backImg = contentLayout.addFreeView(new ImageView(context), Global.btnSize,Global.btnSize,new int[]{ALIGN_PARENT_LEFT,CENTER_VERTICAL});
        backImg.setBackgroundResource(R.drawable.btn_back);

        headerTv = contentLayout.addFreeView(new FreeTextView(context),WC,WC,new int[]{CENTER_IN_PARENT});
        // The title starts empty for the caller to fill; a long title stays on one line and is cut
        // with an ellipsis at the end.
        setFreeText(headerTv,Gravity.CENTER,60, Color.WHITE,"");
        headerTv.setSingleLine(true);
        headerTv.setEllipsize(TextUtils.TruncateAt.END);

        //儲存按鈕
        saveImg = contentLayout.addFreeView(new ImageView(context), Global.btnSize,Global.btnSize,new int[]{ALIGN_PARENT_RIGHT,CENTER_VERTICAL});


    }
}
