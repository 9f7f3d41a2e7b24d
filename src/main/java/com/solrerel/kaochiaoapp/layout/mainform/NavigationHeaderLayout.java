/*
 * Builds the dark blue top of a navigation panel: one 130-high row holding an 80-square home icon
 * at the left and a home text label to its right.
 */
package com.solrerel.kaochiaoapp.layout.mainform;

import android.content.Context;
import android.graphics.Color;
import android.widget.ImageView;

import com.solrerel.freelayout.FreeLayout;
import com.solrerel.freelayout.FreeTextView;
import com.solrerel.kaochiaoapp.R;

public class NavigationHeaderLayout extends FreeLayout {
    public FreeTextView backMainImg;
    public NavigationHeaderLayout(Context context) {
        super(context);
        setFreeLayoutFW();
        setBackgroundColor(Color.parseColor("#1A5773"));
        FreeLayout btn = addFreeView(new FreeLayout(context), MP, 130);
        // Offsets the row 30 from the left and 20 from the top.
        setMargin(btn,30,20,0,0);

        ImageView homeImg = btn.addFreeView(new ImageView(context), 80,80,new int[]{CENTER_IN_PARENT,ALIGN_PARENT_LEFT});
        homeImg.setImageResource(R.drawable.navigation_home);

        // The text fills the rest of the row to the icon's right, 30 in from the icon, and is
        // public so outside code can reach it.
        backMainImg = btn.addFreeView(new FreeTextView(context),MP,MP,new int[]{CENTER_IN_PARENT},homeImg,new int[]{RIGHT_OF});
        setFreeText(backMainImg,19,60,Color.WHITE,"首頁");
        setMargin(backMainImg,30,0,0,0);
    }
}
