package com.solrerel.kaochiaoapp.utils.photoselecter;

import android.annotation.SuppressLint;
import android.content.Context;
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
        // Width -1 fills the cell. The height follows the image, with the minimum set by the
        // adapter.
        picImg = addFreeView(new ImageView(context), MP, WC);
        picImg.setScaleType(ImageView.ScaleType.FIT_XY);
        setPadding(picImg, 2, 2, 2, 2);
        // A 90×90 order badge placed by the rule array.
        countTv = addFreeView(new FreeTextView(context), 90, 90, new int[]{10, 9});
        setFreeText(countTv, 17, 50, -1, "");
        setMargin(countTv, 5, 5, 0, 0);
        countTv.setBackgroundResource(R.drawable.text_round_background);
        // Starts hidden. onBindViewHolder shows it only for selected paths.
        countTv.setVisibility(View.GONE);
    }
}
