/*
 * Lays out a search field pinned to the top and a vertical RecyclerView that fills the rest. Both
 * are public fields for the caller to wire up. Unlike the other screens here, it has no header bar
 * and no search icon.
 */
package com.solrerel.kaochiaoapp.layout.parentrollcall;

import android.content.Context;
import android.graphics.Color;
import android.view.inputmethod.EditorInfo;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrerel.freelayout.FreeEditText;
import com.solrerel.freelayout.FreeLayout;
import com.solrerel.kaochiaoapp.R;
import com.solrerel.kaochiaoapp.utils.TextWatcherUtil;

public class ParentRollCallLayout extends FreeLayout {
    public FreeEditText searchEd;
    public RecyclerView recyclerView;

    public ParentRollCallLayout(Context context) {
        super(context);
        /*   父佈局   */
        setFreeLayoutFF();

        // ALIGN_PARENT_TOP with a fixed height of 120, and the 10 top and bottom margins set below
        // add space around it.
        searchEd = addFreeView(new FreeEditText(context), MP, 120,new int[]{RelativeLayout.ALIGN_PARENT_TOP});

        setFreeEdit(searchEd,19,60,Color.BLACK, R.drawable.layout_corners_stroke,1);
        searchEd.setHint("搜尋");
        searchEd.setSingleLine(true);
        // Single-line input plus IME_ACTION_DONE makes the Enter key finish input instead of
        // adding a line.
        searchEd.setImeOptions(EditorInfo.IME_ACTION_DONE);
        searchEd.addTextChangedListener(TextWatcherUtil.getTextWatcher(10));
        setMargin(searchEd,20,10,20,10);


        // Placed BELOW searchEd, so searchEd must already be added; MP height lets the list fill
        // everything under it.
        recyclerView= addFreeView(new RecyclerView(context), MP, MP,null,
                searchEd,new int[]{RelativeLayout.BELOW});
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        setMargin(recyclerView,20,10,20,10);
    }
}
