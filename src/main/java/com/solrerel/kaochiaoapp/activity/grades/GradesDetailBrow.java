/*
 * Shows the full details of one exam and its student score list, and opens the score-editing
 * screen from here. onCreate builds the layout, reads the launching extras, prepares a
 * zero-decimal and a two-decimal formatter, wires the buttons and then calls GetData. GetData
 * fetches the exam by the "courceExamID" extra, fills the header text views, works out the average
 * achievement rate and hands the student list to the adapter. When the editing screen reports a
 * change, this screen passes RESULT_OK back to its caller and closes, so the caller can reload.
 */
package com.solrerel.kaochiaoapp.activity.grades;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.model.Response;
import com.solrerel.kaochiaoapp.activity.NavigationActivity;
import com.solrerel.kaochiaoapp.adapter.grades.GradesDetailBrowAdapter;
import com.solrerel.kaochiaoapp.api.ProgressCallback;
import com.solrerel.kaochiaoapp.bean.CourceExamInfoStruct;
import com.solrerel.kaochiaoapp.bean.StudentCourceExamStruct;
import com.solrerel.kaochiaoapp.layout.grades.GradesDetailBrowLayout;
import com.solrerel.kaochiaoapp.utils.SelfNumberFormat;

import es.dmoral.toasty.Toasty;

import java.lang.reflect.Type;
import java.util.List;

public class GradesDetailBrow extends NavigationActivity {
    GradesDetailBrowLayout layout;
    Bundle bundle;
    CourceExamInfoStruct courceExamInfoStruct;
    long courceExamID;
    List<StudentCourceExamStruct> studentCourceExamStructList;
    GradesDetailBrowAdapter gradesDetailBrowAdapter;

    //數字格式化
    SelfNumberFormat selfNumberFormat0, selfNumberFormat2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        layout = new GradesDetailBrowLayout(mContext);
        setContentView(layout);

        //接收傳遞的參數
        Intent intent = getIntent();
        // Precondition: the launching Intent must carry extras with "courceExamID", since GetData
        // reads that key from this Bundle.
        bundle = intent.getExtras();

        //數字格式化(0位/2位)
        selfNumberFormat0 = new SelfNumberFormat(SelfNumberFormat.SetDecimalLastnum(0));
        selfNumberFormat2 = new SelfNumberFormat(SelfNumberFormat.SetDecimalLastnum(2));

        //設置按鈕事件
        SetClick();

        //獲取此成績的詳細內容
        GetData();
    }

    /*----- 設置按鈕事件 -----*/
    private void SetClick() {
        // Back closes the screen without setting a result, so the caller does not reload.
        layout.backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        layout.msgBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DrawerOpen();
            }
        });

        //進入修正成績頁面
        layout.saveImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putLong("courceExamID", courceExamID);
                // Request code 0 is the one onActivityResult checks for to detect that the score
                // was edited.
                changeViewForResultWithBundle(GradesDetail.class, bundle, 0);
            }
        });
    }

    //發送API給後台, 獲取此單一成績的完整內容
    private void GetData() {
        // Bundle.getLong returns 0 when the key is absent, so a missing extra requests exam 0
        // rather than failing here.
        courceExamID = bundle.getLong("courceExamID");
        api.GetExamInfo(courceExamID, new ProgressCallback(mContext, true){
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    Gson gson = new Gson();
                    Type type = new TypeToken<CourceExamInfoStruct>(){}.getType();
                    // Any parse error, or a null body or student list, throws into the catch below
                    // and shows the connection error toast; text views set before the throw keep
                    // their new values.
                    courceExamInfoStruct = gson.fromJson(response.body(), type);

                    studentCourceExamStructList = courceExamInfoStruct.getStudentList();

                    layout.courceNameTv.setText(courceExamInfoStruct.getCourceName());
                    layout.examDateTv.setText(courceExamInfoStruct.getExamDate());
                    layout.examNameTv.setText(courceExamInfoStruct.getExamName());

                    //總分: 若整數, 顯示0位小數點; 否則直接顯示
                    double totalScore = courceExamInfoStruct.getTotalScore();
                    // The (int) cast drops the fraction, so equality means a whole number: 90.0
                    // goes through the zero-decimal formatter, while 92.5 fails the test and is
                    // shown raw as "92.5". A value beyond int range saturates in the cast, fails
                    // the test and is also shown raw.
                    if (totalScore == (int)totalScore) {
                        layout.totalScoreTv.setText(selfNumberFormat0.format(totalScore));
                    } else {
                        layout.totalScoreTv.setText("" + totalScore);
                    }

                    //平均: 若整數, 顯示0位小數點; 否則為2位
                    double average = courceExamInfoStruct.getAverage();
                    if (average == (int)average) {
                        layout.averageTv.setText(selfNumberFormat0.format(courceExamInfoStruct.getAverage()));
                    } else {
                        layout.averageTv.setText(selfNumberFormat2.format(courceExamInfoStruct.getAverage()));
                    }

                    //計算平均達成率
                    int i = 0;
                    double total = 0;
                    // Only students whose score is not -1 count toward the rate. Each percentage
                    // is first passed through the zero-decimal formatter and parsed back, so the
                    // average is built from the formatted values, e.g. 80 and 75 give total 155, i
                    // = 2, average 77.5, shown with two decimals.
                    for (StudentCourceExamStruct studentCourceExamStruct : studentCourceExamStructList) {
                        //排除未錄入的成績(分數=-1)
                        if (studentCourceExamStruct.getScore().doubleValue() != -1) {
                            double percentage = IsDouble(selfNumberFormat0.format(studentCourceExamStruct.getPercentage()));
                            i++;
                            total = total + percentage;
                        }
                    }

                    // When no student has a recorded score, the rate is left blank instead of
                    // dividing by zero.
                    if (i == 0) {
                        layout.percentageTv.setText("");
                    } else {
                        double percentageAverage = total / i;
                        //若整數, 顯示0位小數點; 否則為2位
                        if (percentageAverage == (int)percentageAverage) {
                            layout.percentageTv.setText(selfNumberFormat0.format(percentageAverage) + "%");
                        } else {
                            layout.percentageTv.setText(selfNumberFormat2.format(percentageAverage) + "%");
                        }
                    }

                    SetRecyclerView();
                } catch (Exception e) {
                    e.printStackTrace();

                    Toasty.error(mContext, "API連線錯誤", Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    //將字串轉成Double, 失敗回傳-1
    private double IsDouble(String string) {
        // Returns -1 when the text cannot be parsed as a double.
        try {
            return Double.parseDouble(string);
        } catch (Exception e) {
            return -1;
        }
    }

    //設置學生成績列表
    private void SetRecyclerView() {
        // A new adapter is built on every successful load, replacing any previous list.
        gradesDetailBrowAdapter = new GradesDetailBrowAdapter(mContext, studentCourceExamStructList);
        layout.recyclerView.setAdapter(gradesDetailBrowAdapter);
    }

    //回傳內容以供判斷是否需要更新
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //由修正成績頁面回傳"有更新"的內容
        if (requestCode == 0) {
            if (resultCode == Activity.RESULT_OK) {
                // Passes the edit on to GradesList, whose onActivityResult reloads its list from
                // the first page on RESULT_OK.
                setResult(Activity.RESULT_OK);
                finish();
            }
        }
    }
}
