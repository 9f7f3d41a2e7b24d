/*
 * Lays out a row of two text views. textView1 is pinned to the right, starts with empty text and
 * stays invisible. textView fills the space to its left.
 */
package com.solrerel.kaochiaoapp.layout;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;

import com.solrerel.freelayout.FreeLayout;
import com.solrerel.freelayout.FreeTextView;

public class SpinnerLayouut extends FreeLayout {
    public FreeTextView textView1, textView;
    public SpinnerLayouut(Context context) {
        super( context );
        this.setFreeLayoutFW();
        this.setGravity( Gravity.CENTER_VERTICAL );
        textView1 = addFreeView(new FreeTextView( context ), WC, WC, new int[]{RelativeLayout.ALIGN_PARENT_RIGHT});
        setFreeText( textView1, Gravity.RIGHT, 30, Color.BLACK, "" );
        // INVISIBLE rather than GONE, so textView1 keeps its measured size and margins. This holds
        // a gap at the right edge of textView.
        textView1.setVisibility( View.INVISIBLE );
        this.setMargin( textView1, 10, 20, 10, 20 );
        // Placed LEFT_OF textView1, so textView1 must be added first for this rule to find it.
        textView = addFreeView(new FreeTextView( context ), MP, WC, null, textView1, new int[]{RelativeLayout.LEFT_OF});
    }
}
