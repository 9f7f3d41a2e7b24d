/*
 * Builds a screen that shows a single image. A header supplies backImg and downloadBtn (its save
 * icon) and has its title hidden. Below it, curriculumImg fills a ZoomLayout, and a white label
 * sits over the top-right corner. The constructor creates views but sets no image or handlers;
 * callers fill curriculumImg and wire the exposed views.
 */
package com.solrerel.kaochiaoapp.layout.home;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import com.solrerel.freelayout.FreeLayout;
import com.solrerel.freelayout.FreeTextView;
import com.solrerel.kaochiaoapp.R;
import com.solrerel.kaochiaoapp.layout.mainform.ChildFormHeaderLayout;
import com.solrerel.kaochiaoapp.utils.ZoomLayout;

public class HomeInfoDownloadLayout extends FreeLayout {

    public ImageView backImg;
    public ImageView curriculumImg;
    public ImageView downloadBtn;

    public HomeInfoDownloadLayout(Context context) {
        super(context);
        setFreeLayoutFF();
        setBackgroundResource(R.color.dmBack);
        ChildFormHeaderLayout head = addFreeView(new ChildFormHeaderLayout(context), MP, WC, new int[]{ALIGN_PARENT_TOP});
        backImg = head.backImg;
        downloadBtn = head.saveImg;
        head.headerTv.setVisibility(View.GONE);

        ZoomLayout zoomLayout = addFreeView(new ZoomLayout(context), MP, MP, null, head, new int[]{BELOW});
        curriculumImg = zoomLayout.addFreeView(new ImageView(context), MP, MP, null);

        // Added last and aligned to the parent's top-right, so it is drawn over the header rather
        // than beside it. It is only a label; the header's save icon is what this class exposes as
        // downloadBtn.
        FreeTextView downloadTv = addFreeView(new FreeTextView(context), WC, WC, new int[]{ALIGN_PARENT_TOP, ALIGN_PARENT_RIGHT});
        setFreeText(downloadTv, Gravity.LEFT, 50, Color.WHITE, "下載");
        setMargin(downloadTv, 0, 20, 50, 0);
    }

}
