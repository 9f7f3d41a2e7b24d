/*
 * Shows a paged, pull-to-refresh list of notice pushes for the account, lets the user tick entries
 * and delete them on the server, and opens a screen chosen by each notice's type when an entry is
 * tapped. noticePushStructList is the one list shared by the adapter and by the delete, select-all
 * and paging handlers, so each change to it is followed by notifyDataSetChanged. LoadData fetches
 * up to 30 entries from a start index, stores the server's total count in totalSize and appends
 * only entries whose NoticePushID is not already held. Load-more passes the current list size as
 * the next start index until the list reaches totalSize.
 */
package com.solrerel.kaochiaoapp.activity.notice;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.model.Response;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.solrerel.kaochiaoapp.activity.NavigationActivity;
import com.solrerel.kaochiaoapp.activity.message.MessageInfoNewActivity;
import com.solrerel.kaochiaoapp.activity.parentgrades.ParentGrades;
import com.solrerel.kaochiaoapp.activity.parentrollcall.ParentRollCall;
import com.solrerel.kaochiaoapp.activity.parentstay.ParentStay;
import com.solrerel.kaochiaoapp.adapter.notice.NoticeAdapter;
import com.solrerel.kaochiaoapp.api.ProgressCallback;
import com.solrerel.kaochiaoapp.bean.ModifyResult;
import com.solrerel.kaochiaoapp.bean.NoticePushStruct;
import com.solrerel.kaochiaoapp.layout.notice.NoticeLayout;
import com.solrerel.kaochiaoapp.listener.RecyclerViewClickListener;

