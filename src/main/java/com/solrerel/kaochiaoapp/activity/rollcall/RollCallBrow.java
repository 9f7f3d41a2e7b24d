/*
 * Loads one class session's roll call and shows its course name, teachers and students, with a
 * name search and a path to the detail screen. onCreate starts two requests from the intent
 * extras: the stay-info list and the roll call. When the roll call arrives, a background thread
 * waits for the stay-info request through the volatile stayInfoGet flag. It then marks each
 * student's stay state by matching student IDs, and attaches the adapter on the main thread
 * through handler. The search watcher refills studentList, which the adapter shares. A successful
 * result from the detail screen is passed back to this screen's caller.
 */
package com.solrerel.kaochiaoapp.activity.rollcall;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.model.Response;
import com.solrerel.kaochiaoapp.activity.NavigationActivity;
import com.solrerel.kaochiaoapp.adapter.rollcall.RollCallBrowAdapter;
import com.solrerel.kaochiaoapp.api.ProgressCallback;
import com.solrerel.kaochiaoapp.api.model.StaySchoolInfoQueryAttr;
import com.solrerel.kaochiaoapp.bean.RollCallStruct;
import com.solrerel.kaochiaoapp.bean.StaySchoolInfoStruct;
import com.solrerel.kaochiaoapp.bean.StudentRollCallStruct;
import com.solrerel.kaochiaoapp.bean.TeacherRollCallStruct;
import com.solrerel.kaochiaoapp.layout.rollcall.RollCallBrowLayout;

