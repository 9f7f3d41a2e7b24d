/*
 * Builds the preferences screen entirely in its constructor: a shared ChildFormHeaderLayout
 * header, two labelled selector rows stacked below it, and a save button pinned to the bottom.
 * Views a controller needs are exposed as public fields, so listeners and selection text are
 * attached by the caller after construction. The header's right-hand image is reused as a menu
 * button and exposed as msgBtn. Each row is a horizontal LinearLayout split by weight between a
 * grey label and a FreeLayout that holds a text button with a down-arrow drawn over its right
 * edge.
 */
package com.solrerel.kaochiaoapp.layout.system;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solrerel.freelayout.FreeLayout;
import com.solrerel.freelayout.FreeTextView;
import com.solrerel.kaochiaoapp.R;
import com.solrerel.kaochiaoapp.layout.mainform.ChildFormHeaderLayout;
import com.solrerel.kaochiaoapp.utils.Global;

public class PreferenceLayout extends FreeLayout {
    /**
     * countImg and LanguageImg are arrow images overlaid on countBtn and LanguageBtn; the
     * selection text itself lives in those FreeTextView fields and starts empty.
     */
    public ImageView broadcastImg,backImg,msgBtn,countImg,LanguageImg;
    /**
     * saveImg here is a FreeTextView showing text, unlike the header's saveImg, which is an
     * ImageView.
     */
    public FreeTextView saveImg,headerTv,countBtn,LanguageBtn;

    public PreferenceLayout(Context context) {
        super(context);
        setFreeLayoutFF();
        setBackgroundColor(Color.parseColor("#E5E5E1"));

        //Header Menu
        ChildFormHeaderLayout FreeHeaderMenuLayout = addFreeView(new ChildFormHeaderLayout(context), LayoutParams.MATCH_PARENT, Global.toolBarHeight, null);
        // backImg and msgBtn alias views owned by the header, so listeners set on these fields act
        // directly on the header's views.
        backImg = FreeHeaderMenuLayout.backImg;
        msgBtn = FreeHeaderMenuLayout.saveImg;
        msgBtn.setImageResource(R.drawable.menu_btn);
        FreeHeaderMenuLayout.headerTv.setText("偏 好 設 定");

        //學校訊息顯示筆數
        LinearLayout FreeCountLayout = addFreeView(new LinearLayout(context), LayoutParams.MATCH_PARENT, 140, FreeHeaderMenuLayout, new int[]{BELOW});
        // The row is anchored BELOW the header, so the header must be added before it.
        FreeCountLayout.setOrientation(LinearLayout.HORIZONTAL);
        FreeCountLayout.setGravity(CENTER_VERTICAL);
        setMargin(FreeCountLayout, 20, 30, 20, 0);

        // Weights 5 : 0.2 : 5 on zero-width children split the row almost evenly with a thin gap:
        // of the 10.2 total, each side gets 5/10.2, about 49%, and the gap about 2%.
        FreeTextView counttTtv = addFreeLinearView(FreeCountLayout, new FreeTextView(context), 0, LayoutParams.MATCH_PARENT, 5);
        setFreeText(counttTtv, 21, 45, Color.BLACK,"學校訊息顯示筆數:");
        // This overrides the black colour passed to setFreeText, so the label shows grey.
        counttTtv.setTextColor(Color.parseColor("#606060"));

        FreeTextView csTv = addFreeLinearView(FreeCountLayout, new FreeTextView(context), 0, LayoutParams.MATCH_PARENT, .2f);

        FreeLayout FreecountBtnLayout = addFreeLinearView(FreeCountLayout, new FreeLayout(context), 0, LayoutParams.MATCH_PARENT, 5);

        // The arrow is added after countBtn in the same FreeLayout, so it draws on top of the
        // button's right side; the 10 right margin keeps it off the edge.
        countBtn = FreecountBtnLayout.addFreeView(new FreeTextView(context), LayoutParams.MATCH_PARENT, 100, new int[]{CENTER_VERTICAL});
        countBtn.setBackgroundResource(R.drawable.rollcall_select);
        setFreeText(countBtn, Gravity.CENTER, 45, Color.WHITE,"");

        countImg = FreecountBtnLayout.addFreeView(new ImageView(context), 50, 50, new int[]{ALIGN_PARENT_RIGHT,CENTER_VERTICAL});
        countImg.setBackgroundResource(R.drawable.arrow_down_white);
        setMargin(countImg,0,0,10,0);
        //語言選擇
        LinearLayout FreeLanguageLayout = addFreeView(new LinearLayout(context), LayoutParams.MATCH_PARENT, 140, FreeCountLayout, new int[]{BELOW});
        // Anchored BELOW FreeCountLayout rather than the header, so reordering the rows means
        // changing these anchors.
        FreeLanguageLayout.setOrientation(LinearLayout.HORIZONTAL);
        FreeLanguageLayout.setGravity(CENTER_VERTICAL);
        setMargin(FreeLanguageLayout, 20, 30, 20, 0);

        // Unlike the count row there is no 0.2 spacer, so label and button split the width 5 : 5
        // with no gap between them.
        FreeTextView FreeLanguagettv = addFreeLinearView(FreeLanguageLayout, new FreeTextView(context), 0, LayoutParams.MATCH_PARENT, 5);
        setFreeText(FreeLanguagettv, 21, 45, Color.BLACK,"選擇語言:");
        FreeLanguagettv.setTextColor(Color.parseColor("#606060"));

        FreeLayout FreeLanguagecountBtnLayout = addFreeLinearView(FreeLanguageLayout, new FreeLayout(context), 0, LayoutParams.MATCH_PARENT, 5);

        LanguageBtn = FreeLanguagecountBtnLayout.addFreeView(new FreeTextView(context), LayoutParams.MATCH_PARENT, 100, new int[]{CENTER_VERTICAL});
        LanguageBtn.setBackgroundResource(R.drawable.rollcall_select);
        setFreeText(LanguageBtn, Gravity.CENTER, 45, Color.WHITE,"");

        // Same overlay as countImg: added after LanguageBtn so it draws over the button's right
        // side.
        LanguageImg = FreeLanguagecountBtnLayout.addFreeView(new ImageView(context), 50, 50, new int[]{ALIGN_PARENT_RIGHT,CENTER_VERTICAL});
        LanguageImg.setBackgroundResource(R.drawable.arrow_down_white);
        setMargin(LanguageImg,0,0,10,0);
        //儲存
        FreeLayout FreeSaveLayout = addFreeView(new FreeLayout(context), LayoutParams.MATCH_PARENT, 100, new int[]{ALIGN_PARENT_BOTTOM});
        // The save bar is positioned only by ALIGN_PARENT_BOTTOM, independently of the rows above
        // it.
        setMargin(FreeSaveLayout,0,20,0,20);
        // A 300 by 100 button centred inside the full-width bar, with the label padded by spaces.
        saveImg = FreeSaveLayout.addFreeView(new FreeTextView(context), 300, 100, new int[]{CENTER_IN_PARENT});
        setFreeText(saveImg, Gravity.CENTER, 45, Color.WHITE,"  儲 存  ");
        saveImg.setBackgroundResource(R.drawable.info_foot);

    }
}
