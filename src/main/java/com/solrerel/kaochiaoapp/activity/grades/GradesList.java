/*
 * Lists the exams of the selected course in pages of 30 and lets the user pick a course, add a new
 * score sheet or open an exam's details. onCreate requests the first page with no course selected
 * and loads the bound course list for the picker dialog in parallel. The skip and total fields are
 * shared between the load-more listener, setAdapter and the course and result handlers: skip is
 * the offset of the last requested page and total the overall item count from the server. Choosing
 * a course or getting RESULT_OK back from a child screen resets skip to 0 and re-enables load-more
 * before fetching again.
 */
package com.solrerel.kaochiaoapp.activity.grades;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.model.Response;
import com.solrerel.kaochiaoapp.activity.NavigationActivity;
import com.solrerel.kaochiaoapp.adapter.grades.CourceExamAdapter;
import com.solrerel.kaochiaoapp.api.ProgressCallback;
import com.solrerel.kaochiaoapp.api.model.CampusInfoStruct;
import com.solrerel.kaochiaoapp.bean.CourceInfoStruct;
import com.solrerel.kaochiaoapp.bean.ExamBean;
import com.solrerel.kaochiaoapp.layout.grades.GradesListLayout;
import com.solrerel.kaochiaoapp.utils.DataUtil;
import com.solrerel.kaochiaoapp.utils.QuestionDialog;

import es.dmoral.toasty.Toasty;

import java.lang.reflect.Type;
import java.util.List;

public class GradesList extends NavigationActivity {
    private GradesListLayout layout;
    private CourceExamAdapter adapter;
    private List<CourceInfoStruct> courceList;
    private AlertDialog alertDialog;
    /**
     * skip advances by take on each load-more and is reset to 0 on a course change or a returned
     * edit; total comes from the last page response and ends paging once the adapter holds that
     * many items.
     */
    private int skip = 0, take = 30 , total = 0;
    /**
     * Null until a course is picked in openDialog; it holds the course ID in decimal text form, so
     * Long.parseLong in the save handler reads it back.
     */
    private String courceId = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        layout = new GradesListLayout(mContext);
        setContentView(layout);

        CurrentMenuItem = 6;

        setListener();

        //獲取成績列表
        getGradesList(courceId, skip, true);

