package com.solrerel.kaochiaoapp.layout;

import android.content.Context;

import com.solrerel.freelayout.FreeLayout;

public class BaseLayout extends FreeLayout {
    public FreeLayout contentLayout;
    public BaseLayout(Context context) {
        super( context );
        setFreeLayoutFF();
        // MP by MP, so the content area fills the whole layout.
        contentLayout = addFreeView(new FreeLayout( context ), MP, MP);
    }
}
