package com.solrerel.kaochiaoapp.utils.photoselecter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import com.solrerel.freelayout.FreeLayout;
import com.solrerel.freelayout.FreeTextView;
import com.solrerel.kaochiaoapp.R;

@SuppressLint("ViewConstructor")
public class PhotoSelecterAdapterLayout extends FreeLayout {
    public ImageView picImg;
    public FreeTextView countTv;


    public PhotoSelecterAdapterLayout(Context context) {
        super(context);
        setFreeLayoutWW();
        // Width MP fills the cell. The height follows the image, with the minimum set by the
        // adapter.
        picImg = addFreeView(new ImageView(context), MP, WC);
        picImg.setScaleType(ImageView.ScaleType.FIT_XY);
        setPadding(picImg, 2, 2, 2, 2);
        // A 90×90 order badge in the top-left corner.
        countTv = addFreeView(new FreeTextView(context), 90, 90, new int[]{ALIGN_PARENT_TOP, ALIGN_PARENT_LEFT});
        setFreeText(countTv, Gravity.CENTER, 50, Color.WHITE, "");
        setMargin(countTv, 5, 5, 0, 0);
        countTv.setBackgroundResource(R.drawable.text_round_background);
        // Starts hidden. onBindViewHolder shows it only for selected paths.
        countTv.setVisibility(View.GONE);
    }
}
