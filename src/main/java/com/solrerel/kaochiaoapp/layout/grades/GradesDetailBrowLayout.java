/*
 * Builds a grade-detail screen from top to bottom. It stacks a header bar, the exam name, a
 * course-and-date row, a three-column summary of total, average and percentage, a table title bar,
 * a list of rows and a bottom button. Each block is placed BELOW or ABOVE a view created earlier,
 * so the order of the addFreeView calls matters: a view must exist before a later rule can refer
 * to it. The public fields let a screen fill in the texts and list and wire up the buttons. No
 * values, adapter or listeners are set here.
 */
package com.solrerel.kaochiaoapp.layout.grades;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrerel.freelayout.FreeLayout;
import com.solrerel.freelayout.FreeTextView;
import com.solrerel.kaochiaoapp.R;
import com.solrerel.kaochiaoapp.layout.mainform.ChildFormHeaderLayout;
import com.solrerel.kaochiaoapp.utils.Global;

public class GradesDetailBrowLayout extends FreeLayout {

    public ImageView backImg;
    public ImageView msgBtn;
    public FreeTextView headerTv;
    public FreeTextView examNameTv;
    public FreeTextView courceNameTv;
    public FreeTextView examDateTv;
    public FreeTextView totalScoreTv;
    public FreeTextView averageTv;
    public FreeTextView percentageTv;
    public FreeTextView saveImg;
    public RecyclerView recyclerView;

