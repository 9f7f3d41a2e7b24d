/*
 * Builds one grade-detail row as a white, centred horizontal strip. It holds a number, a 100 by
 * 140 box with an 80 by 80 image centred in it, then student name, score, percentage and comment
 * columns. The four text columns start with placeholder labels that the caller replaces.
 */
package com.solrerel.kaochiaoapp.adapter_layout.grades;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solrerel.freelayout.FreeLayout;
import com.solrerel.freelayout.FreeTextView;

public class GradesDetailBrowLayout extends FreeLayout {
    public FreeTextView num, studentNameTv, scoreTv, percentageTv, noteTv;
    public ImageView isSignImg;

    public GradesDetailBrowLayout(Context context) {
        super(context);
        setFreeLayoutFW();

        LinearLayout mainLayout = addFreeView(new LinearLayout(context), MP, WC, null);
        mainLayout.setOrientation(LinearLayout.HORIZONTAL);
        mainLayout.setGravity(Gravity.CENTER);
        mainLayout.setBackgroundColor(Color.WHITE);
        setMargin(mainLayout, 0, 10, 0, 0);


        num = addFreeLinearView(mainLayout, new FreeTextView(context), WC, WC, 0.0f);
        setFreeText(num, Gravity.LEFT, 45, Color.BLACK, "");

        FreeLayout isSignLayout = addFreeLinearView(mainLayout, new FreeLayout(context), 100, 140, 0.0f);
        isSignImg = isSignLayout.addFreeView(new ImageView(context), 80, 80, new int[]{CENTER_IN_PARENT});

        // Width 0 with a weight means the four text columns share only the width left after num
        // and the image box, in the ratio 4:3:3:5. For example, 600 left over gives the name 160,
        // score and percentage 120 each, and the comment 200.
        studentNameTv = addFreeLinearView(mainLayout, new FreeTextView(context), 0, WC, 4.0f);
        setFreeText(studentNameTv, Gravity.LEFT, 45, Color.BLACK, "學生姓名");

        scoreTv = addFreeLinearView(mainLayout, new FreeTextView(context), 0, WC, 3.0f);
        setFreeText(scoreTv, Gravity.CENTER, 45, Color.BLACK, "成績");


        percentageTv = addFreeLinearView(mainLayout, new FreeTextView(context), 0, WC, 3.0f);
        setFreeText(percentageTv, Gravity.CENTER, 45, Color.BLACK, "百分比");

        noteTv = addFreeLinearView(mainLayout, new FreeTextView(context), 0, WC, 5.0f);
        setFreeText(noteTv, Gravity.LEFT, 45, Color.BLACK, "評語");

    }
}
