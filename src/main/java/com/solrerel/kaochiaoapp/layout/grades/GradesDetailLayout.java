/*
 * Builds, entirely in code, the screen for composing a grade notice. It has a header bar, a course
 * and date caption, an exam-name field, and a three-column summary of total score, average and
 * average percentage. Below those come a column-title row, a scrollable area for per-student rows
 * and a bottom submit button. Every child is created and positioned in the constructor through the
 * FreeLayout helpers, chained with RelativeLayout BELOW and ABOVE rules so each block hangs from
 * the one before it. Callers reach the widgets they need through public fields; courceNameTv,
 * examDateTv, averageEd and percentageEd start with empty text, and detailLayout starts with no
 * children.
 */
package com.solrerel.kaochiaoapp.layout.grades;

import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.widget.NestedScrollView;

import com.solrerel.freelayout.FreeEditText;
import com.solrerel.freelayout.FreeLayout;
import com.solrerel.freelayout.FreeTextView;
import com.solrerel.kaochiaoapp.R;
import com.solrerel.kaochiaoapp.layout.mainform.ChildFormHeaderLayout;
import com.solrerel.kaochiaoapp.utils.Global;
import com.solrerel.kaochiaoapp.utils.TextWatcherUtil;

public class GradesDetailLayout extends FreeLayout {
    /**
     * msgBtn is the header's own saveImg view reused with a menu icon, so it is a different view
     * from this class's saveImg field, which is the footer submit button.
     */
    public ImageView msgBtn,backImg;
    public FreeTextView headerTv,saveImg,courceNameTv,examDateTv,averageEd,percentageEd;
    public FreeEditText examNameEd,totalScoreEd;
    /**
     * Vertical container inside the scroll view for the per-student rows; the title row splits its
     * width 2.5 : 2 : 1.5 : 4, so rows placed here line up with those titles only if they use the
     * same proportions.
     */
    public LinearLayout detailLayout;

