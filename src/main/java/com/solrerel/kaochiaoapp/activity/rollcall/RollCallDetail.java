/*
 * Shows and saves the roll call for one class session, using three API calls. onCreate starts the
 * stay-record request, then the roll call request. When the roll call arrives, it builds the
 * student list on a worker thread, which waits up to three seconds for the stay records through a
 * volatile flag. It then requests the course's teachers, marking those already on the roll call.
 * studentList is both the adapter's backing list and the search result. rollCallStruct holds every
 * student and is the object sent on save, after the student statuses are copied into it and its
 * teacher list is rebuilt from the checked teachers.
 */
package com.solrerel.kaochiaoapp.activity.rollcall;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.model.Response;
import com.solrerel.kaochiaoapp.R;
import com.solrerel.kaochiaoapp.activity.NavigationActivity;
import com.solrerel.kaochiaoapp.adapter.rollcall.StudentAdapter;
import com.solrerel.kaochiaoapp.adapter.rollcall.TeacherAdapter;
import com.solrerel.kaochiaoapp.api.ProgressCallback;
import com.solrerel.kaochiaoapp.api.model.StaySchoolInfoQueryAttr;
import com.solrerel.kaochiaoapp.bean.CourceTeacherInfoStruct;
import com.solrerel.kaochiaoapp.bean.ModifyResult;
import com.solrerel.kaochiaoapp.bean.RollCallStruct;
import com.solrerel.kaochiaoapp.bean.StaySchoolInfoStruct;
import com.solrerel.kaochiaoapp.bean.StudentRollCallStruct;
import com.solrerel.kaochiaoapp.bean.TeacherRollCallStruct;
import com.solrerel.kaochiaoapp.layout.rollcall.RollCallDetailLayout;
import com.solrerel.kaochiaoapp.utils.ButtonUtils;
import com.solrerel.kaochiaoapp.utils.LogUtils;

