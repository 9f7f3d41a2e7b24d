/*
 * Shows the account's exam records in a searchable list and lets the user sign an unsigned record
 * on the server. courceExamRecordList holds every record from the last load, while filterList, the
 * list handed to the adapter, holds the subset matching the search box; both are refilled in
 * place. Records load on create unless the intent has a non-empty fcmkey extra, in which case they
 * load only when getIsLogin is true; they load again on every onNewIntent. Tapping a record's sign
 * view sends SignExamRecord and marks that record signed once the server reports success.
 */
package com.solrerel.kaochiaoapp.activity.parentgrades;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.model.Response;
import com.solrerel.freelayout.FreeTextView;
import com.solrerel.kaochiaoapp.activity.NavigationActivity;
import com.solrerel.kaochiaoapp.adapter.parentgrades.ParentGradesAdapter;
import com.solrerel.kaochiaoapp.api.ProgressCallback;
import com.solrerel.kaochiaoapp.bean.CourceExamRecord;
import com.solrerel.kaochiaoapp.bean.ModifyResult;
import com.solrerel.kaochiaoapp.layout.parentgrades.ParentGradesLayout;
import com.solrerel.kaochiaoapp.utils.LogUtils;

import es.dmoral.toasty.Toasty;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ParentGrades extends NavigationActivity {
    /*---------- 佈局 ----------*/
    ParentGradesLayout layout;
    ParentGradesAdapter adapter;

    /*---------- Global ----------*/
    List<CourceExamRecord> courceExamRecordList = new ArrayList<>();
    /**
     * Adapter's backing list; both the search watcher and LoadData rebuild it from
     * courceExamRecordList.
     */
    List<CourceExamRecord> filterList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.e(log,"ParentGrades");
        layout = new ParentGradesLayout(mContext);
        setContentView(layout);
        CurrentMenuItem = 5; //選單預設位置設為5
        setClick();
        SetRecyclerView();

        if (isFCMJump()) {
            fromFCM();
        } else {
            LoadData();
        }
    }

    private void setClick() {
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

    private void LoadData() {
        api.GetExamRecord(getAccountBySp(), new ProgressCallback(mContext, true) {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    Gson gson = new Gson();
                    Type listType = new TypeToken<List<CourceExamRecord>>() {}.getType();
                    courceExamRecordList.clear();
                    filterList.clear();
                    // An empty body makes Gson return null, so addAll throws and the error toast
                    // is shown; on success filterList is reset to all records.
                    courceExamRecordList.addAll(gson.fromJson(response.body(), listType));
                    filterList.addAll(courceExamRecordList);

                    if (courceExamRecordList.size() == 0) {
                        Toasty.warning(mContext, "無學習紀錄", Toasty.LENGTH_SHORT).show();
                    }

                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                    Toasty.error(mContext, "API連線錯誤", Toasty.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void SetRecyclerView() {
        adapter = new ParentGradesAdapter(mContext, filterList);
        adapter.SetItemClickListener(new ParentGradesAdapter.ParentGradesIsSign() {
            @Override
            public void PostSignView(FreeTextView postSignTV) {
                // The sign view's tag must hold the record's ID as a Long, or the cast throws.
                long ID = (long) postSignTV.getTag();

                // Only records in filterList, the ones visible under the current search, are
                // checked, and a record that is already signed sends no request.
                for (CourceExamRecord courceExamRecord : filterList) {
                    if (courceExamRecord.getStudentCourceExamID() == ID && !courceExamRecord.getisSign()) {
                        api.SignExamRecord(ID, new ProgressCallback(mContext, true) {
                            @Override
                            public void onSuccess(Response<String> response) {
                                try {
                                    Gson gson = new Gson();
                                    Type type = new TypeToken<ModifyResult>() {}.getType();
                                    ModifyResult modifyResult = gson.fromJson(response.body(), type);

                                    // When isSuccess is false, nothing is changed or shown.
                                    if (modifyResult.isSuccess) {
                                        Toasty.success(mContext, "簽閱完畢", Toasty.LENGTH_SHORT).show();
                                        // Both lists hold the same record objects, so the signed
                                        // flag is still set after the search is cleared.
                                        courceExamRecord.setiSign(true);
                                        adapter.notifyDataSetChanged();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Toasty.error(mContext, "API連線錯誤", Toasty.LENGTH_SHORT).show();
                                }
                            }
                        });
                    }
                }
            }
        });
        layout.recyclerView.setAdapter(adapter);
        layout.searchEd.addTextChangedListener(search);
    }

    TextWatcher search = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) { }

        @Override
        public void afterTextChanged(Editable s) {
            // Matching is a case-sensitive substring test on student name, course name, exam name
            // and score; for example, the keyword "Math" keeps a record with course name "Math A"
            // but not "math a". A keyword of only spaces trims to empty and restores every record.
            filterList.clear();
            String KeyWord = s.toString().trim();

            if (KeyWord.length() == 0) {
                filterList.addAll(courceExamRecordList);
            } else {
                for (CourceExamRecord courceExamRecord: courceExamRecordList) {
                    if (courceExamRecord.getStudentName().contains(KeyWord) ||
                            courceExamRecord.getCourceName().contains(KeyWord) ||
                            courceExamRecord.getExamName().contains(KeyWord) ||
                            courceExamRecord.getExamScore().contains(KeyWord)) {
                        filterList.add(courceExamRecord);
                    }
                }
            }
            adapter.notifyDataSetChanged();
        }
    };

    /**
     * getStringExtra returns null when the extra is absent, so trim throws; the exception is
     * caught and false is returned.
     */
    private boolean isFCMJump() {
        boolean jump = false;
        try {
            String key = getIntent().getStringExtra("fcmkey").trim();

            if (key.length() > 0) {
                jump = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jump;
    }

    private void fromFCM() {
        if (getIsLogin()) {
            LoadData();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LoadData();
    }
}
