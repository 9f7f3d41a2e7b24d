/*
 * Builds a roll-call browsing screen: a header, a block with the course name, the teacher and a
 * student search field, a student list, and a bottom button. The bottom row is pinned with
 * ALIGN_PARENT_BOTTOM. The list is anchored both BELOW contentLayout and ABOVE that row, so both
 * anchors must be added before the list. The text views, buttons, search field and list are public
 * so the caller can fill them and wire them up.
 */
package com.solrerel.kaochiaoapp.layout.rollcall;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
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

public class RollCallBrowLayout extends FreeLayout {
    public FreeTextView courceNameTv,teacherTv,DateTv,headerTv;
    public ImageView backImg,msgBtn;
    public FreeEditText searchEd;
    public FreeLayout studentFunctionLayout;
    public RecyclerView recyclerView_student;
    public FreeTextView saveImg;

    public RollCallBrowLayout(Context context) {
        super(context);
        setFreeLayoutFF();
        setBackgroundColor(Color.parseColor("#E5E5E1"));

        ChildFormHeaderLayout headerLayout= addFreeView(new ChildFormHeaderLayout(context),MP,Global.toolBarHeight,null);
        backImg=headerLayout.backImg;
        msgBtn=headerLayout.saveImg;
        msgBtn.setImageResource(R.drawable.menu_btn);
        headerTv=headerLayout.headerTv;
        headerTv.setText("到 班 瀏 覽");

        /*  內容布局    */
        FreeLayout contentLayout= addFreeView(new FreeLayout(context),MP,WC,null,headerLayout,new int[]{RelativeLayout.BELOW});
        setMargin(contentLayout,30,10,30,0);
            /*  課程名稱    */
            courceNameTv = contentLayout.addFreeView(new FreeTextView(context),MP,WC,null);
            // The setTextColor call right after this sets the final colour, so the colour passed
            // here does not decide what is shown.
            setFreeText(courceNameTv,Gravity.CENTER,55,R.color._53809c,"");
            courceNameTv.setTextColor(Color.parseColor("#53809C"));
            /*  老師名稱    */
            teacherTv=contentLayout.addFreeView(new FreeTextView(context),WC,WC,courceNameTv,new int[]{RelativeLayout.BELOW});
            setFreeText(teacherTv,19,45,Color.BLACK,"");
            teacherTv.setTextColor(Color.parseColor("#1A1A1A"));
            setMargin(teacherTv,20,0,0,0);
            /* 學生功能布局  */
            studentFunctionLayout=contentLayout.addFreeView(new FreeLayout(context),MP,90,teacherTv,new int[]{RelativeLayout.BELOW});
            studentFunctionLayout.setGravity(Gravity.CENTER);
            setMargin(studentFunctionLayout,0,40,0,0);
                // MP by MP, so the field fills the whole row; the search icon added next is drawn
                // over its left end.
                searchEd=studentFunctionLayout.addFreeView(new FreeEditText(context),MP,MP);
                setFreeEdit(searchEd, R.drawable.message_search, Color.BLACK, 45, R.color._b1b1b1, "學生查詢", 45);
                searchEd.setSingleLine(true);
                searchEd.setImeOptions(EditorInfo.IME_ACTION_DONE);
                searchEd.addTextChangedListener(TextWatcherUtil.getTextWatcher(5));

                ImageView imageView = studentFunctionLayout.addFreeView(new ImageView(context),
                        50,50,new int[]{RelativeLayout.CENTER_VERTICAL,RelativeLayout.ALIGN_PARENT_LEFT});
                imageView.setImageResource(R.drawable.btn_search);


        // The row is created before the list because the list's ABOVE rule needs it to exist; 20
        // top and bottom margins keep it off the screen edge.
        FreeLayout btnLayout= addFreeView(new FreeLayout(context),MP,100,new int[]{RelativeLayout.ALIGN_PARENT_BOTTOM});
        setMargin(btnLayout,0,20,0,20);
            // A 300 by 100 text button centred in the 100-high bottom row, with the info_foot
            // background behind the label.
            saveImg=btnLayout.addFreeView(new FreeTextView(context),300,100,new int[]{RelativeLayout.CENTER_IN_PARENT});
            setFreeText(saveImg, Gravity.CENTER, 45, Color.WHITE, "  修  改  ");
            saveImg.setBackgroundResource(R.drawable.info_foot);

        /*   清單   */
        recyclerView_student = addFreeView(new RecyclerView(context),MP, WC,null,
                contentLayout,new int[]{RelativeLayout.BELOW},
                btnLayout,new int[]{RelativeLayout.ABOVE});
        recyclerView_student.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        setMargin(recyclerView_student,30,20,30,0);
        recyclerView_student.setOverScrollMode(OVER_SCROLL_NEVER);
    }
}
