/*
 * Builds a roll-call entry screen: a header, the course name and date, a two-tab row for students
 * and teachers, a search row with a check box and a count, two lists, and a bottom submit button.
 * Vertical placement comes from BELOW and ABOVE anchors, so each anchor is added before the view
 * that refers to it. The list container needs both studentFunctionLayout and saveLayout in place
 * first. The two RecyclerViews share one container at the same size, and the tabs and lists are
 * public fields for the caller.
 */
package com.solrerel.kaochiaoapp.layout.rollcall;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrerel.freelayout.FreeEditText;
import com.solrerel.freelayout.FreeLayout;
import com.solrerel.freelayout.FreeTextView;
import com.solrerel.kaochiaoapp.R;
import com.solrerel.kaochiaoapp.layout.mainform.ChildFormHeaderLayout;
import com.solrerel.kaochiaoapp.utils.Global;
import com.solrerel.kaochiaoapp.utils.TextWatcherUtil;

public class RollCallDetailLayout extends FreeLayout {
    public FreeTextView courceNameTv,DateTv,headerTv,saveImg,studentImg,teacherImg;
    public ImageView backImg,msgBtn,checkImg;
    public FreeLayout studentFunctionLayout,checkLayout;
    public FreeEditText searchEd;
    public RecyclerView recyclerView_student,recyclerView_teacher;
    public FreeTextView studentCountTv;

