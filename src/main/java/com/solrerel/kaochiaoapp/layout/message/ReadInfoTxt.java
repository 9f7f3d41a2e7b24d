/*
 * Builds one read-status label: a 40×40 oval shape centred vertically, with a text view 30 units
 * to its right. The text starts empty; callers set it through the public text field.
 */
package com.solrerel.kaochiaoapp.layout.message;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;

import com.solrerel.freelayout.FreeLayout;
import com.solrerel.freelayout.FreeTextView;
import com.solrerel.kaochiaoapp.R;

public class ReadInfoTxt extends FreeLayout {
    public FreeTextView text;
    public ReadInfoTxt(Context context) {
        super(context);
        setFreeLayoutWW();

        FreeLayout count = addFreeView(new FreeLayout(context),40,40,new int[]{CENTER_VERTICAL});
        count.setBackgroundResource(R.drawable.oval_bg);

        text = addFreeView(new FreeTextView(context),WC,WC,new int[]{CENTER_VERTICAL},count,new int[]{RIGHT_OF});
        setFreeText(text, Gravity.CENTER_VERTICAL,40,Color.parseColor("#638FB1"),"");
        setMargin(text,30,0,0,0);
    }
}
