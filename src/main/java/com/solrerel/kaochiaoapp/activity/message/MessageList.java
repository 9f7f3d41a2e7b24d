package com.solrerel.kaochiaoapp.activity.message;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.model.Response;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.solrerel.freelayout.FreeLayout;
import com.solrerel.kaochiaoapp.R;
import com.solrerel.kaochiaoapp.activity.BaseActivity;
import com.solrerel.kaochiaoapp.adapter.message.MessageListAdapter;
import com.solrerel.kaochiaoapp.api.CloudAPI;
import com.solrerel.kaochiaoapp.api.ProgressCallback;
import com.solrerel.kaochiaoapp.bean.CampusMessageStruct;
import com.solrerel.kaochiaoapp.layout.message.MessageLayout;
import com.solrerel.kaochiaoapp.utils.DefinRefreshLayout;

import es.dmoral.toasty.Toasty;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * The account's campus messages with pull-to-refresh and load-more, in one of three modes: all
 * (20 a page), a keyword search or unread only (30 a page). Pages are asked for by skip = the
 * number already loaded. A row tap opens the message under request code 56, whose RESULT_OK the
 * hosting screen answers with MessageFlash.
 */
public class MessageList extends FreeLayout {
    private static final int MODE_ALL = 0, MODE_SEARCH = 1, MODE_UNREAD = 2;

    public RecyclerView recyclerView;

    private final BaseActivity baseActivity;
    private final CloudAPI api;
    private final DefinRefreshLayout definRefreshLayout;
    private final MessageListAdapter adapter;
    /**
     * The adapter's own list, so it is only changed in place through the adapter.
     */
    private final List<CampusMessageStruct> messageList = new ArrayList<>();
    private int mode = MODE_ALL;
    private String keyWord = "";
    private int totalSize = 0;

    /**
     * loadNow loads the first page right away.
     */
    public MessageList(BaseActivity baseActivity, Context context, boolean loadNow, CloudAPI api) {
        super(context);
        this.baseActivity = baseActivity;
        this.api = api;
        setFreeLayoutFF();

        // Looked up before addFreeView, which gives the root a new id.
        View contentRoot = baseActivity.getLayoutInflater().inflate(R.layout.activity_main_form, null);
        definRefreshLayout = contentRoot.findViewById(R.id.smartRefreshLayout);
        recyclerView = contentRoot.findViewById(R.id.relativeLayout_content);
        addFreeView(contentRoot, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));

        adapter = new MessageListAdapter(context, messageList);
        adapter.SetItemClickListener(campusMessageStruct -> {
            Bundle bundle = new Bundle();
            bundle.putLong("campusMessageID", campusMessageStruct.getCampusMessageID());
            baseActivity.changeViewForResultWithBundle(MessageInfoNewActivity.class, bundle, 56);
        });
        recyclerView.setAdapter(adapter);

        definRefreshLayout.setOnRefreshListener(onRefreshListener);
        definRefreshLayout.setOnLoadMoreListener(onLoadMoreListener);

        if (loadNow) LoadData(0);
    }

    /**
     * Searches title and content for the keyword; a blank keyword goes back to all messages.
     */
    public void SetSearchData(String keyWord) {
        this.keyWord = keyWord.trim();
        mode = this.keyWord.length() == 0 ? MODE_ALL : MODE_SEARCH;
        ShowUnreadMode();
        MessageFlash();
    }

    /**
     * Switches between unread-only and all messages.
     */
    public void SetUnreadMode() {
        mode = mode == MODE_UNREAD ? MODE_ALL : MODE_UNREAD;
        ShowUnreadMode();
        MessageFlash();
    }

    public void MessageFlash() {
        LoadData(0);
    }

    OnRefreshListener onRefreshListener = new OnRefreshListener() {
        @Override
        public void onRefresh(RefreshLayout refreshLayout) {
            MessageFlash();
            definRefreshLayout.finishRefresh(true);
        }
    };

    OnLoadMoreListener onLoadMoreListener = new OnLoadMoreListener() {
        @Override
        public void onLoadMore(RefreshLayout refreshLayout) {
            if (messageList.size() < totalSize) {
                LoadData(messageList.size());
                definRefreshLayout.finishLoadMore(true);
            } else {
                Toasty.warning(getContext(), "沒有更多資料", Toasty.LENGTH_LONG).show();
                definRefreshLayout.finishLoadMore(false);
            }
        }
    };

    /**
     * Skip 0 replaces the list, any other skip appends the page. item1 is the total for the mode,
     * item3 the account's unread count.
     */
    private void LoadData(final int skip) {
        ProgressCallback callback = new ProgressCallback(baseActivity, true) {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    Type listType = new TypeToken<List<CampusMessageStruct>>() {}.getType();
                    List<CampusMessageStruct> list = new Gson().fromJson(baseActivity.GetWebJsonItem2(response.body()), listType);
                    totalSize = baseActivity.GetWebJsonItemCount(response.body());
                    if (skip == 0) adapter.SetReFlash(list);
                    else adapter.SetNewData(list);
                    if (MessageLayout.unReadTv != null)
                        MessageLayout.unReadTv.setText("未讀 " + baseActivity.GetWebJsonUnRead(response.body()));
                } catch (Exception e) {
                    e.printStackTrace();
                    Toasty.error(getContext(), "API連線錯誤", Toasty.LENGTH_SHORT).show();
                }
            }
        };
        String account = baseActivity.getAccountBySp();
        if (mode == MODE_SEARCH) api.SearchGetMessageList(account, keyWord, 30, skip, callback);
        else if (mode == MODE_UNREAD) api.UnReadGetMessageList(account, 30, skip, callback);
        else api.GetMessageList(account, 20, skip, callback);
    }

    private void ShowUnreadMode() {
        if (MessageLayout.unReadTv != null)
            MessageLayout.unReadTv.setBackgroundResource(mode == MODE_UNREAD ? R.drawable.rollcall_select : R.drawable.rollcall_noselect);
    }
}
