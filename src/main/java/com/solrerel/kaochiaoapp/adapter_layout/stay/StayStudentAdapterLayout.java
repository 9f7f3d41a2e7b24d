/*
 * Builds one row of the stay-at-school selection list inside a framed container. The left side
 * holds a radio button with the student name beside it, and the right side holds a multi-line
 * input for the stay reason. A status text is also placed on the right but starts GONE, so it
 * takes no space until an adapter shows it. All fields are public so an adapter can bind data,
 * read the typed reason and track the radio button's state.
 */
package com.solrerel.kaochiaoapp.adapter_layout.stay;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.RadioButton;

import com.solrerel.freelayout.FreeEditText;
import com.solrerel.freelayout.FreeLayout;
import com.solrerel.freelayout.FreeTextView;
import com.solrerel.kaochiaoapp.R;
import com.solrerel.kaochiaoapp.utils.TextWatcherUtil;

public class StayStudentAdapterLayout extends FreeLayout {

    public FreeLayout mainLayout;
    public FreeEditText stayNoteEd;

    //學生姓名
    public FreeTextView studentNameTv;

    //選取按鈕
    public RadioButton stayRd;

    //狀態訊息
    public FreeTextView rollCallStatusTv;

    public StayStudentAdapterLayout(Context ctx) {
        super(ctx);
        this.setFreeLayoutFW();

        //外框
        mainLayout = this.addFreeView(new FreeLayout(ctx), MP, WC);
        mainLayout.setBackgroundResource(R.drawable.message_append);
        this.setMargin(mainLayout, 0, 30, 0, 0);

        //留校原因
        stayNoteEd = mainLayout.addFreeView(new FreeEditText(ctx), 640, WC, new int[]{CENTER_VERTICAL, ALIGN_PARENT_RIGHT});
        this.setFreeEdit(stayNoteEd, R.drawable.layout_corners_stroke, Color.BLACK, 45, R.color._b1b1b1, "留校原因，限制字數300字", 45);
        stayNoteEd.setImeOptions(EditorInfo.IME_ACTION_DONE);
        stayNoteEd.setSingleLine(false);
        // The 300 passed to the watcher matches the 300-character limit in the hint.
        // setSingleLine(false) lets the text wrap, and setMinHeight with getResValue(140) keeps
        // the box at least 140 design units tall when empty.
        stayNoteEd.addTextChangedListener(TextWatcherUtil.getTextWatcher(300));
        stayNoteEd.setMinHeight(mainLayout.getResValue(140));
        this.setMargin(stayNoteEd, 0, 20, 10, 20);

        //選取按鈕
        stayRd = mainLayout.addFreeView(new RadioButton(ctx), WC, WC, new int[]{CENTER_VERTICAL});

        //學生姓名
        studentNameTv = mainLayout.addFreeView(new FreeTextView(ctx), WC, WC, new int[]{CENTER_VERTICAL}, stayRd, new int[]{RIGHT_OF});
        this.setFreeText(studentNameTv, Gravity.LEFT, 45, Color.BLACK, "");

        //狀態訊息
        rollCallStatusTv = mainLayout.addFreeView(new FreeTextView(ctx), WC, WC, new int[]{CENTER_VERTICAL, ALIGN_PARENT_RIGHT});
        this.setFreeText(rollCallStatusTv, Gravity.LEFT, 45, Color.BLACK, "");
        rollCallStatusTv.setTextColor(Color.parseColor("#606060"));
        // The 400-unit right margin shifts the status text left from the parent's right edge,
        // which it shares with the reason box.
        this.setMargin(rollCallStatusTv, 0, 0, 400, 0);

        rollCallStatusTv.setVisibility(View.GONE);
    }
}