import es.dmoral.toasty.Toasty;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RollCallDetail extends NavigationActivity {

    ///////元件///////
    RollCallDetailLayout layout;

    ///////功能///////
    Bundle bundle;
    /**
     * Despite the note, this holds only the students currently shown. StudentAdapter receives this
     * same instance, so the search clears and refills it rather than replacing it.
     */
    List<StudentRollCallStruct> studentList = new ArrayList<>();    // 該課程取得的所有學生
    StudentAdapter studentAdapter;
    /**
     * Stays empty until GetTeacherData replaces it with the parsed list, so a save before then
     * fails the teacher check.
     */
    List<CourceTeacherInfoStruct> courceTeacherInfoStructList=new ArrayList<>();
    TeacherAdapter teacherAdapter;
    /**
     * Null until GetRollCall succeeds; the search and save handlers both return early while it is
     * null.
     */
    RollCallStruct rollCallStruct;
    /**
     * Filled in the main-thread callback and read by the worker thread in SetStudentRecyclerView.
     */
    List<StaySchoolInfoStruct> staySchoolInfoStructList = new ArrayList<>();
    /**
     * Written on the main thread and polled by the worker thread; volatile makes the write visible
     * to the polling loop.
     */
    volatile boolean stayInfoGet = false;
    /**
     * Created with the activity on the main thread, so its posts run on the main thread.
     */
    Handler handler = new Handler();
    Date cheakDate;
    /**
     * Formats as year/month/day, then hour:minute on a 24-hour clock.
     */
    SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        layout = new RollCallDetailLayout(mContext);
        setContentView(layout);
        bundle = getIntent().getExtras();
        // Started before the roll call request so the stay records get a head start; the worker
        // thread still waits for them.
        GetStayInfoList(); //進去後就先下api取得紀錄

        // Opens on the student tab, with the teacher list hidden.
        layout.studentFunctionLayout.setVisibility(View.VISIBLE);
        layout.recyclerView_student.setVisibility(View.VISIBLE);
        layout.recyclerView_teacher.setVisibility(View.GONE);
        layout.checkLayout.setVisibility(View.GONE);
        SetClick();
        // The roll call callback chains into SetStudentRecyclerView and GetTeacherData.
        GetStudentData();

        // Shows the time the screen opened; it is not refreshed later.
        long time= System.currentTimeMillis();
        cheakDate = new Date(time);
        String nowTime = format.format(cheakDate);
        layout.DateTv.setText(nowTime);
    }

    private void SetClick() {

        layout.backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Hiding studentFunctionLayout also hides the search field while the teacher list is
        // shown.
        layout.teacherImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layout.teacherImg.setBackgroundResource(R.drawable.rollcall_select);
                layout.studentImg.setBackgroundResource(R.drawable.rollcall_noselect);
                layout.studentFunctionLayout.setVisibility(View.GONE);
                layout.recyclerView_student.setVisibility(View.GONE);
                layout.recyclerView_teacher.setVisibility(View.VISIBLE);
            }
        });

        layout.studentImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layout.teacherImg.setBackgroundResource(R.drawable.rollcall_noselect);
                layout.studentImg.setBackgroundResource(R.drawable.rollcall_select);
                layout.studentFunctionLayout.setVisibility(View.VISIBLE);
                layout.recyclerView_student.setVisibility(View.VISIBLE);
                layout.recyclerView_teacher.setVisibility(View.GONE);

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
                // With no students, or none loaded yet, nothing is filtered, and the adapter is
                // not notified.
                if (rollCallStruct == null || rollCallStruct.getStudentList().size() == 0)
                    return;

                // Matching uses String.contains on the trimmed text, so "  Li " finds every name
                // containing "Li", anywhere and case-sensitively.
                String keyword = s.toString().trim(); //搜尋的文字

                studentList.clear();    //清空整理好的已搜尋可以用人
                if (keyword.length() > 0) {
                    for (StudentRollCallStruct c : rollCallStruct.getStudentList()) {
                        if (c.getStudentName().contains(keyword))
                            studentList.add(c);
                    }
                } else {
                    studentList.addAll(rollCallStruct.getStudentList());
                }
                // The waiting thread makes the adapter with this list, so it may not exist yet.
                if (studentAdapter != null)
                    studentAdapter.notifyDataSetChanged();
            }
        });

        layout.msgBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DrawerOpen();
            }
        });
        // saveClick is an instance field, initialised at construction, so it is already set when
        // onCreate reaches this line.
        layout.saveImg.setOnClickListener(saveClick);
    }

    View.OnClickListener saveClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A failed roll call load leaves nothing to save.
            if (rollCallStruct == null)
                return;
            // Copies each status from the listed students (the list the adapter shows, which the
            // waiting thread may not have made yet) back into rollCallStruct by student ID,
            // because rollCallStruct is what gets sent. A student with no match in that list keeps
            // the status it already had.
            // 將學生的點名狀態改成學生列表的選取狀態 - 必須加
            for (StudentRollCallStruct entity : rollCallStruct.getStudentList()) {
                // Matches by student ID, so a filtered studentList only updates the students it
                // contains.
                for (StudentRollCallStruct s : studentList) {
                    if (entity.getStudentID() == s.getStudentID()) {
                        entity.setRollCallStatus(s.getRollCallStatus());
                        break;
                    }
                }
            }

            // A status of 1 counts as checked; GetTeacherData sets it for teachers already on the
            // roll call.
            Boolean isTeacherCheck = false;
            for(CourceTeacherInfoStruct teacher:courceTeacherInfoStructList){
                if(teacher.getRollCallStatus()==1){
                    isTeacherCheck=true;
                    break;
                }
            }

            if(isTeacherCheck==false){
                Toasty.warning(mContext, "尚未勾選上課老師", Toast.LENGTH_SHORT).show();
                // Switches to the teacher tab so the user can check a teacher.
                layout.teacherImg.performClick();
                return;
            }

            LogUtils.e(log,"saveClick");
            // The fast-click guard comes after validation, so a repeated tap that fails validation
            // still gets the warning.
            if (ButtonUtils.isFastClick3()) {
                LogUtils.e(log,"ButtonUtils.isFastClick() saveClick");
                return;
            }

            rollCallStruct.setCurrentUser(getAccountBySp());
            // 將老師類別還原
            int classProperty = 0;
            String sTime=null;
            String eTime=null;


            // The rebuilt entries are new objects, so the class property and times are taken from
            // the first existing entry before the list is cleared. If that entry has class
            // property 2 and a start time, every rebuilt entry gets 2 and that time. A zero or
            // null value is not copied.
            List<TeacherRollCallStruct> teacherList=rollCallStruct.getTeacherList();
            if(teacherList!=null && teacherList.size()>0){
                TeacherRollCallStruct firstTeacher=  teacherList.get(0);
                classProperty = firstTeacher.getClassProperty();
                sTime =firstTeacher.getStartTime();
                eTime = firstTeacher.getEndTime();
            }

            // 以有勾選的老師重建點名老師列表

            rollCallStruct.getTeacherList().clear();

            for (CourceTeacherInfoStruct teacher:courceTeacherInfoStructList){
                if(teacher.getRollCallStatus()==1){

                    // Every rebuilt entry gets ID 0L rather than the ID of the entry it replaces.
                    TeacherRollCallStruct t=new TeacherRollCallStruct();
                    t.setTeacherRollCallID(0L);
                    t.setTeacherType(teacher.getTeacherType());
                    t.setStaffInfoID(teacher.getStaffInfoID());

                    if(classProperty!=0)
                        t.setClassProperty(classProperty);

                    if(sTime!=null)
                        t.setStartTime(sTime);

                    if(eTime!=null)
                        t.setEndTime(eTime);

                    rollCallStruct.getTeacherList().add(t);
                }
            }

            // Only a success result sets RESULT_OK and closes the screen. A failure or parse error
            // leaves the screen open with the edited state, so saving can be tried again.
            api.MofidyRollCall(rollCallStruct, new ProgressCallback(mContext, true) {
                @Override
                public void onSuccess(Response<String> response) {
                    try {
                        Gson gson = new Gson();
                        Type jsonType = new TypeToken<ModifyResult>() {
                        }.getType();
                        ModifyResult result = gson.fromJson(response.body(), jsonType);
                        if (result.isSuccess) {
                            Toasty.success(mContext, "儲存成功", Toast.LENGTH_SHORT).show();
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            Toasty.error(mContext, "儲存失敗", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        Toasty.error(mContext, "API連線錯誤", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    };

    private void GetStudentData() {
        // Bundle.getLong returns 0 when the key is absent.
        long courceTimeID = bundle.getLong("courceTimeID");
        // 課程事件結構
        api.GetRollCall(courceTimeID, new ProgressCallback(mContext, true) {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    Gson gson = new Gson();
                    Type jsonType = new TypeToken<RollCallStruct>() {
                    }.getType();

                    // If parsing yields null, the next line throws, the catch shows the error
                    // toast, and rollCallStruct stays null.
                    rollCallStruct = gson.fromJson(response.body(), jsonType);
                    layout.courceNameTv.setText(rollCallStruct.getCourceName());
                    studentList.clear();
                    studentList.addAll(rollCallStruct.getStudentList());
                    // With no students the save button is hidden, since there is nothing to
                    // record.
                    if(studentList.size()==0){
                        Toasty.warning(mContext, "本課程尚未設定上課學生", Toast.LENGTH_SHORT).show();
                        layout.saveImg.setVisibility(View.INVISIBLE);
                    }
                    else{
                        layout.saveImg.setVisibility(View.VISIBLE);
                    }

                    // Every teacher entry on the roll call is set to status 1. These are the roll
                    // call's own entries, not the course teacher list.
                    for(int i=0;i<rollCallStruct.getTeacherList().size();i++){
                        rollCallStruct.getTeacherList().get(i).setRollCallStatus(1);
                    }

                    layout.courceNameTv.setText(rollCallStruct.getCourceName());
                    int studentCount=studentList.size();
                    // The count label starts from the full student total.
                    layout.studentCountTv.setText("全部學生均到班("+studentCount+")");

                    // Builds the student list on a worker thread and returns at once, so the
                    // teacher request is not held back by the three-second wait.
                    SetStudentRecyclerView();
                    GetTeacherData();
                } catch (Exception ex) {
                    ex.printStackTrace();
                    Toasty.error(mContext, "API連線錯誤", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    private void GetTeacherData(){
        // Reads the same extras as bundle, taken again from the intent.
        long courceID = getIntent().getExtras().getLong("courceID");

        api.GetAllTeacher(courceID, new ProgressCallback(mContext, false) {

            @Override
            public void onSuccess(Response<String> response) {
                try {
                    Gson gson = new Gson();
                    Type jsonType = new TypeToken<List<CourceTeacherInfoStruct>>() {
                    }.getType();
                   // Replaces the list object, so it is the reference the later adapter receives.
                   courceTeacherInfoStructList= gson.fromJson(response.body(), jsonType);


                   // 綁上已經勾選上課的老師
                    for(TeacherRollCallStruct teacher:rollCallStruct.getTeacherList()){
                        for (CourceTeacherInfoStruct t:courceTeacherInfoStructList){
                            if(teacher.getStaffInfoID()==t.getStaffInfoID())
                                t.setRollCallStatus(1);
                        }
                    }
                    // Runs in the callback after the list is marked, so the adapter starts with
                    // the current checks.
                    SetTeacherRecyclerView();

                }
                catch (Exception ex){
                    ex.printStackTrace();
                    Toasty.error(mContext, "API連線錯誤", Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    private void GetStayInfoList() {
        // Builds the query from the same extras the other requests use, plus queryDate and
        // campusID.
        StaySchoolInfoQueryAttr attr = new StaySchoolInfoQueryAttr();
        attr.courceID = bundle.getLong("courceID");
        attr.queryDate = bundle.getString("queryDate");
        attr.campusID = bundle.getLong("campusID");
        attr.courceTimeID = bundle.getLong("courceTimeID");

        api.GetStayInfoList(attr, new ProgressCallback(mContext,false) {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    Gson gson = new Gson();
                    Type jsonType = new TypeToken<List<StaySchoolInfoStruct>>() {  }.getType();
                    // The body passes through GetWebJsonItem2 before being parsed as a list.
                    String res = GetWebJsonItem2(response.body());
                    // addAll throws on a null parse result, and the catch handles it.
                    staySchoolInfoStructList.addAll(gson.fromJson(res, jsonType));

                } catch (Exception ex) {
                    ex.printStackTrace();
                    Toasty.error(mContext, "API連線錯誤", Toast.LENGTH_SHORT).show();
                }
                finally {
                    // Set in finally, so even a failed request ends the worker thread's wait early
                    // instead of after three seconds.
                    stayInfoGet = true;
                }

            }
        });
    }

    private void SetStudentRecyclerView(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                // 最多等待三秒讓留校資料取得
                int time = 0;
                // Sleeps one second per pass and stops when the flag is set or after three passes.
                // If the flag is set after 1.5 seconds, the loop exits after about 2 seconds. An
                // interrupt skips time++, so that pass does not count toward the limit.
                while (stayInfoGet == false && time != 3){
                    try {
                        Thread.sleep(1000);
                        time++;
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

                // Every student is reset to false first, so only students with a matching stay
                // record end up true, including on a repeat run.
                // The full list is marked, as the search refills studentList on the main thread.
                for (StudentRollCallStruct student : rollCallStruct.getStudentList()) {
                    student.setStayState(false); //預設學生沒有留下 / 未請假
                    for(StaySchoolInfoStruct stay : staySchoolInfoStructList){
                        if (student.getStudentID() == stay.getStudentID()){
                            student.setStayState(true);
                            break;
                        }
                    }
                }

                // Stored in the field so the search handler's null check passes from here on. It
                // is built off the main thread, but the views are only touched in the post below.
                studentAdapter = new StudentAdapter(mContext, studentList);
                // setAdapter must run on the main thread, so it is posted through the handler.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        layout.recyclerView_student.setAdapter(studentAdapter);
                    }
                });
            }
        }).start();
    }

    /**
     * Called from the teacher callback; each call makes a new adapter over the current list.
     */
    private void SetTeacherRecyclerView(){
        teacherAdapter = new TeacherAdapter(mContext,courceTeacherInfoStructList);
        layout.recyclerView_teacher.setAdapter(teacherAdapter);
    }
}