import es.dmoral.toasty.Toasty;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class RollCallBrow extends NavigationActivity {

    RollCallBrowLayout layout;
    RollCallStruct rollCallStruct;
    /**
     * Shared with the adapter, so it is only cleared and refilled, never replaced.
     */
    List<StudentRollCallStruct> studentList = new ArrayList<>();
    RollCallBrowAdapter rollCallBrowAdapter;
    Bundle bundle;
    List<StaySchoolInfoStruct> staySchoolInfoStructList = new ArrayList<>();
    /**
     * Set in the stay-info callback's finally block and read by the waiting thread; volatile makes
     * that write visible across threads.
     */
    volatile boolean stayInfoGet = false;
    /**
     * Created while the activity is built, so posts run on that thread's looper, where the adapter
     * is attached.
     */
    Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        layout = new RollCallBrowLayout(mContext);
        setContentView(layout);

        //抓bundle
        bundle = getIntent().getExtras();
        // Stay info is requested first, but the roll-call path waits on stayInfoGet rather than on
        // call order.
        GetStayInfoList();
        SetClick();

        GetStudentData();
    }

    private void SetClick(){
        layout.backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        layout.searchEd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // No students, or none loaded yet, means no filtering is needed.
                if(rollCallStruct == null || rollCallStruct.getStudentList().size() == 0) return;
                String input = s.toString().trim();

                // studentList is the list the adapter is built with, so it is refilled in place.
                // Until the waiting thread has made the adapter there is nothing to notify.
                studentList.clear();
                if(input.length()>0){
                    for (StudentRollCallStruct studentRollCallStruct:rollCallStruct.getStudentList()) {
                        if(studentRollCallStruct.getStudentName().contains(input))
                            studentList.add(studentRollCallStruct);
                    }
                }else
                    studentList.addAll(rollCallStruct.getStudentList());
                if(rollCallBrowAdapter != null) rollCallBrowAdapter.notifyDataSetChanged();
            }
        });

        layout.saveImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 0 is the one onActivityResult checks for.
                changeViewForResultWithBundle(RollCallDetail.class, bundle, 0);
            }
        });

        layout.msgBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DrawerOpen();
            }
        });

    }

    private void GetStudentData(){
        // Bundle.getLong returns 0 when the key is absent.
        long courceTimeID = bundle.getLong("courceTimeID");
        //課程資料
        api.GetRollCall(courceTimeID, new ProgressCallback(mContext, true) {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    Gson gson = new Gson();
                    Type type = new TypeToken<RollCallStruct>(){}.getType();
                    // Any parse failure or null field below falls to the catch, which shows an
                    // error toast and sets no adapter.
                    rollCallStruct = gson.fromJson(response.body(), type);

                    //塞課程名
                    layout.courceNameTv.setText(rollCallStruct.getCourceName());
                    //塞老師名

                    StringBuilder sb = new StringBuilder();
                    // Teachers of type 2 are listed before type 1, each followed by a space; e.g.
                    // type-2 "A" and type-1 "B" give "上課老師：A B ".
                    for (TeacherRollCallStruct teacherRollCallStruct:rollCallStruct.getTeacherList()) {
                        if(teacherRollCallStruct.getTeacherType() == 2){
                            sb.append(teacherRollCallStruct.getStaffName());
                            sb.append(" ");
                        }
                    }
                    for (TeacherRollCallStruct teacherRollCallStruct:rollCallStruct.getTeacherList()) {
                        if(teacherRollCallStruct.getTeacherType() == 1){
                            sb.append(teacherRollCallStruct.getStaffName());
                            sb.append(" ");
                        }
                    }
                    layout.teacherTv.setText("上課老師：" + sb.toString());

                    //塞學生Recycler
                    studentList.clear();
                    studentList.addAll(rollCallStruct.getStudentList());

                    // With no students the save button is disabled, so the detail screen cannot be
                    // opened for an empty roll call.
                    if(studentList.size() ==0){
                        layout.saveImg.setEnabled(false);
                    }else {
                        layout.saveImg.setEnabled(true);
                    }

                    SetStudentRecyclerView();
                } catch (Exception ex) {
                    ex.printStackTrace();
                    Toasty.error(mContext, "API連線錯誤", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    private void GetStayInfoList(){
        StaySchoolInfoQueryAttr attr = new StaySchoolInfoQueryAttr();
        attr.courceID = bundle.getLong("courceID");
        attr.queryDate = bundle.getString("queryDate");
        attr.campusID = bundle.getLong("campusID");
        attr.courceTimeID = bundle.getLong("courceTimeID");

        api.GetStayInfoList(attr, new ProgressCallback(mContext, false) {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    Gson gson = new Gson();
                    String JsonItem = GetWebJsonItem2(response.body());
                    Type type = new TypeToken<List<StaySchoolInfoStruct>>(){}.getType();
                    List<StaySchoolInfoStruct> infoStructs = gson.fromJson(JsonItem, type);
                    // Appended rather than replaced, so entries build up across calls.
                    staySchoolInfoStructList.addAll(infoStructs);

                } catch (Exception ex) {
                    ex.printStackTrace();
                    Toasty.error(mContext, "API連線錯誤", Toast.LENGTH_SHORT).show();
                }finally {
                    // Set even on failure, so the waiting thread stops at once instead of running
                    // out its limit.
                    stayInfoGet = true;
                }
            }
        });
    }

    private void SetStudentRecyclerView(){

        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                int counter = 0;
                // At most three counted one-second sleeps, about three seconds; after that the
                // marking runs with whatever stay list exists, possibly empty. An interrupt skips
                // the counter increment, so the loop goes on waiting.
                while (!stayInfoGet && counter != 3){
                    try {
                        Thread.sleep(1000);
                        counter++;
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                // The full list is marked, as the search refills studentList on the main thread.
                for (StudentRollCallStruct studentRollCallStruct: rollCallStruct.getStudentList()) {
                    // Reset to false first, so a student's state reflects only the current stay
                    // list; the inner loop stops at the first ID match.
                    studentRollCallStruct.setStayState(false);
                    for (StaySchoolInfoStruct staySchoolInfoStruct: staySchoolInfoStructList) {
                        if (studentRollCallStruct.getStudentID() == staySchoolInfoStruct.getStudentID()) {
                            studentRollCallStruct.setStayState(true);
                            break;
                        }
                    }
                }
                // Built on the worker thread but attached only inside the posted Runnable, on the
                // handler's thread.
                rollCallBrowAdapter = new RollCallBrowAdapter(mContext, studentList);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        layout.recyclerView_student.setAdapter(rollCallBrowAdapter);
                    }
                });

            }
        });
        t.start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When the detail screen reports success, this screen passes OK to its own caller and
        // closes.
        if(requestCode == 0 && resultCode == RESULT_OK){
            setResult(RESULT_OK);
            finish();
        }
    }
}
