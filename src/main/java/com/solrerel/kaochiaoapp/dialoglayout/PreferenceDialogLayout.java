/*
 * Builds a transparent layout that holds one vertical RecyclerView over the message_append
 * background. The list is displayW wide and offset by ax and ay. A caller must attach an adapter
 * to recyclerView before any rows appear.
 */
package com.solrerel.kaochiaoapp.dialoglayout;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrerel.freelayout.FreeLayout;
import com.solrerel.kaochiaoapp.R;

public class PreferenceDialogLayout extends FreeLayout {

    public RecyclerView recyclerView;

    public PreferenceDialogLayout(Context context, int displayW, int ax, int ay) {
        super( context );
        setFreeLayoutFF();
        setBackgroundColor( Color.TRANSPARENT );
        // displayW sets the list width; the height is WC, so it follows its
        // rows.
        recyclerView = addFreeView(new RecyclerView(context), displayW, WC);
        // The list is vertical and not reversed, so items run top to bottom.
        recyclerView.setLayoutManager( new LinearLayoutManager( context, LinearLayoutManager.VERTICAL, false ) );
        // ax and ay are the first two margin values; the other two are 0.
        setMargin(recyclerView, ax, ay, 0, 0);
        recyclerView.setOverScrollMode( View.OVER_SCROLL_NEVER );
        // The drawable gives the list box its look, because the surrounding layout is transparent.
        recyclerView.setBackgroundResource(R.drawable.message_append);
    }
}