    public RollCallDetailLayout(Context context) {
        super(context);
        setFreeLayoutFF();
        setBackgroundColor(Color.parseColor("#E5E5E1"));

        ChildFormHeaderLayout headerLayout= addFreeView(new ChildFormHeaderLayout(context),MP,Global.toolBarHeight,null);
        backImg=headerLayout.backImg;
        msgBtn=headerLayout.saveImg;
        msgBtn.setImageResource(R.drawable.menu_btn);
        headerTv=headerLayout.headerTv;
        headerTv.setText("到 班 點 名");

        /*  外佈局    */
        FreeLayout contentLayout=addFreeView(new FreeLayout(context),MP,WC,null,headerLayout,new int[]{RelativeLayout.BELOW});
            /*  課程名稱    */
            courceNameTv=contentLayout.addFreeView(new FreeTextView(context),MP,WC,new int[]{RelativeLayout.ALIGN_PARENT_TOP});
            setFreeText(courceNameTv,Gravity.CENTER,55,R.color._53809c,"");
            courceNameTv.setTextColor(Color.parseColor("#53809C"));
            setMargin(courceNameTv,20,40,20,0);
            /* 日期  */
            DateTv=contentLayout.addFreeView(new FreeTextView(context),MP,WC,null,courceNameTv,new int[]{RelativeLayout.BELOW});
            setFreeText(DateTv,Gravity.CENTER,45,R.color._1a1a1a,"");
            DateTv.setTextColor(Color.parseColor("#1A1A1A"));
            setMargin(DateTv,20,20,20,0);
            /*  選擇按鈕    */
            LinearLayout btnLayout=addFreeView(new LinearLayout(context),MP,90,null,contentLayout,new int[]{RelativeLayout.BELOW});
            btnLayout.setOrientation(LinearLayout.HORIZONTAL);
            setMargin(btnLayout,20,30,20,0);
                // Width 0 with weights 1, 0.1 and 1 shares the row by weight: each tab gets 1/2.1
                // of the width, about 47.6 percent, and the spacer lineTv about 4.8 percent.
                studentImg=addFreeLinearView(btnLayout,new FreeTextView(context),0,MP,1f);
                // The student tab starts with the rollcall_select background and the teacher tab
                // with rollcall_noselect.
                studentImg.setBackgroundResource(R.drawable.rollcall_select);
                setFreeText(studentImg,Gravity.CENTER,45,Color.WHITE,"學 生 點 名",Typeface.BOLD);

                FreeTextView lineTv=addFreeLinearView(btnLayout,new FreeTextView(context),0,MP,0.1f);

                teacherImg=addFreeLinearView(btnLayout,new FreeTextView(context),0,MP,1f);
                teacherImg.setBackgroundResource(R.drawable.rollcall_noselect);
                setFreeText(teacherImg,Gravity.CENTER,45,Color.WHITE,"上 課 老 師",Typeface.BOLD);
            /*  學生功能布局    */
            studentFunctionLayout=addFreeView(new FreeLayout(context),MP,90,null,btnLayout,new int[]{RelativeLayout.BELOW});
            setMargin(studentFunctionLayout,20,40,20,0);

                // MP by MP, so the field fills the whole 90-high row; the search icon and
                // checkLayout are added afterwards and drawn over it.
                searchEd=studentFunctionLayout.addFreeView(new FreeEditText(context),MP,MP);
                setFreeEdit(searchEd, R.drawable.message_search, Color.BLACK, 45, R.color._b1b1b1, "學生查詢", 45);
                searchEd.setSingleLine(true);
                searchEd.setImeOptions(EditorInfo.IME_ACTION_DONE);
                searchEd.addTextChangedListener(TextWatcherUtil.getTextWatcher(5));

                ImageView imageView = studentFunctionLayout.addFreeView(new ImageView(context),
                        50,50,new int[]{RelativeLayout.CENTER_VERTICAL,RelativeLayout.ALIGN_PARENT_LEFT});
                imageView.setImageResource(R.drawable.btn_search);
                setMargin(imageView,20,0,0,0);

                // ALIGN_PARENT_LEFT together with LEFT_OF searchEd. searchEd is added first
                // because LEFT_OF needs a sibling that already exists.
                checkLayout = studentFunctionLayout.addFreeView(new FreeLayout(context),MP,WC,
                        new int[]{RelativeLayout.ALIGN_PARENT_LEFT},searchEd,new int []{RelativeLayout.LEFT_OF});
                setMargin(checkLayout,10,0,0,0);
                    checkImg = checkLayout.addFreeView(new ImageView(context),100,100,
                            new int[]{RelativeLayout.CENTER_VERTICAL,RelativeLayout.ALIGN_PARENT_LEFT});
                    checkImg.setBackgroundResource(R.drawable.layout_corners_stroke);


                    // RIGHT_OF checkImg needs checkImg created first; the count sits just right of
                    // the 100 by 100 box.
                    studentCountTv=checkLayout.addFreeView(new FreeTextView(context),MP,WC,
                            new int[]{RelativeLayout.CENTER_VERTICAL},checkImg,new int[]{RelativeLayout.RIGHT_OF});
                    setMargin(studentCountTv,5,0,0,0);

            // Pinned to the bottom and created before recycleViewLayout, whose ABOVE rule depends
            // on it.
            FreeLayout saveLayout=addFreeView(new FreeLayout(context),MP,100,new int[]{RelativeLayout.ALIGN_PARENT_BOTTOM});
            setMargin(saveLayout,0,20,0,20);
                saveImg=saveLayout.addFreeView(new FreeTextView(context),300,100,new int[]{RelativeLayout.CENTER_IN_PARENT});
                saveImg.setBackgroundResource(R.drawable.info_foot);
                setFreeText(saveImg,Gravity.CENTER,45,Color.WHITE,"  送  出  ");

        // Both edges are fixed, BELOW studentFunctionLayout and ABOVE saveLayout, so the MP height
        // here means the gap between those two.
        FreeLayout recycleViewLayout= addFreeView(new FreeLayout(context),MP,MP,null,
                studentFunctionLayout,new int[]{RelativeLayout.BELOW},
                saveLayout,new int[]{RelativeLayout.ABOVE});

            recyclerView_student=recycleViewLayout.addFreeView(new RecyclerView(context), MP, MP);
                recyclerView_student.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
                setMargin(recyclerView_student,20,20,20,0);
                recyclerView_student.setOverScrollMode(OVER_SCROLL_NEVER);

            // This list has the same size and parent as recyclerView_student, so the two overlap.
            // Because it is added second, the teacher list is drawn on top whenever both are
            // visible.
            recyclerView_teacher=recycleViewLayout.addFreeView(new RecyclerView(context),MP,MP);
                recyclerView_teacher.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
                setMargin(recyclerView_teacher,20,20,20,0);
                recyclerView_teacher.setOverScrollMode(OVER_SCROLL_NEVER);
    }
}
