/*
 * Builds a transparent layout that holds one vertical RecyclerView over the message_append
 * background. The caller supplies its width and its ax and ay offsets. No adapter is set here, so
 * rows appear only after a caller attaches one to the public recyclerView field.
 */
package com.solrerel.kaochiaoapp.dialoglayout;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrerel.freelayout.FreeLayout;
import com.solrerel.kaochiaoapp.R;

public class CallRollStateDialogLayout extends FreeLayout {

    public RecyclerView recyclerView;

    public CallRollStateDialogLayout(Context context, int w, int ax, int ay) {
        super( context );
        setFreeLayoutFF();
        setBackgroundColor( Color.TRANSPARENT );
        // Width comes from the caller; the height is WC, so the list grows with
        // its rows.
        recyclerView = addFreeView(new RecyclerView( context ), w, WC);
        // The list is vertical and not reversed, so the first item sits at the top.
        recyclerView.setLayoutManager( new LinearLayoutManager( context, LinearLayoutManager.VERTICAL, false ) );
        // ax and ay are the first two margin values; the last two are 0.
        setMargin(recyclerView, ax, ay, 0, 0);
        // OVER_SCROLL_NEVER stops any edge glow or stretch when the list hits its ends.
        recyclerView.setOverScrollMode( View.OVER_SCROLL_NEVER );
        recyclerView.setBackgroundResource(R.drawable.message_append);
    }
}
