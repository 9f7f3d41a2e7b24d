package com.solrerel.kaochiaoapp.adapter_layout;

import android.content.Context;
import android.widget.ImageView;

import com.solrerel.freelayout.FreeLayout;
import com.solrerel.kaochiaoapp.utils.ZoomLayout;

public class SliderImageLayout extends FreeLayout {
    public ImageView imageView;

    public SliderImageLayout(Context context, int imageHeight) {
        super(context);
        setFreeLayoutFF();
        // The image gets imageHeight as given, inside a ZoomLayout of width MP and height WC.
        ZoomLayout zoomLayout = (ZoomLayout) addFreeScrollView(new ZoomLayout(context), MP, WC);
        imageView = zoomLayout.addFreeView(new ImageView(context), MP, imageHeight);
    }

}
