/*
 * Builds the inbox view tree in code and exposes its views as public fields; the hosting screen
 * attaches what taps and typing do. Every view is placed against the header, the search row or a
 * sibling, so a view has to be added before the one that anchors on it. unReadTv is static and is
 * reassigned each time a MessageLayout is built, so the list writes into whichever was built last.
 * The MessageList is created with loadNow true, so its first page is requested while this
 * constructor runs.
 */
package com.solrerel.kaochiaoapp.layout.message;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrerel.freelayout.FreeEditText;
import com.solrerel.freelayout.FreeLayout;
import com.solrerel.freelayout.FreeTextView;
import com.solrerel.kaochiaoapp.R;
import com.solrerel.kaochiaoapp.activity.BaseActivity;
import com.solrerel.kaochiaoapp.activity.message.MessageList;
import com.solrerel.kaochiaoapp.api.CloudAPI;
import com.solrerel.kaochiaoapp.utils.Global;
import com.solrerel.kaochiaoapp.utils.TextWatcherUtil;

/**
 * Message inbox: a header with the user's avatar and greeting, the add and menu buttons, a search
 * row with the unread toggle, and the message list below.
 */
public class MessageLayout extends FreeLayout {
    public ImageView userImg, msgBtn;
    public TextView userNameTv, appendTv;
    public FreeEditText searchEd;
    public MessageList messageList;
    /**
     * Static so the list can show the unread count (item3) in it. Tapping it toggles unread-only.
     */
    public static TextView unReadTv;

    public MessageLayout(Activity activity, Context context, CloudAPI api) {
        super(context);
        setFreeLayoutFF();
        setBackgroundColor(Color.parseColor("#E5E5E1"));

        // Header height follows the toolbar height plus 40, so the 130-size avatar fits inside it.
        FreeLayout header = addFreeView(new FreeLayout(context), MP, Global.toolBarHeight + 40);
        header.setBackgroundResource(R.drawable.info_head);

        userImg = header.addFreeView(new ImageView(context), 130, 130, new int[]{ALIGN_PARENT_LEFT, CENTER_VERTICAL});
        setMargin(userImg, 30, 0, 0, 0);

        // Sits right of the avatar and shows "Hello!" until the screen sets a name.
        userNameTv = header.addFreeView(new FreeTextView(context), WC, WC, new int[]{CENTER_VERTICAL}, userImg, new int[]{RIGHT_OF});
        setFreeText((FreeTextView) userNameTv, Gravity.CENTER_VERTICAL, 45, Color.WHITE, "Hello!");
        setMargin(userNameTv, 20, 0, 0, 0);

        msgBtn = header.addFreeView(new ImageView(context), Global.btnSize, Global.btnSize, new int[]{ALIGN_PARENT_RIGHT, CENTER_VERTICAL});
        msgBtn.setBackgroundResource(R.drawable.menu_btn);
        setMargin(msgBtn, 0, 0, 30, 0);

        // Anchored LEFT_OF msgBtn, so msgBtn must exist first; the two then sit side by side on
        // the right.
        appendTv = header.addFreeView(new FreeTextView(context), 160, Global.btnSize, new int[]{CENTER_VERTICAL}, msgBtn, new int[]{LEFT_OF});
        setFreeText((FreeTextView) appendTv, Gravity.CENTER, 40, Color.WHITE, "新增");
        appendTv.setBackgroundResource(R.drawable.rollcall_select);
        setMargin(appendTv, 0, 0, 30, 0);

        // The search row is placed BELOW the header and the list BELOW this row, which stacks the
        // three parts.
        FreeLayout searchLayout = addFreeView(new FreeLayout(context), MP, 90, header, new int[]{BELOW});
        setMargin(searchLayout, 20, 30, 20, 0);

        // Added before searchEd because the field is placed LEFT_OF it. It starts with the
        // unselected drawable, matching the list's first mode of all messages.
        unReadTv = searchLayout.addFreeView(new FreeTextView(context), 220, MP, new int[]{ALIGN_PARENT_RIGHT});
        setFreeText((FreeTextView) unReadTv, Gravity.CENTER, 40, Color.WHITE, "未讀");
        unReadTv.setBackgroundResource(R.drawable.rollcall_noselect);

        searchEd = searchLayout.addFreeView(new FreeEditText(context), MP, MP, unReadTv, new int[]{LEFT_OF});
        setFreeEdit(searchEd, R.drawable.message_search, Color.BLACK, 45, R.color._b1b1b1, "搜尋", 45);
        searchEd.setSingleLine(true);
        // Done closes the keyboard, and the closed keyboard starts the search.
        searchEd.setImeOptions(EditorInfo.IME_ACTION_DONE);
        // Caps the search text at 10 characters.
        searchEd.addTextChangedListener(TextWatcherUtil.getTextWatcher(10));
        // The left padding of 70 keeps typed text clear of searchImg, which sits at the left edge
        // of the same row.
        setPadding(searchEd, 70, 0, 10, 0);
        setMargin(searchEd, 0, 0, 20, 0);

        ImageView searchImg = searchLayout.addFreeView(new ImageView(context), 50, 50, new int[]{ALIGN_PARENT_LEFT, CENTER_VERTICAL});
        searchImg.setImageResource(R.drawable.btn_search);
        setMargin(searchImg, 10, 0, 0, 0);

        // The activity must be a BaseActivity or this cast throws. unReadTv is already assigned
        // here, so the first page's unread count lands in this layout's toggle.
        messageList = addFreeView(new MessageList((BaseActivity) activity, context, true, api), MP, MP, searchLayout, new int[]{BELOW});
        setMargin(messageList, 0, 10, 0, 0);
    }
}
