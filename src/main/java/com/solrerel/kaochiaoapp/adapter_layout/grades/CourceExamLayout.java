/*
 * Builds one exam row. The exam date is pinned top-right, the course name runs from the top-left
 * up to the date, the exam name sits in bold beneath the course name, and a thin divider runs
 * under the whole block. All texts start empty and are filled by the caller.
 */
package com.solrerel.kaochiaoapp.adapter_layout.grades;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.solrerel.freelayout.FreeLayout;
import com.solrerel.freelayout.FreeTextView;
import com.solrerel.kaochiaoapp.R;

public class CourceExamLayout extends FreeLayout {
    public FreeTextView examDateTv, courceNameTv, examNameTv;
    public FreeLayout mainLayout;

    public CourceExamLayout(Context context) {
        super(context);
        setFreeLayoutFW();


        mainLayout = addFreeView(new FreeLayout(context), MP, WC);
        setMargin(mainLayout, 0, 30, 0, 0);

        examDateTv = mainLayout.addFreeView(new FreeTextView(context), WC, WC, new int[]{ALIGN_PARENT_RIGHT, ALIGN_PARENT_TOP});
        setFreeText(examDateTv, Gravity.RIGHT, 40, Color.BLACK, "");
        examDateTv.setTextColor(Color.parseColor("#606060"));
        // LEFT_OF examDateTv keeps a long course name from running under the date, and the right
        // margin of 10 leaves a gap between them.
        courceNameTv = mainLayout.addFreeView(new FreeTextView(context), MP, MP, new int[]{ALIGN_PARENT_LEFT, ALIGN_PARENT_TOP}, examDateTv, new int[]{LEFT_OF});
        setFreeText(courceNameTv, Gravity.LEFT, 40, Color.BLACK, "");
        setMargin(courceNameTv, 0, 0, 10, 0);
        courceNameTv.setTextColor(Color.parseColor("#606060"));
        examNameTv = mainLayout.addFreeView(new FreeTextView(context), MP, MP, new int[]{ALIGN_PARENT_LEFT}, courceNameTv, new int[]{BELOW});
        setFreeText(examNameTv, Gravity.LEFT, 45, Color.BLACK, "", Typeface.BOLD);
        setMargin(examNameTv, 0, 10, 0, 0);
        examNameTv.setTextColor(Color.parseColor("#1A1A1A"));

        // Added to this layout rather than mainLayout and placed BELOW mainLayout, so the 3-high
        // divider spans the full width under all the texts, 30 below them.
        LinearLayout lineLayout = addFreeView(new LinearLayout(context), MP, 3, mainLayout, new int[]{BELOW});
        lineLayout.setBackgroundResource(R.color._606060);
        setMargin(lineLayout, 0, 30, 0, 0);


    }
}
