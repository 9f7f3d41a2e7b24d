/*
 * Builds the viewer screen: a toolbar from ChildFormHeaderLayout pinned to the top, with its back,
 * action, title and text-button views exposed as fields, and a ViewPager below it for the photo
 * pages. PhotoViewerActivity sets the action icon on saveImg and attaches its adapter to
 * viewPager.
 */
package com.solrerel.kaochiaoapp.utils.photoselecter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.solrerel.freelayout.FreeLayout;
import com.solrerel.freelayout.FreeTextView;
import com.solrerel.kaochiaoapp.layout.mainform.ChildFormHeaderLayout;
import com.solrerel.kaochiaoapp.utils.Global;

@SuppressLint("ViewConstructor")
public class PhotoViewerLayout extends FreeLayout {
    public ImageView backImg, saveImg;
    public FreeTextView headerTv;
    public FreeTextView BtnTv;
    public ViewPager viewPager;


    public PhotoViewerLayout(Context context) {
        super(context);
        setFreeLayoutFF();
        ChildFormHeaderLayout toolbarLayout = addFreeView(new ChildFormHeaderLayout(context), MP, Global.toolBarHeight, new int[]{ALIGN_PARENT_TOP});

        backImg = toolbarLayout.backImg;
        saveImg = toolbarLayout.saveImg;
        headerTv = toolbarLayout.headerTv;
        BtnTv = toolbarLayout.BtnTv;

        // Sized MP by MP and placed below toolbarLayout.
        viewPager = addFreeView(new ViewPager(context), MP, MP, null, toolbarLayout, new int[]{BELOW});

    }
}
