package com.solrerel.kaochiaoapp.layout.message;

import android.content.Context;

import com.solrerel.freelayout.FreeLayout;

/**
 * Type of the reply slots reply1..3 of a message list row. No row fills them.
 */
public class MessageListReply extends FreeLayout {
    public MessageListReply(Context context) {
        super(context);
        setFreeLayoutFW();
    }
}
