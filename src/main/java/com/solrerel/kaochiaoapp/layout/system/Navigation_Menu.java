/*
 * Builds an empty FreeLayout, calls setFreeLayoutFF on it and paints its whole background red; no
 * child views are added.
 */
package com.solrerel.kaochiaoapp.layout.system;

import android.content.Context;
import android.graphics.Color;

import com.solrerel.freelayout.FreeLayout;

public class Navigation_Menu extends FreeLayout {

    public Navigation_Menu(Context context) {
        super(context);
        setFreeLayoutFF();
        setBackgroundColor(Color.RED);
    }
}
