/*
 * Builds the stay-records screen in code. A 370-unit banner image sits behind a vertical column.
 * The column's top block holds the title with back and menu buttons, a previous-day / date /
 * next-day row and two tabs, and below that block is one content area. The content area stacks a
 * course list and a stay-student list in the same place. Only the course list is visible at first,
 * and the course tab is the one drawn with the selected background. The date text starts empty,
 * and every control is exposed through a public field for the code that holds the layout.
 */
package com.solrerel.kaochiaoapp.layout.stay;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.solrerel.freelayout.FreeLayout;
import com.solrerel.freelayout.FreeTextView;
import com.solrerel.kaochiaoapp.R;
import com.solrerel.kaochiaoapp.activity.rollcall.CourceList;
import com.solrerel.kaochiaoapp.activity.stay.StayStudentList;
import com.solrerel.kaochiaoapp.utils.Global;

public class StayListLayout extends FreeLayout {
    public ImageView backImg, msgBtn;
    public FreeTextView DateTv, yesterdayImg, tomorrowImg, notarrivedImg, rollcallImg;
    public CourceList courceList;
    public StayStudentList stayStudentList;

    public StayListLayout(Context context) {
        super(context);
        setFreeLayoutFF();
        setBackgroundColor(Color.parseColor("#E5E5E1"));

        // The banner is added before the column and both are aligned to the parent top. The banner
        // is therefore drawn underneath, behind the title and date rows.
        ImageView topImg = addFreeView(new ImageView(context), MP, 370, new int[]{RelativeLayout.ALIGN_PARENT_TOP});
        topImg.setImageResource(R.drawable.message_top);
        topImg.setScaleType(ImageView.ScaleType.FIT_XY);
        LinearLayout listLayout = addFreeView(new LinearLayout(context), MP, MP, new int[]{RelativeLayout.ALIGN_PARENT_TOP});
        listLayout.setOrientation(LinearLayout.VERTICAL);

        FreeLayout topLayout = addFreeLinearView(listLayout, new FreeLayout(context), MP, WC);

        FreeLayout titleLayout = topLayout.addFreeView(new FreeLayout(context), MP, WC, new int[]{RelativeLayout.ALIGN_PARENT_TOP});
        setMargin(titleLayout, 30, 57, 30, 0);
        // The title is 730 units wide and centred. This leaves room at the left and right edges
        // for the back and menu buttons placed below.
        FreeTextView titleTv = titleLayout.addFreeView(new FreeTextView(context), 730, WC, new int[]{RelativeLayout.CENTER_IN_PARENT});
        setFreeText(titleTv, Gravity.CENTER, 60, Color.WHITE, "留 校 紀 錄");

        msgBtn = titleLayout.addFreeView(new ImageView(context), Global.btnSize, Global.btnSize, new int[]{RelativeLayout.CENTER_VERTICAL, RelativeLayout.ALIGN_PARENT_RIGHT});
        msgBtn.setBackgroundResource(R.drawable.menu_btn);
        backImg = titleLayout.addFreeView(new ImageView(context), Global.btnSize, Global.btnSize, new int[]{RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.CENTER_VERTICAL});
        backImg.setBackgroundResource(R.drawable.btn_back);

        LinearLayout DateLayout = topLayout.addFreeView(new LinearLayout(context), MP, 90, null, titleLayout, new int[]{RelativeLayout.BELOW});
        setMargin(DateLayout, 30, 40, 30, 0);
        DateLayout.setOrientation(LinearLayout.HORIZONTAL);
        // Each row child has width 0 and a weight, so the row's width is shared out by weight
        // after margins are taken off. With 2.7 + 4.6 + 2.7 = 10 and a 1000-unit row, the 40 units
        // of date margins leave 960. The two day buttons then get about 259 each and the date gets
        // about 442. Both day buttons share the one sParams object, which gives them equal widths.
        LinearLayout.LayoutParams sParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 2.7f);
        yesterdayImg = new FreeTextView(context);
        DateLayout.addView(yesterdayImg, sParams);
        yesterdayImg.setBackgroundResource(R.drawable.message_append);
        setFreeText(yesterdayImg, Gravity.CENTER, 45, Color.WHITE, "前 一 日", Typeface.BOLD);
        yesterdayImg.setTextColor(Color.parseColor("#638FB1"));

        LinearLayout.LayoutParams dParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 4.6f);
        // These 20-unit side margins form the gaps between the date and the buttons on either side
        // of it.
        dParams.setMargins(20, 0, 20, 0);
        DateTv = new FreeTextView(context);
        setFreeText(DateTv, Gravity.CENTER, 45, Color.BLACK, "", Typeface.BOLD);
        DateTv.setBackgroundResource(R.drawable.message_append);
        DateLayout.addView(DateTv, dParams);

        tomorrowImg = new FreeTextView(context);
        DateLayout.addView(tomorrowImg, sParams);
        tomorrowImg.setBackgroundResource(R.drawable.message_append);
        setFreeText(tomorrowImg, Gravity.CENTER, 45, Color.WHITE, "後 一 日", Typeface.BOLD);
        tomorrowImg.setTextColor(Color.parseColor("#638FB1"));


        LinearLayout btnLayout = topLayout.addFreeView(new LinearLayout(context), MP, 90, null, DateLayout, new int[]{RelativeLayout.BELOW});
        setMargin(btnLayout, 30, 100, 30, 0);
        btnLayout.setOrientation(LinearLayout.HORIZONTAL);
        // The tabs use weights 1 : 0.2 : 1 (a total of 2.2), with an empty leftImg as the spacer.
        // In a 1000-unit row, each tab gets about 455 units and the gap about 91.
        rollcallImg = addFreeLinearView(btnLayout, new FreeTextView(context), 0, MP, 1.0f);
        rollcallImg.setBackgroundResource(R.drawable.rollcall_select);
        setFreeText(rollcallImg, Gravity.CENTER, 45, Color.WHITE, "課 表", Typeface.BOLD);


        FreeTextView leftImg = addFreeLinearView(btnLayout, new FreeTextView(context), 0, MP, 0.2f);

        // This tab starts with the rollcall_noselect background, the opposite of the course tab's
        // rollcall_select.
        notarrivedImg = addFreeLinearView(btnLayout, new FreeTextView(context), 0, MP, 1.0f);
        notarrivedImg.setBackgroundResource(R.drawable.rollcall_noselect);
        setFreeText(notarrivedImg, Gravity.CENTER, 45, Color.WHITE, "全 校 留 校", Typeface.BOLD);


        // MP height in the vertical column lets this area take what remains below the top block.
        FreeLayout contentLayout = addFreeLinearView(listLayout, new FreeLayout(context), MP, MP);
        courceList = contentLayout.addFreeView(new CourceList(context), MP, MP, null, listLayout, new int[]{RelativeLayout.BELOW}, btnLayout, new int[]{RelativeLayout.ABOVE});
        setMargin(courceList, 30, 50, 30, 0);

        // The stay-student list occupies the same area as the course list. It starts GONE so that
        // only the course list shows, which matches the course tab's selected look. Showing one
        // list and hiding the other is the way to switch between them.
        stayStudentList = contentLayout.addFreeView(new StayStudentList(context), MP, MP, null, listLayout, new int[]{RelativeLayout.BELOW}, btnLayout, new int[]{RelativeLayout.ABOVE});
        setMargin(stayStudentList, 30, 50, 30, 0);
        stayStudentList.setVisibility(GONE);
    }
}