import es.dmoral.toasty.Toasty;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class Notice extends NavigationActivity {
    /*---------- layout view ----------*/
    NoticeLayout layout;

    /*---------- Global ----------*/
    private int totalSize = 0; //紀錄總筆數
    private NoticeAdapter adapter;
    /**
     * Backs the adapter and is never reassigned, only cleared and refilled in place, so the
     * instance handed to NoticeAdapter stays the one being changed.
     */
    private List<NoticePushStruct> noticePushStructList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        layout = new NoticeLayout(this, mContext);
        setContentView(layout);
        CurrentMenuItem = 7;
        SetClick();
        // The adapter is built before the first LoadData, so the load callback's
        // notifyDataSetChanged has an adapter to call.
        SetRecyclerView();
        LoadData(0);
    }

    private void SetClick() {
        //刪除
        layout.saveImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collects the IDs of every ticked entry; with none ticked, no request is sent and
                // a warning is shown.
                List<String> selectList = new ArrayList<>();
                for (NoticePushStruct temp : noticePushStructList) {
                    if (temp.getSelect()) {
                        selectList.add(temp.getNoticePushID());
                    }
                }

                if (selectList.size() == 0) {
                    Toasty.warning(mContext, "尚未選擇刪除項目", Toasty.LENGTH_SHORT).show();
                    return;
                }

                // On success the ticked entries are dropped locally instead of reloading: the list
                // is copied, cleared and refilled with the unticked entries, so it is never
                // modified while being iterated.
                api.RemoveNoticePush(selectList, new ProgressCallback(mContext, true) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            Gson gson = new Gson();
                            Type listType = new TypeToken<ModifyResult>() {
                            }.getType();
                            ModifyResult modifyResult = gson.fromJson(response.body(), listType);

                            if (modifyResult.isSuccess) {
                                Toasty.success(mContext, "刪除成功", Toasty.LENGTH_SHORT).show();
                                List<NoticePushStruct> listTemp = new ArrayList<>();
                                listTemp.addAll(noticePushStructList);
                                noticePushStructList.clear();

                                for (NoticePushStruct temp : listTemp) {
                                    if (!temp.getSelect()) {
                                        noticePushStructList.add(temp);
                                    }
                                }
                                listTemp.clear();
                                adapter.notifyDataSetChanged();
                            } else {
                                Toasty.warning(mContext, "刪除失敗", Toasty.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toasty.error(mContext, "API連線錯誤", Toasty.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });

        //下拉、上拉
        layout.definRefreshLayout.setOnRefreshListener(onRefreshListener);
        layout.definRefreshLayout.setOnLoadMoreListener(onLoadMoreListener);

        //全選
        layout.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                for (NoticePushStruct temp : noticePushStructList) {
                    temp.setSelect(isChecked);
                }
                adapter.notifyDataSetChanged();
            }
        });

        layout.selectAllTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isSelect;

                // Tapping the label flips the checkbox; setChecked also fires the checkbox
                // listener above when the state changes, which sets the same flag on every entry.
                if (layout.checkBox.isChecked()) {
                    isSelect = false;
                    layout.checkBox.setChecked(false);
                } else {
                    isSelect = true;
                    layout.checkBox.setChecked(true);
                }

                for (NoticePushStruct temp : noticePushStructList) {
                    temp.setSelect(isSelect);
                }
                adapter.notifyDataSetChanged();
            }
        });

        //回頁
        layout.backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //漢堡
        layout.msgBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DrawerOpen();
            }
        });
    }

    OnRefreshListener onRefreshListener = new OnRefreshListener() {
        @Override
        public void onRefresh(RefreshLayout refreshLayout) {
            // The list is emptied before reloading from index 0, so RepetCheck finds no duplicates
            // and the whole first page is added; unticking the checkbox then touches no entries.
            noticePushStructList.clear();
            layout.checkBox.setChecked(false);
            LoadData(0);
            layout.definRefreshLayout.finishRefresh(true);
        }
    };

    OnLoadMoreListener onLoadMoreListener = new OnLoadMoreListener() {
        @Override
        public void onLoadMore(RefreshLayout refreshLayout) {
            // Example: with totalSize 75 and 60 entries loaded, the next request starts at index
            // 60 and asks for up to 30; once the list holds 75, the warning is shown and load-more
            // finishes unsuccessfully.
            if (noticePushStructList.size() < totalSize) {
                //從單子最後面開始
                LoadData(noticePushStructList.size());
                layout.definRefreshLayout.finishLoadMore(true);
            } else {
                Toasty.warning(mContext,  "沒有更多資料",Toasty.LENGTH_LONG).show();
                layout.definRefreshLayout.finishLoadMore(false);
            }
        }
    };

    /**
     * Requests up to 30 notices starting at StartIndex; the total count is read from the body by
     * GetWebJsonItemCount, and the item array is extracted by GetWebJsonItem2 and parsed by Gson.
     */
    private void LoadData(final int StartIndex) {
        api.GetNoticePushList(getAccountBySp(), 30, StartIndex, new ProgressCallback(mContext, true) {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    List<NoticePushStruct> pushStructList = new ArrayList<>();
                    Gson gson = new Gson();
                    Type listType = new TypeToken<List<NoticePushStruct>>() {}.getType();
                    // Overwritten on every page, so paging compares against the count from the
                    // most recent response.
                    totalSize = GetWebJsonItemCount(response.body());
                    pushStructList.addAll(gson.fromJson(GetWebJsonItem2(response.body()), listType));

                    // An empty page leaves the list untouched and only shows a warning.
                    if (pushStructList.size() == 0) {
                        Toasty.warning(mContext, "沒有更多資料", Toasty.LENGTH_LONG).show();
                    } else {
                        RepetCheck(pushStructList);
                        adapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toasty.error(mContext, "API連線錯誤", Toasty.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Appends each entry of list whose NoticePushID matches no entry already held, in the given
     * order, then empties list. Because accepted entries join noticePushStructList at once, a
     * duplicate within the same page is skipped too. Each call compares every incoming entry with
     * every held entry.
     */
    private void RepetCheck(List<NoticePushStruct> list) {
        for (NoticePushStruct temp : list) {
            boolean repet = false;
            for (NoticePushStruct temp1 : noticePushStructList) {
                if (temp.getNoticePushID().equals(temp1.getNoticePushID())) {
                    repet = true;
                    break;
                }
            }

            if (!repet) {
                noticePushStructList.add(temp);
            }
        }
        list.clear();
    }

    private void SetRecyclerView() {
        adapter = new NoticeAdapter(mContext, noticePushStructList);
        adapter.SetItemClickListener(new RecyclerViewClickListener() {
            @Override
            public void onClick(int position) {
                // position indexes noticePushStructList, the same list the adapter shows.
                OpentargetActivity(noticePushStructList.get(position));
            }
        });

        layout.recyclerView.setAdapter(adapter);
    }

    private void OpentargetActivity(NoticePushStruct temp) {
        // Types 1 and 5 open the message detail with the notice's KeyID as campusMessageID; types
        // 2, 3 and 4 open their screens without extras; any other type does nothing.
        switch (temp.getNoticeType()) {
            case 1:
            case 5:
                Bundle bundle = new Bundle();
                bundle.putLong("campusMessageID", temp.getKeyID());
                changeViewWithBundle(MessageInfoNewActivity.class, bundle);
                break;

            case 2: //點名提醒
                changeView(ParentRollCall.class);
                break;

            case 3:
                changeView(ParentStay.class);
                break;

            case 4: //成績提醒
                changeView(ParentGrades.class);
                break;
        }
    }
}
