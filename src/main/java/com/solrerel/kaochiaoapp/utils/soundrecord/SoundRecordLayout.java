/*
 * Builds the recording screen in code: a header with back button and title, a large countdown
 * label, and a start button. A text view centred in the parent serves as the anchor. The label is
 * placed above it and the button image and its text below it. SoundRecord reads the four public
 * views to wire clicks and update text.
 */
package com.solrerel.kaochiaoapp.utils.soundrecord;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.widget.ImageView;

import com.solrerel.freelayout.FreeLayout;
import com.solrerel.freelayout.FreeTextView;
import com.solrerel.kaochiaoapp.R;
import com.solrerel.kaochiaoapp.layout.mainform.ChildFormHeaderLayout;
import com.solrerel.kaochiaoapp.utils.Global;

public class SoundRecordLayout extends FreeLayout {

    public ImageView backImg;
    public FreeTextView timeTv;
    public ImageView startImg;
    public FreeTextView startImgTv;

    public SoundRecordLayout(Context context) {
        super(context);

        setFreeLayoutFF();

        ChildFormHeaderLayout headerLayout = addFreeView(new ChildFormHeaderLayout(context), MP, Global.toolBarHeight, null);
        backImg = headerLayout.backImg;
        // The header's save image is hidden; this screen saves through its start button instead.
        headerLayout.saveImg.setVisibility(GONE);
        headerLayout.headerTv.setText("錄 製 音 檔");

        // Holds no text and fixes the vertical centre; the time label and both button views are
        // laid out relative to it rather than to the parent.
        FreeTextView anchor = addFreeView(new FreeTextView(context), MP, 100, new int[]{CENTER_IN_PARENT});
        timeTv = addFreeView(new FreeTextView(context), WC, WC, new int[]{CENTER_HORIZONTAL}, anchor, new int[]{ABOVE});
        // "3:00" matches the three-minute countdown in SoundRecord and shows until the first tick.
        setFreeText(timeTv, 0, 140, Color.BLACK, "3:00", Typeface.BOLD);
        setMargin(timeTv, 0, 0, 0, 30);

        startImg = addFreeView(new ImageView(context), 500, 150, new int[]{CENTER_HORIZONTAL}, anchor, new int[]{BELOW});
        setMargin(startImg, 0, 30, 0, 0);

        // Laid out below the same anchor as startImg, so the text sits over the image area.
        startImgTv = addFreeView(new FreeTextView(context), WC, WC, new int[]{CENTER_HORIZONTAL}, anchor, new int[]{BELOW});
        setFreeText(startImgTv, 0, 60, Color.WHITE, "   開始錄音   ");
        startImgTv.setBackgroundResource(R.drawable.info_foot);
        setMargin(startImgTv, 0, 50, 0, 0);

    }
}