    public GradesDetailLayout(Context context) {
        super(context);
        setFreeLayoutFF();
        this.setBackgroundColor(Color.parseColor("#E5E5E1"));

        // The header takes the shared toolbar height from Global and is the anchor that
        // contentLayout is placed below.
        ChildFormHeaderLayout childFormHeaderLayout = addFreeView(new ChildFormHeaderLayout(context),LayoutParams.MATCH_PARENT, Global.toolBarHeight,null);
        backImg = childFormHeaderLayout.backImg;
        msgBtn = childFormHeaderLayout.saveImg;
        msgBtn.setImageResource(R.drawable.menu_btn);
        headerTv = childFormHeaderLayout.headerTv;
        // The title reads "Add grade notice"; the gaps between the characters are literal spaces
        // in the string.
        headerTv.setText("新 增 成 績 通 知");

        // contentLayout wraps its height around the course and date captions, so the exam-name
        // field anchored below it moves down if either caption grows to more lines.
        FreeLayout contentLayout = addFreeView(new FreeLayout(context),LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT,null,childFormHeaderLayout,new int[]{RelativeLayout.BELOW});
        //课程名称
        courceNameTv = contentLayout.addFreeView(new FreeTextView(context),LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT, new int[]{RelativeLayout.ALIGN_PARENT_TOP});
        setFreeText(courceNameTv, Gravity.CENTER,55, R.color._53809c,"");
        // setTextColor runs after setFreeText, so this parsed colour is the one the caption
        // finally shows.
        courceNameTv.setTextColor(Color.parseColor("#53809C"));
        setMargin(courceNameTv,20,20,20,0);
        //考试时间
        examDateTv = contentLayout.addFreeView(new FreeTextView(context),LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,null,courceNameTv,new int[]{RelativeLayout.BELOW});
        setFreeText(examDateTv,Gravity.CENTER,45,R.color._1a1a1a,"");
        examDateTv.setTextColor(Color.parseColor("#1A1A1A"));
        setMargin(examDateTv,20,20,20,0);
        //考试名称
        examNameEd = addFreeView(new FreeEditText(context),LayoutParams.MATCH_PARENT,100,null,contentLayout,new int[]{RelativeLayout.BELOW});
        setFreeEdit(examNameEd,R.drawable.message_append,Color.BLACK,50, R.color._b1b1b1,"請輸入考試名稱(限20字)",45);
        examNameEd.setSingleLine(true);
        // Together with setNextFocusDownId at the end of the constructor, the Next key moves focus
        // from here to totalScoreEd; that call has to come last because totalScoreEd does not
        // exist yet at this point.
        examNameEd.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        // The watcher is built with 20, the same limit the hint text announces to the user.
        examNameEd.addTextChangedListener(TextWatcherUtil.getTextWatcher(20));
        setMargin(examNameEd,20,20,20,0);
        //线型布局 总分，平均成绩，平均百分比
        LinearLayout onLayout = addFreeView(new LinearLayout(context),LayoutParams.MATCH_PARENT,170,null,examNameEd,new int[]{RelativeLayout.BELOW});
        onLayout.setOrientation(LinearLayout.HORIZONTAL);
        setMargin(onLayout,20,20,20,0);

        LinearLayout scoreLayout = addFreeLinearView(onLayout,new LinearLayout(context),0, LayoutParams.MATCH_PARENT,1f);
        scoreLayout.setOrientation(LinearLayout.VERTICAL);scoreLayout.setGravity(Gravity.CENTER);
        FreeTextView freeTextView = addFreeLinearView(onLayout,new FreeTextView(context),0,LayoutParams.MATCH_PARENT,0.1f);

        LinearLayout averageLayout = addFreeLinearView(onLayout,new LinearLayout(context),0,LayoutParams.MATCH_PARENT,1f);
        averageLayout.setOrientation(LinearLayout.VERTICAL);averageLayout.setGravity(Gravity.CENTER);
        FreeTextView freeTextView1 = addFreeLinearView(onLayout,new FreeTextView(context),0,LayoutParams.MATCH_PARENT,0.1f);

        LinearLayout percentageLayout = addFreeLinearView(onLayout,new LinearLayout(context),0,LayoutParams.MATCH_PARENT,1f);
        percentageLayout.setOrientation(LinearLayout.VERTICAL);percentageLayout.setGravity(Gravity.CENTER);
        //总分
        FreeTextView scoreTv = addFreeLinearView(scoreLayout,new FreeTextView(context),LayoutParams.MATCH_PARENT,0, 4);
        setFreeText(scoreTv,Gravity.CENTER,45,Color.WHITE,"總分");
        scoreTv.setBackgroundResource(R.drawable.grades_score_top);

        // Each column is split vertically 4 : 6, so the title takes 40% and the value box 60% of
        // the column height.
        FreeLayout scoreLayout1 = addFreeLinearView(scoreLayout,new FreeLayout(context),LayoutParams.MATCH_PARENT,0,6);
        scoreLayout1.setBackgroundResource(R.drawable.grades_score_bottom);
        // The total-score editor fills this bottom box inside small margins and is the only
        // editable cell in the row; average and percentage are plain FreeTextViews, so only code
        // can set them.
        totalScoreEd = scoreLayout1.addFreeView(new FreeEditText(context),LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
        setMargin(totalScoreEd,10,5,10,5);
        setFreeEdit(totalScoreEd, Gravity.CENTER,45,Color.BLACK, R.color.white,InputType.TYPE_CLASS_NUMBER);
        totalScoreEd.setBackgroundResource(R.drawable.layout_corners_stroke);
        totalScoreEd.setSingleLine(true);
        totalScoreEd.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        totalScoreEd.addTextChangedListener(TextWatcherUtil.getTextWatcher(5));
        // Selecting all on focus means typing replaces the old total instead of appending to it.
        totalScoreEd.setSelectAllOnFocus(true);
        // Key input is limited to digits and '.', so decimal totals such as 87.5 can be typed; the
        // watcher built with 5 still sees every change.
        DigitsKeyListener digitsKeyListener = DigitsKeyListener.getInstance("0123456789.");
        totalScoreEd.setKeyListener(digitsKeyListener);

        //平均成绩
        FreeTextView averageTv = addFreeLinearView(averageLayout,new FreeTextView(context),LayoutParams.MATCH_PARENT,0, 4);
        setFreeText(averageTv,Gravity.CENTER,45,Color.WHITE,"平均成績");
        averageTv.setBackgroundColor(Color.parseColor("#AFAFAF"));
        averageTv.setBackgroundResource(R.drawable.grades_score_top);
        averageEd = addFreeLinearView(averageLayout,new FreeTextView(context),LayoutParams.MATCH_PARENT,0, 6);
        setFreeText(averageEd,Gravity.CENTER,45,Color.BLACK,"");
        averageEd.setBackgroundResource(R.drawable.grades_score_bottom);
        //平均百分比
        FreeTextView percentageTv = addFreeLinearView(percentageLayout,new FreeTextView(context),LayoutParams.MATCH_PARENT,0, 4);
        setFreeText(percentageTv,Gravity.CENTER,45,Color.WHITE,"平均百分比");
        percentageTv.setBackgroundResource(R.drawable.grades_score_top);
        percentageEd = addFreeLinearView(percentageLayout,new FreeTextView(context),LayoutParams.MATCH_PARENT,0, 6);
        setFreeText(percentageEd,Gravity.CENTER,45,Color.BLACK,"");
        percentageEd.setBackgroundResource(R.drawable.grades_score_bottom);

        // The column-title row sits below the summary row. Its weights 2.5, 2, 1.5 and 4 total 10,
        // giving student name 25%, score 20%, percentage 15% and comment 40% of the width.
        LinearLayout onLayout1 = addFreeView(new LinearLayout(context),LayoutParams.MATCH_PARENT,90,null,onLayout,new int[]{RelativeLayout.BELOW});
        setMargin(onLayout1,20,20,20,0);
        onLayout1.setOrientation(LinearLayout.HORIZONTAL);onLayout1.setGravity(Gravity.CENTER);
        onLayout1.setBackgroundResource(R.drawable.grades_tilte_top);
        FreeTextView freeTextView2 = addFreeLinearView(onLayout1,new FreeTextView(context),0,LayoutParams.MATCH_PARENT,2.5f);
        setFreeText(freeTextView2,Gravity.CENTER,45,Color.WHITE,"學生姓名");
        FreeTextView freeTextView3 = addFreeLinearView(onLayout1,new FreeTextView(context),0,LayoutParams.MATCH_PARENT,2f);
        setFreeText(freeTextView3,Gravity.CENTER,45,Color.WHITE,"成績");
        FreeTextView freeTextView4 = addFreeLinearView(onLayout1,new FreeTextView(context),0,LayoutParams.MATCH_PARENT,1.5f);
        setFreeText(freeTextView4,Gravity.CENTER,45,Color.WHITE,"百分比");
        FreeTextView freeTextView5 = addFreeLinearView(onLayout1,new FreeTextView(context),0,LayoutParams.MATCH_PARENT,4);
        setFreeText(freeTextView5,Gravity.CENTER,45,Color.WHITE,"評語");

        // The footer is pinned to the parent bottom and is created before the scroll view because
        // the scroll view uses it as its ABOVE anchor.
        FreeLayout footer = addFreeView(new FreeLayout(context),LayoutParams.MATCH_PARENT,100,new int[]{RelativeLayout.ALIGN_PARENT_BOTTOM});
        setMargin(footer,0,20,0,20);
       // The submit button is a text view with a drawable background rather than an ImageView; its
       // label reads "Submit", padded with spaces.
       saveImg = footer.addFreeView(new FreeTextView(context),300,100, new int[]{RelativeLayout.CENTER_IN_PARENT});
        setFreeText(saveImg,Gravity.CENTER,45, Color.WHITE,"  送  出  ");
        saveImg.setBackgroundResource(R.drawable.info_foot);

        // Anchored BELOW onLayout1 and ABOVE footer, the scroll view takes exactly the space
        // between the title row and the submit button, so a long student list scrolls instead of
        // pushing the button off screen.
        NestedScrollView scrollView = addFreeView(new NestedScrollView(context),LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT,null, onLayout1, new int[]{RelativeLayout.BELOW}
                ,footer,new int[]{RelativeLayout.ABOVE});
        scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // NestedScrollView accepts a single direct child, so this wrapper is that child and
        // detailLayout lives inside it; its 20-pixel side margins are set on plain LayoutParams
        // rather than through setMargin.
        FreeLayout freeLayout = new FreeLayout(context);
        RelativeLayout.LayoutParams marginLayout = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
        marginLayout.setMargins(20,0,20,0);
        scrollView.addView(freeLayout,marginLayout);
        detailLayout = freeLayout.addFreeView(new LinearLayout(context),LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT,new int[]{RelativeLayout.ALIGN_PARENT_TOP});
        detailLayout.setOrientation(LinearLayout.VERTICAL);
        detailLayout.setGravity(Gravity.CENTER);

        //设置焦点
        examNameEd.setNextFocusDownId(totalScoreEd.getId());

    }
}
