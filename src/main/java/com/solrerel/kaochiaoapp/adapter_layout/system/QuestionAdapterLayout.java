/*
 * Builds one row of a question list: a fixed-size sys_q icon at the left, the question text to its
 * right and a grey divider below. Only the text view is exposed, so an adapter sets the question
 * while the icon stays the same for every row.
 */
package com.solrerel.kaochiaoapp.adapter_layout.system;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solrerel.freelayout.FreeLayout;
import com.solrerel.freelayout.FreeTextView;
import com.solrerel.kaochiaoapp.R;
import com.solrerel.kaochiaoapp.utils.Global;

public class QuestionAdapterLayout extends FreeLayout {

    public FreeTextView question;

    public QuestionAdapterLayout(Context ctx) {
        super(ctx);
        this.setFreeLayoutFW();

        FreeLayout flayout = this.addFreeView(new FreeLayout(ctx), MP, WC, new int[]{ALIGN_PARENT_TOP});
        this.setMargin(flayout, 0, 30, 0, 0);

        //q圖
        ImageView q = flayout.addFreeView(new ImageView(ctx), Global.btnSize, Global.btnSize, new int[]{CENTER_VERTICAL});
        q.setBackgroundResource(R.drawable.sys_q);

        //問題
        question = flayout.addFreeView(new FreeTextView(ctx), MP, WC, new int[]{CENTER_VERTICAL}, q, new int[]{RIGHT_OF});
        this.setFreeText(question, Gravity.LEFT|Gravity.CENTER_VERTICAL, 45, Color.BLACK, "");
        question.setTextColor(Color.parseColor("#606060"));
        this.setMargin(question, 10, 0, 0, 0);

        // The 3-unit bar below the inner layout is the divider, coloured by value here and not by
        // a resource.
        LinearLayout ll = this.addFreeView(new LinearLayout(ctx), MP, 3, null, flayout, new int[]{BELOW});
        ll.setBackgroundColor(Color.parseColor("#606060"));
        this.setMargin(ll, 0, 30, 0, 0);
    }
}
