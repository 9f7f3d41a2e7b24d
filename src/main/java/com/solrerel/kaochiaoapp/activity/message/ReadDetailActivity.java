/*
 * Loads the receivers of one message once, when the screen is created, and splits them by read
 * state. readList keeps everything the server sent; showList is the list the adapter was built on
 * and is only cleared and refilled in place by ShowList, so the adapter keeps pointing at it.
 * showRead remembers the chosen button, so a reply that arrives after a tap keeps that choice.
 */
package com.solrerel.kaochiaoapp.activity.message;

import android.os.Bundle;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.model.Response;
import com.solrerel.kaochiaoapp.activity.NavigationActivity;
import com.solrerel.kaochiaoapp.adapter.message.ReadAdapter;
import com.solrerel.kaochiaoapp.api.ProgressCallback;
import com.solrerel.kaochiaoapp.bean.MsgReadBean;
import com.solrerel.kaochiaoapp.layout.message.ReadDetailLayout;

import es.dmoral.toasty.Toasty;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Who has and has not read one message (extra campusMessageID): both counts, and the list of
 * readers or of non-readers as chosen with the two buttons. It opens on the readers.
 */
public class ReadDetailActivity extends NavigationActivity {
    private ReadDetailLayout layout;
    private ReadAdapter adapter;
    /**
     * Every receiver from the server; the adapter shows the filtered showList.
     */
    private final List<MsgReadBean> readList = new ArrayList<>();
    private final List<MsgReadBean> showList = new ArrayList<>();
    private boolean showRead = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        layout = new ReadDetailLayout(mContext);
        setContentView(layout);

        // The adapter holds showList itself, which is why ShowList never swaps in a new list.
        adapter = new ReadAdapter(mContext, showList);
        layout.recyclerView.setAdapter(adapter);

        layout.backImg.setOnClickListener(v -> finish());
        layout.msgBtn.setOnClickListener(v -> DrawerOpen());
        layout.readBtn.setOnClickListener(v -> ShowList(true));
        layout.unReadBtn.setOnClickListener(v -> ShowList(false));

        // A missing extra reads as 0 and is sent to the server as it is.
        LoadData(getIntent().getLongExtra("campusMessageID", 0));
    }

    private void LoadData(long campusMessageID) {
        api.getReadList(campusMessageID, new ProgressCallback(mContext, true) {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    Type listType = new TypeToken<List<MsgReadBean>>() {}.getType();
                    List<MsgReadBean> list = new Gson().fromJson(response.body(), listType);
                    // Cleared first so a second reply replaces the list rather than adding to it.
                    readList.clear();
                    readList.addAll(list);
                    // Counts readers once for both labels: 5 receivers with 3 read gives "已讀 3 人"
                    // and "未讀 2 人".
                    int read = 0;
                    for (MsgReadBean bean : readList) {
                        if (bean.isIsRead()) read++;
                    }
                    layout.read.text.setText("已讀 " + read + " 人");
                    layout.unRead.text.setText("未讀 " + (readList.size() - read) + " 人");
                    // Rebuilds with the stored choice instead of always showing readers.
                    ShowList(showRead);
                } catch (Exception e) {
                    e.printStackTrace();
                    // A body that fails to parse ends here with a toast, and the shown list is not
                    // rebuilt.
                    Toasty.error(mContext, "API連線錯誤", Toasty.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Keeps only the receivers whose read flag equals read, then redraws the whole list, since any
     * row may have changed.
     */
    private void ShowList(boolean read) {
        showRead = read;
        showList.clear();
        for (MsgReadBean bean : readList) {
            if (bean.isIsRead() == read) showList.add(bean);
        }
        adapter.notifyDataSetChanged();
    }
}
