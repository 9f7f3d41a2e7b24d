/*
 * Builds one viewer page: a ZoomLayout that fills the page, with an ImageView inside filling it,
 * exposed as picImg for the adapter to load into.
 */
package com.solrerel.kaochiaoapp.utils.photoselecter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.ImageView;

import com.solrerel.freelayout.FreeLayout;
import com.solrerel.kaochiaoapp.utils.ZoomLayout;

@SuppressLint("ViewConstructor")
public class PhotoViewerAdapterLayout extends FreeLayout {
    public ImageView picImg;

    public PhotoViewerAdapterLayout(Context context) {
        super(context);

        setFreeLayoutFF();

        ZoomLayout zoomLayout = addFreeView(new ZoomLayout(context), MP, MP);

        picImg = zoomLayout.addFreeView(new ImageView(context), MP, MP, null);
    }
}
