/*
 * An empty layout whose only content is the mainactivity_pic background image; it adds no child
 * views.
 */
package com.solrerel.kaochiaoapp.layout;

import android.content.Context;

import com.solrerel.freelayout.FreeLayout;
import com.solrerel.kaochiaoapp.R;

public class MainLayout extends FreeLayout {

    public MainLayout(Context context) {
        super( context );
        setFreeLayoutFF();
        setBackgroundResource( R.drawable.mainactivity_pic );
    }
}
