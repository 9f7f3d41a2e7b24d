/*
 * Builds the stay-notice form in code. Below a shared header it stacks a course name and date, a
 * student search field, and a row with a radio button, an "all students stay" label and a reason
 * editor that starts hidden. A content area between that row and a bottom "  送  出  " button holds
 * the student list. The course name, date and student rows start empty, so the code that uses this
 * layout must fill them in through the public fields.
 */
package com.solrerel.kaochiaoapp.layout.stay;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.RadioButton;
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

public class StayDetailLayout extends FreeLayout {
    public FreeTextView headerTv, DateTv, studentCountTv, saveImg, courceNameTv;
    public FreeEditText searchEd, stayNoteEd;
    public RecyclerView recyclerView_student;
    public ImageView backImg, msgBtn;
    public RadioButton checkImg;
    public FreeLayout studentFunctionLayout, checkLayout;

    public StayDetailLayout(Context context) {
        super(context);
        setFreeLayoutFF();
        setBackgroundColor(Color.parseColor("#E5E5E1"));

        ChildFormHeaderLayout headerLayout = addFreeView(new ChildFormHeaderLayout(context), MP, Global.toolBarHeight, null);
        backImg = headerLayout.backImg;
        // As in the other header-based screens, the header's saveImg slot becomes the menu button
        // here.
        msgBtn = headerLayout.saveImg;
        msgBtn.setImageResource(R.drawable.menu_btn);
        headerTv = headerLayout.headerTv;
        headerTv.setText("留 校 通 知");

        FreeLayout listLayout = addFreeView(new FreeLayout(context), MP, WC, null, headerLayout, new int[]{RelativeLayout.BELOW});

        // The course name and date both start blank. In each case, the explicit setTextColor after
        // setFreeText decides the colour shown.
        courceNameTv = listLayout.addFreeView(new FreeTextView(context), MP, WC, new int[]{RelativeLayout.ALIGN_PARENT_TOP});
        setFreeText(courceNameTv, Gravity.CENTER, 55, R.color._53809c, "");
        courceNameTv.setTextColor(Color.parseColor("#53809C"));
        setMargin(courceNameTv, 20, 40, 20, 0);

        DateTv = listLayout.addFreeView(new FreeTextView(context), MP, WC, null, courceNameTv, new int[]{RelativeLayout.BELOW});
        setFreeText(DateTv, Gravity.CENTER, 45, R.color._1a1a1a, "");
        DateTv.setTextColor(Color.parseColor("#1A1A1A"));
        setMargin(DateTv, 20, 20, 20, 0);

        // This search row is 90 units tall and is anchored below the course/date block. The edit
        // text fills the whole row.
        studentFunctionLayout = addFreeView(new FreeLayout(context), MP, 90, null, listLayout, new int[]{RelativeLayout.BELOW});
        setMargin(studentFunctionLayout, 20, 40, 20, 0);
        searchEd = studentFunctionLayout.addFreeView(new FreeEditText(context), MP, MP);
        setFreeEdit(searchEd, R.drawable.message_search, Color.BLACK, 45, R.color._b1b1b1, "學生查詢", 45);
        searchEd.setSingleLine(true);
        searchEd.setImeOptions(EditorInfo.IME_ACTION_DONE);
        searchEd.addTextChangedListener(TextWatcherUtil.getTextWatcher(5));

        // The search icon is added after the edit text, so it draws on top of the field's left
        // edge, centred vertically. Its 20-unit left margin insets it from that edge.
        ImageView searchBtn = studentFunctionLayout.addFreeView(new ImageView(context), 50, 50, new int[]{RelativeLayout.CENTER_VERTICAL, RelativeLayout.ALIGN_PARENT_LEFT});
        searchBtn.setImageResource(R.drawable.btn_search);
        setMargin(searchBtn, 20, 0, 0, 0);

        // The row has a radio button with its label to the right and the reason editor aligned to
        // the right edge. It has WC height, so the row grows with the multi-line editor.
        checkLayout = addFreeView(new FreeLayout(context), MP, WC, studentFunctionLayout, new int[]{RelativeLayout.BELOW});
        checkLayout.setBackgroundResource(R.drawable.stay_allstay);
        setMargin(checkLayout, 20, 30, 20, 0);
        checkImg = checkLayout.addFreeView(new RadioButton(context), WC, WC, new int[]{RelativeLayout.CENTER_VERTICAL});
        studentCountTv = checkLayout.addFreeView(new FreeTextView(context), WC, WC, new int[]{RelativeLayout.CENTER_VERTICAL}, checkImg, new int[]{RelativeLayout.RIGHT_OF});
        setFreeText(studentCountTv, Gravity.LEFT, 45, Color.BLACK, "全部學生\n均留校");

        // The reason editor is 640 units wide and allows several lines of text. Its text watcher
        // is given 300, which matches the hint. The minimum height is passed through
        // checkLayout.getResValue(140), not used as a raw pixel count.
        stayNoteEd = checkLayout.addFreeView(new FreeEditText(context), 640, WC, new int[]{RelativeLayout.CENTER_VERTICAL, RelativeLayout.ALIGN_PARENT_RIGHT});
        setFreeEdit(stayNoteEd, R.drawable.layout_corners_stroke, Color.BLACK, 45, R.color._b1b1b1, "留校原因，限制字數300字", 45);
        stayNoteEd.setImeOptions(EditorInfo.IME_ACTION_DONE);
        stayNoteEd.setSingleLine(false);
        stayNoteEd.addTextChangedListener(TextWatcherUtil.getTextWatcher(300));
        stayNoteEd.setMinHeight(checkLayout.getResValue(140));
        setMargin(stayNoteEd, 0, 20, 10, 20);
        // INVISIBLE hides the editor but keeps its space in the layout, unlike GONE. The row
        // therefore keeps its height when the editor is shown, and the list below does not jump.
        stayNoteEd.setVisibility(View.INVISIBLE);

        FreeLayout footerLayout = addFreeView(new FreeLayout(context), MP, 100, new int[]{RelativeLayout.ALIGN_PARENT_BOTTOM});
        setMargin(footerLayout, 0, 20, 0, 20);
        saveImg = footerLayout.addFreeView(new FreeTextView(context), 300, 100, new int[]{RelativeLayout.CENTER_IN_PARENT});
        setFreeText(saveImg, Gravity.CENTER, 45, Color.WHITE, "  送  出  ");
        saveImg.setBackgroundResource(R.drawable.info_foot);


        // The content area fills the space between the check row and the footer, and that area
        // bounds the student list. As on the browse screen, the footer is built first so it can
        // serve as the ABOVE anchor.
        FreeLayout contentLayout = addFreeView(new FreeLayout(context), MP, MP, null, checkLayout, new int[]{RelativeLayout.BELOW}, footerLayout, new int[]{RelativeLayout.ABOVE});

        recyclerView_student = contentLayout.addFreeView(new RecyclerView(context), MP, WC, null, studentFunctionLayout, new int[]{RelativeLayout.BELOW});
        recyclerView_student.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        recyclerView_student.setOverScrollMode(View.OVER_SCROLL_NEVER);
        setMargin(recyclerView_student, 20, 0, 20, 0);
    }

}
