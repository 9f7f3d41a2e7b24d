/*
 * Fills the main screen with a message list built from the given activity, context and API client,
 * then adjusts the list's inner recycler view.
 */
package com.solrerel.kaochiaoapp.layout.mainform;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.solrerel.freelayout.FreeLayout;
import com.solrerel.kaochiaoapp.activity.BaseActivity;
import com.solrerel.kaochiaoapp.activity.message.MessageList;
import com.solrerel.kaochiaoapp.api.CloudAPI;

public class MainFormLayout extends FreeLayout {
    public MessageList messageList;

    public MainFormLayout(Context context, BaseActivity baseActivity, CloudAPI mCloudAPI){
        super(context);
        setFreeLayoutFW();
        //messgeList
        messageList = addFreeView(new MessageList(
                baseActivity,context,true ,mCloudAPI),MP,MP);
        // Removes the edge effect at the scroll ends, stops rows from taking focus and turns off
        // nested scrolling with parent views.
        messageList.recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        messageList.recyclerView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        messageList.recyclerView.setNestedScrollingEnabled(false);

    }
}
