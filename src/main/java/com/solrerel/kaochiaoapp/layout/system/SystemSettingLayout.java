/*
 * Builds the system settings menu: the shared header with its settings title, then seven rows of
 * equal height, each anchored BELOW the previous one. Every row holds an icon on the left, a grey
 * label to its right and a thin black divider along its bottom. Row containers and icons are
 * public fields, so the caller attaches click handling after construction. The labels stay local,
 * except verTv, which starts with a version prefix and is kept as a field so its text can be
 * changed later.
 */
package com.solrerel.kaochiaoapp.layout.system;

import android.content.Context;
import android.graphics.Color;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solrerel.freelayout.FreeLayout;
import com.solrerel.freelayout.FreeTextView;
import com.solrerel.kaochiaoapp.R;
import com.solrerel.kaochiaoapp.layout.mainform.ChildFormHeaderLayout;
import com.solrerel.kaochiaoapp.utils.Global;

public class SystemSettingLayout extends FreeLayout {
    /**
     * msgBtn is the header's right-hand image, given a menu drawable in the constructor.
     */
    public ImageView backImg,msgBtn,userInfoImg,setImg,qaImg,feedbackImg,clearImg,deleteIcon,verImg;
    /**
     * The seven row containers; on screen deleteLayout sits between relativeLayout5 and
     * relativeLayout6, so the numbering does not follow display order.
     */
    public FreeLayout relativeLayout1, relativeLayout2, relativeLayout3, relativeLayout4, relativeLayout5, deleteLayout, relativeLayout6;
    public FreeTextView verTv;
    public SystemSettingLayout(Context context) {
        super(context);
        setFreeLayoutFF();
        setBackgroundColor(Color.parseColor("#E5E5E1"));

        //Header Menu
        ChildFormHeaderLayout FreeHeaderMenuLayout = addFreeView(new ChildFormHeaderLayout(context), LayoutParams.MATCH_PARENT, Global.toolBarHeight, null);
        // These alias the header's own views, so listeners set on them act on the header.
        backImg = FreeHeaderMenuLayout.backImg;
        msgBtn = FreeHeaderMenuLayout.saveImg;
        msgBtn.setImageResource(R.drawable.menu_btn);
        FreeHeaderMenuLayout.headerTv.setText("系 統 設 定");

        // Each row is chained BELOW the one before, so inserting a row means re-pointing the next
        // row's anchor. With a height of 170 and a top margin of 20, each row starts 190 units
        // below the previous one.
        relativeLayout1 = addFreeView(new FreeLayout(context), LayoutParams.MATCH_PARENT, 170, null, FreeHeaderMenuLayout, new int[]{BELOW});
        // The 50 side margins inset every row from the screen edges; all rows use identical
        // values, so they line up.
        setMargin(relativeLayout1,50,20,50,0);
        relativeLayout2 = addFreeView(new FreeLayout(context), LayoutParams.MATCH_PARENT, 170, null, relativeLayout1, new int[]{BELOW});
        setMargin(relativeLayout2,50,20,50,0);
        relativeLayout3 = addFreeView(new FreeLayout(context), LayoutParams.MATCH_PARENT, 170, null, relativeLayout2, new int[]{BELOW});
        setMargin(relativeLayout3,50,20,50,0);
        relativeLayout4 = addFreeView(new FreeLayout(context), LayoutParams.MATCH_PARENT, 170, null, relativeLayout3, new int[]{BELOW});
        setMargin(relativeLayout4,50,20,50,0);
        relativeLayout5 = addFreeView(new FreeLayout(context), LayoutParams.MATCH_PARENT, 170, null, relativeLayout4, new int[]{BELOW});
        setMargin(relativeLayout5,50,20,50,0);
        deleteLayout = addFreeView(new FreeLayout(context), LayoutParams.MATCH_PARENT, 170, null, relativeLayout5, new int[]{BELOW});
        setMargin(deleteLayout,50,20,50,0);
        relativeLayout6 = addFreeView(new FreeLayout(context), LayoutParams.MATCH_PARENT, 170, null, deleteLayout, new int[]{BELOW});
        setMargin(relativeLayout6,50,20,50,0);


        // The 30 left margin insets the 120 by 120 icon inside the row, on top of the row's own 50
        // margin from the screen edge.
        userInfoImg = relativeLayout1.addFreeView(new ImageView(context), 120, 120, new int[]{ALIGN_PARENT_LEFT,CENTER_VERTICAL});
        setMargin(userInfoImg,30,0,0,0);
        userInfoImg.setBackgroundResource(R.drawable.sys_userinfo);

        // The label is placed RIGHT_OF the icon, so the icon must be added first; its 20 left
        // margin separates text from icon.
        FreeTextView userInfoTv = relativeLayout1.addFreeView(new FreeTextView(context), LayoutParams.MATCH_PARENT, 120, new int[]{CENTER_IN_PARENT}, userInfoImg, new int[]{RIGHT_OF});
        setFreeText(userInfoTv, 19, 50, Color.BLACK,"基本資料");
        setMargin(userInfoTv,20,0,0,0);
        // This overrides the black passed to setFreeText, so every label renders grey.
        userInfoTv.setTextColor(Color.parseColor("#606060"));



        // A 3-unit-tall LinearLayout used only as a divider line along the row's bottom edge.
        LinearLayout line1 = relativeLayout1.addFreeView(new LinearLayout(context), LayoutParams.MATCH_PARENT, 3, new int[]{ALIGN_PARENT_BOTTOM});
        line1.setBackgroundColor(Color.BLACK);


        // The second row repeats the icon, label and divider pattern of the first; only the
        // drawable and text differ.
        setImg = relativeLayout2.addFreeView(new ImageView(context), 120, 120, new int[]{ALIGN_PARENT_LEFT,CENTER_VERTICAL});
        setMargin(setImg,30,0,0,0);
        setImg.setBackgroundResource(R.drawable.sys_set);

        FreeTextView setTv = relativeLayout2.addFreeView(new FreeTextView(context), LayoutParams.MATCH_PARENT, 120, new int[]{CENTER_IN_PARENT}, setImg, new int[]{RIGHT_OF});
        setFreeText(setTv, 19, 50, Color.BLACK,"偏好設定");
        setMargin(setTv,20,0,0,0);
        setTv.setTextColor(Color.parseColor("#606060"));

        LinearLayout line2 = relativeLayout2.addFreeView(new LinearLayout(context), LayoutParams.MATCH_PARENT, 3, new int[]{ALIGN_PARENT_BOTTOM});
        line2.setBackgroundColor(Color.BLACK);



        // Third row, same pattern, for the Q & A entry.
        qaImg = relativeLayout3.addFreeView(new ImageView(context), 120, 120, new int[]{ALIGN_PARENT_LEFT,CENTER_VERTICAL});
        setMargin(qaImg,30,0,0,0);
        qaImg.setBackgroundResource(R.drawable.sys_qa);

        FreeTextView qaTv = relativeLayout3.addFreeView(new FreeTextView(context), LayoutParams.MATCH_PARENT, 120, new int[]{CENTER_IN_PARENT}, qaImg, new int[]{RIGHT_OF});
        setFreeText(qaTv, 19, 50, Color.BLACK,"Q & A");
        setMargin(qaTv,20,0,0,0);
        qaTv.setTextColor(Color.parseColor("#606060"));

        LinearLayout line3 = relativeLayout3.addFreeView(new LinearLayout(context), LayoutParams.MATCH_PARENT, 3, new int[]{ALIGN_PARENT_BOTTOM});
        line3.setBackgroundColor(Color.BLACK);

        // Fourth row, same pattern, for the feedback entry.
        feedbackImg = relativeLayout4.addFreeView(new ImageView(context), 120, 120, new int[]{ALIGN_PARENT_LEFT,CENTER_VERTICAL});
        setMargin(feedbackImg,30,0,0,0);
        feedbackImg.setBackgroundResource(R.drawable.sys_feedback);

        FreeTextView feedbackTv = relativeLayout4.addFreeView(new FreeTextView(context), LayoutParams.MATCH_PARENT, 120, new int[]{CENTER_IN_PARENT}, feedbackImg, new int[]{RIGHT_OF});
        setFreeText(feedbackTv, 19, 50, Color.BLACK,"系統意見回饋");
        setMargin(feedbackTv,20,0,0,0);
        feedbackTv.setTextColor(Color.parseColor("#606060"));

        LinearLayout line4 = relativeLayout4.addFreeView(new LinearLayout(context), LayoutParams.MATCH_PARENT, 3, new int[]{ALIGN_PARENT_BOTTOM});
        line4.setBackgroundColor(Color.BLACK);

        // Fifth row, same pattern, for clearing cached data.
        clearImg = relativeLayout5.addFreeView(new ImageView(context), 120, 120, new int[]{ALIGN_PARENT_LEFT,CENTER_VERTICAL});
        setMargin(clearImg,30,0,0,0);
        clearImg.setBackgroundResource(R.drawable.sys_clear);

        FreeTextView clearTv = relativeLayout5.addFreeView(new FreeTextView(context), LayoutParams.MATCH_PARENT, 120, new int[]{CENTER_IN_PARENT}, clearImg, new int[]{RIGHT_OF});
        setFreeText(clearTv, 19, 50, Color.BLACK,"清理暫存");
        setMargin(clearTv,20,0,0,0);
        clearTv.setTextColor(Color.parseColor("#606060"));

        LinearLayout line5 = relativeLayout5.addFreeView(new LinearLayout(context), LayoutParams.MATCH_PARENT, 3, new int[]{ALIGN_PARENT_BOTTOM});
        line5.setBackgroundColor(Color.BLACK);

        // The account-deletion row uses the same pattern and appears between the clear-cache row
        // and the version row.
        deleteIcon = deleteLayout.addFreeView(new ImageView(context), 120, 120, new int[]{ALIGN_PARENT_LEFT,CENTER_VERTICAL});
        setMargin(deleteIcon,30,0,0,0);
        deleteIcon.setBackgroundResource(R.drawable.delete_acc);

        FreeTextView deleteTv = deleteLayout.addFreeView(new FreeTextView(context), LayoutParams.MATCH_PARENT, 120, new int[]{CENTER_IN_PARENT}, deleteIcon, new int[]{RIGHT_OF});
        setFreeText(deleteTv, 19, 50, Color.BLACK,"刪除帳號");
        setMargin(deleteTv,20,0,0,0);
        deleteTv.setTextColor(Color.parseColor("#606060"));


        LinearLayout line6 = deleteLayout.addFreeView(new LinearLayout(context), LayoutParams.MATCH_PARENT, 3, new int[]{ALIGN_PARENT_BOTTOM});
        line6.setBackgroundColor(Color.BLACK);



        // Last row, same pattern, showing version information.
        verImg = relativeLayout6.addFreeView(new ImageView(context), 120, 120, new int[]{ALIGN_PARENT_LEFT,CENTER_VERTICAL});
        setMargin(verImg,30,0,0,0);
        verImg.setBackgroundResource(R.drawable.sys_ver);

        // Unlike the other labels, verTv is stored in a field, and its initial text is only a
        // prefix.
        verTv = relativeLayout6.addFreeView(new FreeTextView(context), LayoutParams.MATCH_PARENT, 120, new int[]{CENTER_IN_PARENT}, verImg, new int[]{RIGHT_OF});
        setFreeText(verTv, 19, 50, Color.BLACK,"版本號:");
        setMargin(verTv,20,0,0,0);
        verTv.setTextColor(Color.parseColor("#606060"));


        // The final divider closes the list under the version row; nothing is anchored below
        // relativeLayout6.
        LinearLayout line7 = relativeLayout6.addFreeView(new LinearLayout(context), LayoutParams.MATCH_PARENT, 3, new int[]{ALIGN_PARENT_BOTTOM});
        line7.setBackgroundColor(Color.BLACK);
    }
}
