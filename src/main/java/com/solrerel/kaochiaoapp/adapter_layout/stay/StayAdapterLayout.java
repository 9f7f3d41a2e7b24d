/*
 * Builds one list row for a stay-at-school entry: a course name line on top, then a horizontal
 * strip with the student name on the left and the roll-call status on the right, then a thin grey
 * divider. The three text views are public so a list adapter can fill them after construction, and
 * every text starts empty.
 */
package com.solrerel.kaochiaoapp.adapter_layout.stay;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.solrerel.freelayout.FreeLayout;
import com.solrerel.freelayout.FreeTextView;
import com.solrerel.kaochiaoapp.R;

public class StayAdapterLayout extends FreeLayout {

    //課程名稱
    public FreeTextView courceNameTv;

    //學生姓名
    public FreeTextView studentNameTv;

    //點名狀態
    public FreeTextView rollCallStatusTv;

    public StayAdapterLayout(Context ctx) {
        super(ctx);
        this.setFreeLayoutFW();

        //課程名稱
        courceNameTv = this.addFreeView(new FreeTextView(ctx), MP, MP, new int[]{ALIGN_PARENT_TOP});
        this.setFreeText(courceNameTv, Gravity.LEFT, 45, Color.BLACK, "");
        courceNameTv.setTextColor(Color.parseColor("#606060"));
        this.setMargin(courceNameTv, 0, 30, 0, 0);

        //姓名左方 狀態右方
        LinearLayout llayout = this.addFreeView(new LinearLayout(ctx), MP, WC, null, courceNameTv, new int[]{BELOW});
        llayout.setOrientation(LinearLayout.HORIZONTAL);
        llayout.setGravity(Gravity.CENTER_VERTICAL);
        this.setMargin(llayout, 0, 10, 0, 0);

        //學生姓名
        studentNameTv = this.addFreeLinearView(llayout, new FreeTextView(ctx), 0, WC, 3);
        this.setFreeText(studentNameTv, Gravity.LEFT, 45, Color.BLACK, "");
        studentNameTv.setTextColor(Color.parseColor("#1A1A1A"));

        //點名狀態
        rollCallStatusTv = this.addFreeLinearView(llayout, new FreeTextView(ctx), 0, WC, 7);
        this.setFreeText(rollCallStatusTv, Gravity.LEFT, 45, Color.BLACK, "");
        rollCallStatusTv.setTextColor(Color.parseColor("#1A1A1A"));

        // This full-width bar, 3 units tall and anchored below the strip, is the row separator.
        // Its 30-unit top margin matches the gap above the course name.
        LinearLayout ll = this.addFreeView(new LinearLayout(ctx), MP, 3, null, llayout, new int[]{BELOW});
        ll.setBackgroundResource(R.color._606060);
        this.setMargin(ll, 0, 30, 0, 0);
    }
}
