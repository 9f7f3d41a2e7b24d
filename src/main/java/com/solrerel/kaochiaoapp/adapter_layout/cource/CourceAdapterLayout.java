/*
 * Builds one selectable course row. An 80 by 80 square on the left stacks a RadioButton over an
 * image, a campus name is pinned to the right, and the course text stretches between them. Both
 * texts start empty for the caller to fill.
 */
package com.solrerel.kaochiaoapp.adapter_layout.cource;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.solrerel.freelayout.FreeLayout;
import com.solrerel.freelayout.FreeTextView;
import com.solrerel.kaochiaoapp.R;

public class CourceAdapterLayout extends FreeLayout {
    public FreeLayout mainLayout;
    public FreeTextView campusName, courceTv;
    public RadioButton radioButton;
    public ImageView selectImg;

    public CourceAdapterLayout(Context context) {
        super(context);
        setFreeLayoutFW();

        mainLayout = addFreeView(new FreeLayout(context), MP, WC);
        setMargin(mainLayout, 0, 30, 0, 0);

        FreeLayout radioLayout = mainLayout.addFreeView(new FreeLayout(context), 80, 80, new int[]{ALIGN_PARENT_LEFT, CENTER_VERTICAL});
        selectImg = radioLayout.addFreeView(new ImageView(context), MP, MP);
        selectImg.setBackgroundResource(R.drawable.btn_nochecked);
        // Added after selectImg with the same MP by MP size, so it is drawn over the image in the
        // same square.
        radioButton = radioLayout.addFreeView(new RadioButton(context), MP, MP);

        campusName = mainLayout.addFreeView(new FreeTextView(context), WC, WC, new int[]{ALIGN_PARENT_RIGHT});
        setFreeText(campusName, Gravity.RIGHT, 30, Color.BLACK, "");
        courceTv = mainLayout.addFreeView(new FreeTextView(context), MP, WC, null, radioLayout, new int[]{RIGHT_OF}, campusName, new int[]{LEFT_OF});
        setFreeText(courceTv, Gravity.LEFT, 50, Color.BLACK, "");
        setMargin(courceTv, 10, 0, 10, 0);
        // Set after setFreeText, so this grey replaces the black passed there.
        courceTv.setTextColor(Color.parseColor("#606060"));



    }

}
