/*
 * Builds one row of a stay-at-school browse list as a single horizontal strip: a sequence number,
 * the student name, the stay reason and a sign-in indicator image, followed by a grey divider. The
 * fields are public so an adapter can set the texts and swap the indicator, which starts with the
 * btn_nocheck drawable.
 */
package com.solrerel.kaochiaoapp.adapter_layout.stay;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solrerel.freelayout.FreeLayout;
import com.solrerel.freelayout.FreeTextView;
import com.solrerel.kaochiaoapp.R;
import com.solrerel.kaochiaoapp.utils.Global;

public class StayBrowAdapterLayout extends FreeLayout {

    //序號
    public FreeTextView noTv;

    //學生姓名
    public FreeTextView studentNameTv;

    //留校原因
    public FreeTextView stayNoteTv;

    //是否簽到
    public ImageView isSignImg;

    public StayBrowAdapterLayout(Context ctx) {
        super(ctx);
        this.setFreeLayoutFW();

        // The strip has no placement rule of its own. The divider later anchors BELOW it, so the
        // strip must exist before the divider is added.
        LinearLayout llayout = this.addFreeView(new LinearLayout(ctx), MP, WC, null);
        llayout.setOrientation(LinearLayout.HORIZONTAL);
        llayout.setGravity(Gravity.CENTER);
        this.setMargin(llayout, 0, 30, 0, 0);

        //編號
        noTv = this.addFreeLinearView(llayout, new FreeTextView(ctx), 0, WC, 1);
        this.setFreeText(noTv, Gravity.LEFT, 50, Color.BLACK, "");
        noTv.setTextColor(Color.parseColor("#606060"));

        //學生姓名
        studentNameTv = this.addFreeLinearView(llayout, new FreeTextView(ctx), 0, WC, 3);
        this.setFreeText(studentNameTv, Gravity.LEFT, 50, Color.BLACK, "");
        studentNameTv.setTextColor(Color.parseColor("#606060"));

        //留校原因
        stayNoteTv = this.addFreeLinearView(llayout, new FreeTextView(ctx), 0, WC, 6);
        this.setFreeText(stayNoteTv, Gravity.LEFT, 50, Color.BLACK, "");
        stayNoteTv.setTextColor(Color.parseColor("#606060"));

        //是否簽到
        isSignImg = this.addFreeLinearView(llayout, new ImageView(ctx), Global.btnSize, Global.btnSize);
        isSignImg.setBackgroundResource(R.drawable.btn_nocheck);

        LinearLayout ll = this.addFreeView(new LinearLayout(ctx), MP, 3, null, llayout, new int[]{BELOW});
        ll.setBackgroundResource(R.color._606060);
        this.setMargin(ll, 0, 30, 0, 0);
    }
}