        getCourceList();
    }

    //設置按鈕事件
    private void setListener() {
        // skip is increased before the call, so successive load-more requests use offsets 30, 60,
        // and so on, and setAdapter sees a non-zero skip and appends.
        layout.definRefreshLayout.setOnLoadMoreListener(refreshLayout -> getGradesList(courceId, skip += take, false));
        layout.selectImg.setOnClickListener(view -> openDialog());
        layout.saveImg.setOnClickListener(view -> {
            // A new score sheet needs a course, so the add button only warns until one has been
            // chosen.
            if (courceId == null) {
                Toasty.warning(mContext, "尚未選擇課程", Toast.LENGTH_SHORT).show();
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putBoolean("append", true);
            bundle.putLong("cource", Long.parseLong(courceId));
            bundle.putString("name", layout.courceNameTv.getText().toString().trim());
            // The "append" flag and course ID go to the same editing screen that GradesDetailBrow
            // opens with an exam ID; a RESULT_OK from it reloads the list in onActivityResult.
            changeViewForResultWithBundle(GradesDetail.class, bundle, 0);
        });

        layout.backImg.setOnClickListener(view -> finish());
        layout.msgBtn.setOnClickListener(view -> DrawerOpen());
    }

    //獲取該科目內所有課程
    private void getCourceList() {
        // Loaded without a progress indicator; until it succeeds courceList stays null and
        // openDialog does nothing.
        api.GetBindingCource(getAccountBySp(), new ProgressCallback(mContext, false) {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    Gson gson = new Gson();
                    Type type = new TypeToken<List<CourceInfoStruct>>() {
                    }.getType();
                    courceList = gson.fromJson(response.body(), type);
                } catch (Exception e) {
                    // On failure the error is recorded to Crashlytics and a dialog offers to
                    // retry; OK calls getCourceList again, and each further failure shows a new
                    // dialog.
                    FirebaseCrashlytics.getInstance().recordException(new RuntimeException("getCourceList( " + e.toString() + " )"));
                    e.printStackTrace();
                    QuestionDialog questionDialog = new QuestionDialog(mContext,
                            new QuestionDialog.DialogClickListener() {
                                @Override
                                public void okClick() {
                                    getCourceList();
                                }

                                @Override
                                public void cancelClick() {

                                }
                            });
                    questionDialog.contentTv.setText("API連線錯誤, 重新連線?");
                    questionDialog.ShowDialog();
                }
            }
        });
    }

    //獲取此課程該考試
    private void getGradesList(String courceId, int skip, boolean showProgress) {
        // The skip and courceId parameters shadow the fields; the retry dialog below repeats the
        // request with the same arguments, so a failed page is fetched again at the same offset.
        api.GetExamList(courceId, skip, take, new ProgressCallback(mContext, showProgress) {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    Gson gson = new Gson();
                    Type type = new TypeToken<ExamBean>() {}.getType();
                    ExamBean examBean = gson.fromJson(response.body(), type);
                    // Item1 is used as the total item count and Item2 as the rows of this page.
                    total = examBean.getItem1();

                    setAdapter(examBean.getItem2());
                } catch (Exception e) {
                    FirebaseCrashlytics.getInstance().recordException(new RuntimeException("getGradesList( " + e.toString() + " )"));
                    QuestionDialog questionDialog = new QuestionDialog(mContext,
                            new QuestionDialog.DialogClickListener() {
                                @Override
                                public void okClick() {
                                    getGradesList(courceId, skip, showProgress);
                                }

                                @Override
                                public void cancelClick() {

                                }
                            });
                    questionDialog.contentTv.setText("API連線錯誤, 重新連線?");
                    questionDialog.ShowDialog();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Runs after success or failure, so the load-more spinner always stops.
                layout.definRefreshLayout.finishLoadMore(true);
            }
        });
    }

    private void setAdapter(List<ExamBean.Item2DTO> item2DTOList) {
        // The first response creates the adapter and its click handler; later responses use the
        // skip field, not the page's offset, to choose between replacing the list (first page) and
        // appending.
        if (adapter == null) {
            adapter = new CourceExamAdapter(mContext, item2DTOList);
            adapter.setListener(courceExamID -> {
                Bundle bundle = new Bundle();
                bundle.putLong("courceExamID", courceExamID);
                // Request code 1 opens the details screen; any RESULT_OK coming back reloads the
                // list.
                changeViewForResultWithBundle(GradesDetailBrow.class, bundle, 1);
            });
        } else {
            if (skip == 0) {
                adapter.update(item2DTOList);
            } else {
                adapter.addList(item2DTOList);
            }
        }

        // Once every row is loaded load-more is disabled, e.g. total 45: a page of 30 then one of
        // 15 brings the count to 45. The switch is only turned back on when skip is reset.
        if (adapter.getItemCount() == total) {
            layout.definRefreshLayout.setEnableLoadMore(false);
        }

        layout.recyclerView.setAdapter(adapter);
    }

    private void openDialog() {
        // Nothing opens while the course list is unloaded or empty.
        if (courceList == null || courceList.size() <= 0) {
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        // This local layout shadows the field, so the callbacks reach the activity's views through
        // GradesList.this.layout.
        CourceOneSelectLayout layout = new CourceOneSelectLayout(mContext, courceList, new CourceOneSelectLayout.GetCourceInfoStructListener() {
            @Override
            public void PostCourceInfoStruct(CourceInfoStruct courceInfoStruct) {
                GradesList.this.courceId = Long.toString(courceInfoStruct.getCourceID());
                GradesList.this.layout.courceNameTv.setText(courceInfoStruct.getName());
                // The campus name is looked up by campus ID; if no campus matches, the campus text
                // keeps its previous value.
                for (CampusInfoStruct struct : DataUtil.getCampusList(mContext)) {
                    if (struct.GetCampusID() == courceInfoStruct.getCampusID()) {
                        GradesList.this.layout.campusTv.setText(struct.GetCampusName());
                        break;
                    }
                }

                // A new course starts again from the first page, so skip is reset and load-more
                // re-enabled before fetching.
                GradesList.this.skip = 0;
                GradesList.this.layout.definRefreshLayout.setEnableLoadMore(true);

                getGradesList(courceId, skip, true);
                alertDialog.dismiss();
            }

            @Override
            public void PostCancel() {
                alertDialog.dismiss();
            }
        });

        builder.setView(layout);
        // alertDialog is assigned before show, so the callbacks above can dismiss it.
        alertDialog = builder.create();
        alertDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked, so a successful return from either the add screen or
        // the details screen reloads the first page of the current course.
        if (resultCode == RESULT_OK) {
            skip = 0;
            layout.definRefreshLayout.setEnableLoadMore(true);
            getGradesList(courceId, skip, true);
        }
    }
}
