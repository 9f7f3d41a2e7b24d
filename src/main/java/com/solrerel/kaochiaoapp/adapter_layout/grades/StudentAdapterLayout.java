/*
 * Builds one white horizontal row for entering a student's result: the name, an editable score, a
 * read-only percentage and a multi-line comment. The single-space text views between them act as
 * fixed gaps. studentID is not set here; it stays 0 until the code that fills the row assigns it.
 */
package com.solrerel.kaochiaoapp.adapter_layout.grades;

import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.view.Gravity;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;

import com.solrerel.freelayout.FreeEditText;
import com.solrerel.freelayout.FreeLayout;
import com.solrerel.freelayout.FreeTextView;
import com.solrerel.kaochiaoapp.R;
import com.solrerel.kaochiaoapp.utils.TextWatcherUtil;

public class StudentAdapterLayout extends FreeLayout {
    public FreeEditText scoreEd, percentageEd, noteEd;
    public FreeTextView studentNameTv;
    public long studentID;

    public StudentAdapterLayout(Context context) {
        super(context);
        setFreeLayoutFW();
        LinearLayout mainLayout = addFreeView(new LinearLayout(context), MP, WC, null);
        setMargin(mainLayout, 0, 10, 0, 0);
        setPadding(mainLayout, 10, 10, 2, 10);
        mainLayout.setOrientation(LinearLayout.HORIZONTAL);
        mainLayout.setGravity(Gravity.CENTER);
        mainLayout.setBackgroundColor(Color.WHITE);

        // The name, score, percentage and comment columns carry weights 2.5, 2, 1.5 and 4, ten in
        // all. Each takes that many tenths of the width left after the spacers and padding, so 500
        // left over gives 125, 100, 75 and 200.
        studentNameTv = addFreeLinearView(mainLayout, new FreeTextView(context), 0, MP, 2.5f);
        setFreeText(studentNameTv, Gravity.CENTER_VERTICAL, 45, Color.BLACK, "");

        FreeTextView freeTextView = addFreeLinearView(mainLayout, new FreeTextView(context), WC, MP);
        setFreeText(freeTextView, Gravity.CENTER, 30, Color.BLACK, " ");


        scoreEd = addFreeLinearView(mainLayout, new FreeEditText(context), 0, 120, 2.0f);
        setFreeEdit(scoreEd, R.drawable.layout_corners_stroke, Color.BLACK, 45, R.color._b1b1b1, "數字", 45);
        scoreEd.setGravity(Gravity.CENTER);
        scoreEd.setInputType(InputType.TYPE_CLASS_NUMBER);
        scoreEd.setSingleLine(true);
        // IME_ACTION_NEXT sends the keyboard on to the next field, and select-all on focus lets
        // typing replace the old score.
        scoreEd.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        scoreEd.setSelectAllOnFocus(true);
        // Set after setInputType, this key listener limits input to digits and a dot, so a decimal
        // score such as 87.5 can be typed.
        scoreEd.setKeyListener(DigitsKeyListener.getInstance("0123456789."));

        FreeTextView freeTextView1 = addFreeLinearView(mainLayout, new FreeTextView(context), WC, MP);
        setFreeText(freeTextView1, Gravity.CENTER, 30, Color.BLACK, " ");


        percentageEd = addFreeLinearView(mainLayout, new FreeEditText(context), 0, 120, 1.5f);
        setFreeEdit(percentageEd, Gravity.CENTER, 45, Color.BLACK, R.color.white);
        percentageEd.setBackgroundResource(R.drawable.layout_corners_stroke);
        percentageEd.setSingleLine(true);
        // Disabled so the user cannot type here; only code sets the percentage.
        percentageEd.setEnabled(false);


        FreeTextView freeTextView2 = addFreeLinearView(mainLayout, new FreeTextView(context), WC, MP);
        setFreeText(freeTextView2, Gravity.CENTER, 40, Color.BLACK, " ");

        noteEd = addFreeLinearView(mainLayout, new FreeEditText(context), 0, WC, 4.0f);
        setFreeEdit(noteEd, R.drawable.layout_corners_stroke, Color.BLACK, 45, R.color._b1b1b1, "限1000字", 45);
        noteEd.setMinHeight(getResValue(120));
        noteEd.setGravity(Gravity.CENTER_VERTICAL);
        noteEd.setBackgroundResource(R.drawable.layout_corners_stroke);
        noteEd.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        // The 1000 given to the watcher matches the limit named in the hint.
        noteEd.addTextChangedListener(TextWatcherUtil.getTextWatcher(1000));
        noteEd.setSingleLine(false);


    }
}
