/*
 * Builds the picker screen: a toolbar from ChildFormHeaderLayout across the top, holding the back,
 * save and title views, and below it the RecyclerView that PhotoSelecter fills with the grid. The
 * views are public fields so the activity can set the title and the click handlers.
 */
package com.solrerel.kaochiaoapp.utils.photoselecter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrerel.freelayout.FreeLayout;
import com.solrerel.freelayout.FreeTextView;
import com.solrerel.kaochiaoapp.R;
import com.solrerel.kaochiaoapp.layout.mainform.ChildFormHeaderLayout;
import com.solrerel.kaochiaoapp.utils.Global;

@SuppressLint("ViewConstructor")
public class PhotoSelecterLayout extends FreeLayout {
    public ImageView backImg, saveImg;
    public FreeTextView headerTv;
    public RecyclerView recyclerView;


    public PhotoSelecterLayout(Context context) {
        super(context);
        setFreeLayoutFF();
        ChildFormHeaderLayout toolbarLayout = addFreeView(new ChildFormHeaderLayout(context), MP, Global.toolBarHeight, null);

        backImg = toolbarLayout.backImg;
        saveImg = toolbarLayout.saveImg;
        // The toolbar's save button shows the select_photo icon here; the activity treats it as
        // the confirm action.
        saveImg.setImageResource(R.drawable.select_photo);
        headerTv = toolbarLayout.headerTv;

        recyclerView = addFreeView(new RecyclerView(context), MP, WC, null, toolbarLayout, new int[]{BELOW});

    }
}