    public GradesDetailBrowLayout(Context context) {
        super(context);
        this.setFreeLayoutFF();

        this.setBackgroundColor(Color.parseColor("#E5E5E1"));

        // The header's saveImg is exposed here as msgBtn and given the menu_btn image.
        ChildFormHeaderLayout header = this.addFreeView(new ChildFormHeaderLayout(context), MP, Global.toolBarHeight, null);
        backImg = header.backImg;
        msgBtn = header.saveImg;
        msgBtn.setImageResource(R.drawable.menu_btn);
        headerTv = header.headerTv;
        headerTv.setText("成 績 通 知");

        // Sits below the header and starts empty until a screen fills examNameTv.
        examNameTv = addFreeView(new FreeTextView(context), MP, WC, null, header, new int[]{RelativeLayout.BELOW});
        this.setFreeText(examNameTv, Gravity.CENTER, 55, R.color._53809c, "");
        examNameTv.setTextColor(Color.parseColor("#53809C"));
        this.setMargin(examNameTv, 20, 15, 20, 0);

        // This inner layout holds the course name and exam date on one line under the exam name.
        FreeLayout examInfoLayout = addFreeView(new FreeLayout(context), MP, WC, null, examNameTv, new int[]{RelativeLayout.BELOW});
        this.setMargin(examInfoLayout, 20, 15, 20, 0);
        // examDateTv is added first so courceNameTv can be placed LEFT_OF it. The course name then
        // gets whatever width the date leaves.
        examDateTv = examInfoLayout.addFreeView(new FreeTextView(context), WC, WC, new int[]{RelativeLayout.ALIGN_PARENT_RIGHT});
        this.setFreeText(examDateTv, Gravity.CENTER, 45, R.color._1a1a1a, "");
        examDateTv.setTextColor(Color.parseColor("#1A1A1A"));

        courceNameTv = examInfoLayout.addFreeView(new FreeTextView(context), WC, WC, new int[]{RelativeLayout.ALIGN_PARENT_LEFT}, examDateTv, new int[]{RelativeLayout.LEFT_OF});
        this.setFreeText(courceNameTv, Gravity.LEFT, 45, R.color._53809c, "");
        courceNameTv.setTextColor(Color.parseColor("#1A1A1A"));

        // A fixed 170-high horizontal row that holds the three score columns.
        LinearLayout scoreRowLayout = addFreeView(new LinearLayout(context), MP, 170, null, examInfoLayout, new int[]{RelativeLayout.BELOW});
        scoreRowLayout.setOrientation(LinearLayout.HORIZONTAL);
        this.setMargin(scoreRowLayout, 20, 20, 20, 0);

        // With width 0 and weights of 1.0, 0.1, 1.0, 0.1 and 1.0 (a total of 3.2), each score
        // column takes 1.0/3.2, about 31% of the row, and each spacer about 3%.
        LinearLayout totalColumnLayout = addFreeLinearView(scoreRowLayout, new LinearLayout(context), 0, MP, 1.0f);
        totalColumnLayout.setOrientation(LinearLayout.VERTICAL);
        totalColumnLayout.setGravity(Gravity.CENTER);

        // An empty text view that serves only as the gap between the total and average columns.
        FreeTextView totalSpaceTv = addFreeLinearView(scoreRowLayout, new FreeTextView(context), 0, MP, 0.1f);
        LinearLayout averageColumnLayout = addFreeLinearView(scoreRowLayout, new LinearLayout(context), 0, MP, 1.0f);
        averageColumnLayout.setOrientation(LinearLayout.VERTICAL);
        averageColumnLayout.setGravity(Gravity.CENTER);

        // A second spacer, between the average and percentage columns.
        FreeTextView averageSpaceTv = addFreeLinearView(scoreRowLayout, new FreeTextView(context), 0, MP, 0.1f);
        LinearLayout percentageColumnLayout = addFreeLinearView(scoreRowLayout, new LinearLayout(context), 0, MP, 1.0f);
        percentageColumnLayout.setOrientation(LinearLayout.VERTICAL);
        percentageColumnLayout.setGravity(Gravity.CENTER);

        // Within each column, the title and value cells split the height by weights 4 and 6. Out
        // of the 170-high row, that gives the title about 68 and the value about 102.
        FreeTextView totalTitleTv = addFreeLinearView(totalColumnLayout, new FreeTextView(context), MP, 0, 4.0f);
        this.setFreeText(totalTitleTv, Gravity.CENTER, 45, Color.WHITE, "總分");
        totalTitleTv.setBackgroundResource(R.drawable.grades_score_top);
        totalScoreTv = addFreeLinearView(totalColumnLayout, new FreeTextView(context), MP, 0, 6.0f);
        this.setFreeText(totalScoreTv, Gravity.CENTER, 45, Color.BLACK, "");
        totalScoreTv.setBackgroundResource(R.drawable.grades_score_bottom);

        FreeTextView averageTitleTv = addFreeLinearView(averageColumnLayout, new FreeTextView(context), MP, 0, 4.0f);
        this.setFreeText(averageTitleTv, Gravity.CENTER, 45, Color.WHITE, "平均成績");
        averageTitleTv.setBackgroundColor(Color.parseColor("#AFAFAF"));
        averageTitleTv.setBackgroundResource(R.drawable.grades_score_top);
        averageTv = addFreeLinearView(averageColumnLayout, new FreeTextView(context), MP, 0, 6.0f);
        this.setFreeText(averageTv, Gravity.CENTER, 45, Color.BLACK, "");
        averageTv.setBackgroundResource(R.drawable.grades_score_bottom);

        FreeTextView percentageTitleTv = addFreeLinearView(percentageColumnLayout, new FreeTextView(context), MP, 0, 4.0f);
        this.setFreeText(percentageTitleTv, Gravity.CENTER, 45, Color.WHITE, "平均百分比");
        percentageTitleTv.setBackgroundResource(R.drawable.grades_score_top);
        percentageTv = addFreeLinearView(percentageColumnLayout, new FreeTextView(context), MP, 0, 6.0f);
        this.setFreeText(percentageTv, Gravity.CENTER, 45, Color.BLACK, "");
        percentageTv.setBackgroundResource(R.drawable.grades_score_bottom);

        // A 90-high title bar for the list, placed under the score row.
        LinearLayout tableTitleLayout = addFreeView(new LinearLayout(context), MP, 90, null, scoreRowLayout, new int[]{RelativeLayout.BELOW});
        this.setMargin(tableTitleLayout, 20, 30, 20, 0);
        tableTitleLayout.setOrientation(LinearLayout.HORIZONTAL);
        tableTitleLayout.setGravity(Gravity.CENTER);
        tableTitleLayout.setBackgroundResource(R.drawable.grades_tilte_top);

        // An empty fixed cell, Global.btnSize + 10 wide, takes the left edge before the weighted
        // titles share the remaining width.
        FreeTextView tableTitleEmpty = addFreeLinearView(tableTitleLayout, new FreeTextView(context), Global.btnSize + 10, Global.btnSize);
        // The four titles split the remaining width by weights 4, 3, 3 and 5, a total of 15. The
        // name title gets 4/15, about 27%, and the last title 5/15, one third.
        FreeTextView titleH3Tv = addFreeLinearView(tableTitleLayout, new FreeTextView(context), 0, MP, 4.0f);
        this.setFreeText(titleH3Tv, Gravity.CENTER, 45, Color.WHITE, "學生姓名");
        // Reassigning titleH3Tv only drops the local reference; each call still adds a new view to
        // the bar.
        titleH3Tv = addFreeLinearView(tableTitleLayout, new FreeTextView(context), 0, MP, 3.0f);
        this.setFreeText(titleH3Tv, Gravity.CENTER, 45, Color.WHITE, "成績");
        titleH3Tv = addFreeLinearView(tableTitleLayout, new FreeTextView(context), 0, MP, 3.0f);
        this.setFreeText(titleH3Tv, Gravity.CENTER, 45, Color.WHITE, "百分比");
        titleH3Tv = addFreeLinearView(tableTitleLayout, new FreeTextView(context), 0, MP, 5.0f);
        this.setFreeText(titleH3Tv, Gravity.CENTER, 45, Color.WHITE, "評語");

        // Added before the list so the list can be placed ABOVE it. ALIGN_PARENT_BOTTOM pins this
        // bar to the bottom of the layout.
        FreeLayout bottomLayout = addFreeView(new FreeLayout(context), MP, 100, new int[]{RelativeLayout.ALIGN_PARENT_BOTTOM});
        this.setMargin(bottomLayout, 0, 20, 0, 20);
        // saveImg is a text view with the info_foot background, 300 by 100 and centered in the
        // bottom bar, so it works as the button.
        saveImg = bottomLayout.addFreeView(new FreeTextView(context), 300, 100, new int[]{RelativeLayout.CENTER_IN_PARENT});
        this.setFreeText(saveImg, Gravity.CENTER, 45, Color.WHITE, "  修  改  ");
        saveImg.setBackgroundResource(R.drawable.info_foot);

        // The list's height is bounded by BELOW the title bar and ABOVE the bottom bar. It
        // therefore stays between them and does not push the button off screen.
        recyclerView = this.addFreeView(new RecyclerView(context), MP, WC, null, tableTitleLayout, new int[]{RelativeLayout.BELOW}, bottomLayout, new int[]{RelativeLayout.ABOVE});
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        recyclerView.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);

        // The first and third margin values of 20 match those of the title bar and score row
        // above, so the list lines up with them.
        setMargin(recyclerView, 20, 0, 20, 0);
    }
}
