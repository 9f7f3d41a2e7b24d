/*
 * Adds a Toolbar with zero height and hides it at once, so this header takes up no visible space.
 */
package com.solrerel.kaochiaoapp.layout.mainform;

import android.content.Context;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import com.solrerel.freelayout.FreeLayout;
import com.solrerel.freelayout.FreeTextView;

public class MainFormHeaderLayout extends FreeLayout {
    public Toolbar toolbar;
    public FreeTextView headerTv,saveImgTxt;
    public ImageView saveImg;

    public MainFormHeaderLayout(Context context) {
        super(context);
        setFreeLayoutFW();

        toolbar = addFreeView(new Toolbar(context), MP,0);
        toolbar.setVisibility(GONE);
    }
}
