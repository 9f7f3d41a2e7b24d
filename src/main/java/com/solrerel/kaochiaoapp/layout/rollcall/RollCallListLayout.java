/*
 * Builds a roll-call record screen: a top image, a title bar with back and menu buttons, a
 * previous and next day selector around a date label, two tabs, and two list views. A vertical
 * LinearLayout splits the screen into a header part with WC height and a refresh part with MP
 * height that holds the lists. Only courceList is visible at first, because notArriveList starts
 * GONE. Public fields expose the buttons, the date label and both lists to the caller.
 */
package com.solrerel.kaochiaoapp.layout.rollcall;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.solrerel.freelayout.FreeLayout;
import com.solrerel.freelayout.FreeTextView;
import com.solrerel.kaochiaoapp.R;
import com.solrerel.kaochiaoapp.activity.rollcall.CourceList;
import com.solrerel.kaochiaoapp.activity.rollcall.NotArriveList;
import com.solrerel.kaochiaoapp.utils.Global;

public class RollCallListLayout extends FreeLayout {
    public ImageView msgBtn,backImg;
    public FreeTextView yesterdayImg,DateTv,tomorrowImg,rollcallImg,notarrivedImg;
    public CourceList courceList;
    public NotArriveList notArriveList;
    public RollCallListLayout(Context context) {
        super(context);
        /*    父佈局   */
        setFreeLayoutFF();
        setBackgroundColor(Color.parseColor("#E5E5E1"));


        // FIT_XY (set below) stretches the image to fill the MP by 370 box without keeping its
        // aspect ratio.
        ImageView imageView = addFreeView(new ImageView(context),MP,370,new int[]{RelativeLayout.ALIGN_PARENT_TOP});
        imageView.setImageResource(R.drawable.message_top);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);

        /*    子佈局  */
        LinearLayout contentLayout=addFreeView(new LinearLayout(context),MP,MP,new int[]{RelativeLayout.ALIGN_PARENT_TOP});
        contentLayout.setOrientation(LinearLayout.VERTICAL);

            // Wrap height for the header part; refreshLayout, added next with MP height, takes
            // what is left below it.
            FreeLayout headerLayout=addFreeLinearView(contentLayout,new FreeLayout(context),MP,WC);

            FreeLayout refreshLayout=addFreeLinearView(contentLayout,new FreeLayout(context),MP,MP);

        FreeLayout headLayout= headerLayout.addFreeView(new FreeLayout(context),MP,WC,
                new int[]{RelativeLayout.ALIGN_PARENT_TOP});
        setMargin(headLayout,30,57,30,0);
            // A fixed width of 730, centred between the back and menu buttons, which are aligned
            // to the two edges of headLayout.
            FreeTextView titleTv=headLayout.addFreeView(new FreeTextView(context),730,WC,
                    new int[]{RelativeLayout.CENTER_IN_PARENT});
            setFreeText(titleTv,Gravity.CENTER,60,Color.WHITE,"點 名 紀 錄");

            msgBtn = headLayout.addFreeView(new ImageView(context),Global.btnSize,Global.btnSize,
                    new int[]{RelativeLayout.CENTER_VERTICAL,RelativeLayout.ALIGN_PARENT_RIGHT});
            msgBtn.setBackgroundResource(R.drawable.menu_btn);

            backImg = headLayout.addFreeView(new ImageView(context),Global.btnSize,Global.btnSize,
                    new int[]{RelativeLayout.ALIGN_PARENT_LEFT,RelativeLayout.CENTER_VERTICAL});
            backImg.setBackgroundResource(R.drawable.btn_back);

        /*    日期布局  */
        LinearLayout dateLayout = headerLayout.addFreeView(new LinearLayout(context),MP,90,null,headLayout,new int[]{RelativeLayout.BELOW});
        setMargin(dateLayout,30,40,30,0);
        dateLayout.setOrientation(LinearLayout.HORIZONTAL);
            // Weights 2.7, 4.6 and 2.7 add up to 10. With width 0, each day button takes 27
            // percent of the row and DateTv 46 percent, after DateTv's 20 and 20 margins are taken
            // out.
            LinearLayout.LayoutParams sParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT,2.7f);
            yesterdayImg=new FreeTextView(context);
            // sParams is one object shared by yesterdayImg and tomorrowImg, so any later change to
            // it affects both buttons.
            dateLayout.addView(yesterdayImg,sParams);
            yesterdayImg.setBackgroundResource(R.drawable.message_append);
            setFreeText(yesterdayImg,Gravity.CENTER, 45, Color.WHITE, "前 一 日", Typeface.BOLD);
            yesterdayImg.setTextColor(Color.parseColor("#638FB1"));

            LinearLayout.LayoutParams dParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT,4.6f);
            // These margins go straight onto the LayoutParams, not through setMargin like the
            // other margins in this file.
            dParams.setMargins(20,0,20,0);
            DateTv = new FreeTextView(context);
            setFreeText(DateTv,Gravity.CENTER, 45, Color.BLACK, "", Typeface.BOLD);
            DateTv.setBackgroundResource(R.drawable.message_append);
            dateLayout.addView(DateTv,dParams);

            tomorrowImg =  new FreeTextView(context);
            dateLayout.addView(tomorrowImg,sParams);
            tomorrowImg.setBackgroundResource(R.drawable.message_append);
            setFreeText(tomorrowImg,Gravity.CENTER, 45, Color.WHITE, "後 一 日", Typeface.BOLD);
            tomorrowImg.setTextColor(Color.parseColor("#638FB1"));

        /*    點名選擇    */
        LinearLayout rollcallLayout = headerLayout.addFreeView(new LinearLayout(context),MP,90,null,dateLayout,new int[]{RelativeLayout.BELOW});
        setMargin(rollcallLayout,30,100,30,0);
        rollcallLayout.setOrientation(LinearLayout.HORIZONTAL);
            //課表
             rollcallImg = addFreeLinearView(rollcallLayout,new FreeTextView(context),0,MP,1f);
            rollcallImg.setBackgroundResource(R.drawable.rollcall_select);
            setFreeText(rollcallImg,Gravity.CENTER, 45, Color.WHITE, "課 表", Typeface.BOLD);

            //間隔線
            FreeTextView lineTv=addFreeLinearView(rollcallLayout,new FreeTextView(context),0,MP,0.2f);

            //全校未到
            notarrivedImg=  addFreeLinearView(rollcallLayout,new FreeTextView(context),0,MP,1f);
            notarrivedImg.setBackgroundResource(R.drawable.rollcall_noselect);
            setFreeText(notarrivedImg,Gravity.CENTER, 45, Color.WHITE, "全 校 未 到", Typeface.BOLD);

        /*   點名資料  */
           courceList=refreshLayout.addFreeView(new CourceList(context),MP,MP,
                   null,contentLayout,new int[]{RelativeLayout.BELOW},
                    rollcallLayout,new int[]{RelativeLayout.ABOVE});
           setMargin(courceList,30,50,30,0);

            notArriveList = refreshLayout.addFreeView(new NotArriveList(context),MP,MP,
                    null,contentLayout,new int[]{RelativeLayout.BELOW},
                    rollcallLayout,new int[]{RelativeLayout.ABOVE});
            setMargin(notArriveList,30,50,30,0);
            // GONE rather than INVISIBLE, so this list takes no space in the layout until it is
            // made visible.
            notArriveList.setVisibility(GONE);
    }



}
