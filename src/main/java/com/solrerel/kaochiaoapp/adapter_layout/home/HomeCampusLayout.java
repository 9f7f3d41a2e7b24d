/*
 * Builds one campus tile: a 230 by 230 box with a background, a 175 by 175 image at its top centre
 * showing a default school picture, and a bold campus name below the image.
 */
package com.solrerel.kaochiaoapp.adapter_layout.home;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.widget.ImageView;

import com.solrerel.freelayout.FreeLayout;
import com.solrerel.freelayout.FreeTextView;
import com.solrerel.kaochiaoapp.R;

public class HomeCampusLayout extends FreeLayout{
    public ImageView imageView;
    public FreeTextView schoolTv;
    public HomeCampusLayout(Context context) {
        super(context);
        setFreeLayoutWW();
        FreeLayout mainLayout = addFreeView(new FreeLayout(context), 230, 230);
        // Leaves a gap of 20 to the right of each tile.
        setMargin(mainLayout, 0, 0, 20, 0);
        mainLayout.setBackgroundResource(R.drawable.home_campus_bg);

        imageView = mainLayout.addFreeView(new ImageView(context), 175, 175,  new int[]{ALIGN_PARENT_TOP, CENTER_HORIZONTAL});
        imageView.setImageResource(R.drawable.school_s);

        schoolTv = mainLayout.addFreeView(new FreeTextView(context), MP, WC, null, imageView, new int[]{BELOW});
        setFreeText(schoolTv, Gravity.CENTER_HORIZONTAL, 35, Color.BLACK, "", Typeface.BOLD);

        // Set after setFreeText, so this color replaces the black passed there.
        schoolTv.setTextColor(Color.parseColor("#6399BB"));
    }
}
