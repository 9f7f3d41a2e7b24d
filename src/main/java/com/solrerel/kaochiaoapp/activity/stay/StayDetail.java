/*
 * Edits which students stay at school after one course session, and saves the changes as stay
 * records. Loading runs as a chain: GetStudentData fetches the roll call, then GetStayInfoList
 * fetches the saved stay records and merges them into the students. Only after that does
 * SetStudentRecyclerView build the list, so search, select-all and save do nothing useful until
 * both loads finish. Saving a new session posts every staying student. Saving an existing one
 * first deletes records that no longer match, then posts only the unmatched stays; success returns
 * RESULT_OK and finishes.
 */
package com.solrerel.kaochiaoapp.activity.stay;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.model.Response;
import com.solrerel.kaochiaoapp.activity.NavigationActivity;
import com.solrerel.kaochiaoapp.adapter.stay.StayStudentAdapter;
import com.solrerel.kaochiaoapp.api.ProgressCallback;
import com.solrerel.kaochiaoapp.api.model.StaySchoolAttr;
import com.solrerel.kaochiaoapp.api.model.StaySchoolInfoQueryAttr;
import com.solrerel.kaochiaoapp.bean.ModifyResult;
import com.solrerel.kaochiaoapp.bean.RollCallStruct;
import com.solrerel.kaochiaoapp.bean.StaySchoolInfoStruct;
import com.solrerel.kaochiaoapp.bean.StudentRollCallStruct;
import com.solrerel.kaochiaoapp.layout.stay.StayDetailLayout;
import com.solrerel.kaochiaoapp.listener.RecyclerViewClickListener;
import com.solrerel.kaochiaoapp.utils.ButtonUtils;
import com.solrerel.kaochiaoapp.utils.LogUtils;

import es.dmoral.toasty.Toasty;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class StayDetail extends NavigationActivity {
    StayDetailLayout layout;
    Bundle bundle;
    /**
     * Null until the roll call loads; its student list is the master list that save and select-all
     * read.
     */
    RollCallStruct rollCallStruct;
    StayStudentAdapter stayStudentAdapter;
    /**
     * Its membership narrows with the search text, and select-all refills it with every student.
     */
    List<StudentRollCallStruct> studentList = new ArrayList<>();  //Rv用 studentList
    /**
     * Toggled by both checkLayout and checkImg; setAllStay resets it to false while there is no
     * list yet.
     */
    private boolean allStay = false;
    /**
     * Minute-resolution format for the time stamp shown in DateTv.
     */
    SimpleDateFormat format = new SimpleDateFormat( "yyyy/MM/dd HH:mm" );
    Date cheakDate;

    /**
     * IDs of saved stay records that the next save removes before posting; rebuilt on each save in
     * modify mode.
     */
    List<Long> DeleteList = new ArrayList<>();
    /**
     * Null until the stay records load; replaced by each load and pruned after a successful
     * delete.
     */
    List<StaySchoolInfoStruct> staySchoolInfoStructList;
    boolean isModifyMode = false;  //判斷點名儲存是修改or新增

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        layout = new StayDetailLayout(mContext);
        setContentView(layout);
        layout.headerTv.setText("留校通知");
        bundle = getIntent().getExtras();

        SetClick();
        GetStudentData();

        // The time shown is taken once, when the screen opens, and is not refreshed.
        long now = System.currentTimeMillis();
        cheakDate = new Date(now);
        String showTime = format.format(cheakDate);

        layout.DateTv.setText( showTime);
    }

    private void SetClick(){
        layout.backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        layout.checkLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                allStay = !allStay;
                setAllStay(allStay);
            }
        });
        layout.checkImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                allStay = !allStay;
                setAllStay(allStay);
            }
        });

        layout.searchEd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Nothing is listed until the stay records have loaded.
                if(stayStudentAdapter == null || rollCallStruct.getStudentList().size()==0) return;
                // The keyword is trimmed and matched as a case-sensitive substring of the student
                // name: "an" keeps a name containing "an", but not one that has only "An".
                String keyWord = editable.toString().trim();
                studentList.clear();
                if (keyWord.length()>0) {
                    for (StudentRollCallStruct item:rollCallStruct.getStudentList()){
                        if (item.getStudentName().contains( keyWord))
                            studentList.add( item );
                    }
                }else{
                    // An empty keyword restores every student.
                    studentList.addAll(rollCallStruct.getStudentList() );
                }
                stayStudentAdapter.notifyDataSetChanged();
            }
        });

        layout.msgBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DrawerOpen();
            }
        });

        layout.saveImg.setOnClickListener(saveClick);
    }


    private void GetStudentData(){
        // Only the course-time ID selects the roll call; the other extras are used by
        // GetStayInfoList.
        long courceTimeId = bundle.getLong("courceTimeID");
        api.GetRollCall(courceTimeId, new ProgressCallback(mContext, true) {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    Gson gson = new Gson();
                    Type jsonType = new TypeToken<RollCallStruct>(){}.getType();
                    rollCallStruct = gson.fromJson(response.body(), jsonType);
                    layout.courceNameTv.setText(rollCallStruct.getCourceName());

                    // With no students nothing more loads, so the adapter stays null and save is
                    // disabled.
                    if(rollCallStruct.getStudentList().size()==0){
                        Toasty.warning( mContext,"本課程尚未設定上課學生", Toast.LENGTH_SHORT).show();
                        layout.saveImg.setEnabled( false);
                    }else {
                        layout.saveImg.setEnabled(true);
                        GetStayInfoList();
                    }

                }catch (Exception ex){
                    ex.printStackTrace();
                    Toasty.error(mContext,"API連線錯誤", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void GetStayInfoList(){
        StaySchoolInfoQueryAttr staySchoolInfoQueryAttr = new StaySchoolInfoQueryAttr();
        staySchoolInfoQueryAttr.courceID = bundle.getLong("courceID");
        staySchoolInfoQueryAttr.queryDate = bundle.getString("queryDate");
        staySchoolInfoQueryAttr.campusID = bundle.getLong("campusID");
        staySchoolInfoQueryAttr.courceTimeID = bundle.getLong("courceTimeID");

        api.GetStayInfoList(staySchoolInfoQueryAttr, new ProgressCallback(mContext,true) {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    Gson gson = new Gson();
                    Type jsonType = new TypeToken<List<StaySchoolInfoStruct>>(){}.getType();
                    String webJson = GetWebJsonItem2(response.body());

                    // A fresh list on each load, so records from an earlier load are not kept.
                    staySchoolInfoStructList = new ArrayList<>();
                    staySchoolInfoStructList.addAll(gson.fromJson(webJson, jsonType));

                    // No saved records means a first save for this session: every student starts
                    // unmarked, and save posts without deleting anything.
                    if(staySchoolInfoStructList.size()==0){
                        for (StudentRollCallStruct rollCall:rollCallStruct.getStudentList()){
                            rollCall.setStayState( false );
                            rollCall.setStayNote( "" );
                        }
                        isModifyMode = false;
                    }else {
                        for (StudentRollCallStruct rollCall:rollCallStruct.getStudentList()){
                            for (StaySchoolInfoStruct item:staySchoolInfoStructList){
                                // A saved record marks a student only if that student's roll-call
                                // status is 1 or 3; a record for a student with any other status
                                // is ignored. Matched students are flagged as loaded from the
                                // server, which stops select-all from changing them.
                                if (rollCall.getStudentID()==item.getStudentID()){
                                    int status =  rollCall.getRollCallStatus();
                                    if(status == 1 || status == 3){
                                        rollCall.setStayState( true );
                                        rollCall.setStayFromDb( true );
                                        rollCall.setStayNote( item.getStayNote() );
                                    }
                                }
                            }
                        }
                        // Any saved record switches save to the delete-then-post path.
                        isModifyMode = true;
                    }
                    SetStudentRecyclerView();  //在這裡呼叫,確保上面都修改完變數,才跑學生列表渲染
                }catch (Exception ex){
                    ex.printStackTrace();
                    Toasty.error(mContext,"API連線錯誤", Toast.LENGTH_SHORT).show();

                }
            }
        });
    }

    private void SetStudentRecyclerView(){
        studentList.addAll( rollCallStruct.getStudentList() );  //原本應該要各自建立list,這邊list是同一個,所以改變其中一個值,其他都會跟者改到,這邊在改一個list即可
        stayStudentAdapter = new StayStudentAdapter(mContext,studentList);
        stayStudentAdapter.SetItemClickListener( new RecyclerViewClickListener() {
            @Override
            public void onClick(int position) {
                // The clicked row's stay state and note are copied to the student with the same ID
                // in the master list.
                StudentRollCallStruct tempRollCallStruct = studentList.get( position );

                for (StudentRollCallStruct student:rollCallStruct.getStudentList()){
                    if (student.getStudentID() == tempRollCallStruct.getStudentID() ){
                        student.setStayState( tempRollCallStruct.getStayState());
                        student.setStayNote( tempRollCallStruct.getStayNote());
                    }
                }
            }
        });
        layout.recyclerView_student.setAdapter(stayStudentAdapter);
    }

    private void setAllStay(boolean choose){
        // With no list shown (no students, or the stay records not loaded) the tap does nothing.
        if (stayStudentAdapter == null) {
            allStay = false;
            layout.checkImg.setChecked(false);
            return;
        }
        // Only students with status 1 or 3 that were not loaded from saved records change. For
        // example, with A (status 1, new), B (status 2) and C (status 3, saved), choosing true
        // marks only A.
        for (StudentRollCallStruct student:rollCallStruct.getStudentList()) {
            int status =  student.getRollCallStatus();
            if( !student.isStayFromDb() ) {
                if (status == 1 || status == 3) {
                    student.setStayState(choose);
                }
            }
        }

        // Refilling from the master list drops any search filter, while the search text stays in
        // the box.
        studentList.clear();
        studentList.addAll(rollCallStruct.getStudentList());

        // The shared note field is visible only while select-all is on; its text is sent as the
        // session-wide note.
        if(choose) {
            layout.stayNoteEd.setVisibility(View.VISIBLE);
            layout.checkImg.setChecked(true);
        }else {
            layout.stayNoteEd.setVisibility(View.INVISIBLE);
            layout.checkImg.setChecked(false);
        }
        stayStudentAdapter.notifyDataSetChanged();
    }

    View.OnClickListener saveClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // A failed roll call load leaves nothing to save.
            if (rollCallStruct == null) return;
            //RecyclerCheck
            for (StudentRollCallStruct student:rollCallStruct.getStudentList()){
                // A staying student needs either their own note or a non-blank shared note; a
                // student with neither stops the save and puts focus on the shared note field.
                if( student.getStayState() && layout.stayNoteEd.getText().toString().trim().length() ==0
                    && student.getStayNote().trim().length() == 0){
                    Toasty.warning(mContext,"尚有留校學生未填寫留校原因",Toast.LENGTH_SHORT).show();
                    layout.stayNoteEd.requestFocus();
                    return;
                }
            }

            // A tap that isFastClick3 flags is logged and ignored; this check runs only after the
            // notes have passed validation.
            if (ButtonUtils.isFastClick3()) {
                LogUtils.e(log,"ButtonUtils.isFastClick() saveClick");
                return;
            }
            //上面檢查都過後,就是儲存點名作業

            StaySchoolAttr sch = new StaySchoolAttr();
            sch.courceID = bundle.getLong("courceID");
            sch.allNote = layout.stayNoteEd.getText().toString().trim();
            sch.currentUser = getAccountBySp();
            sch.courceTimeID = bundle.getLong("courceTimeID");
            sch.studentList = new ArrayList<>();

            if(isModifyMode){
                // Each attempt starts afresh, so a failed one leaves nothing queued or matched.
                DeleteList.clear();
                for (StudentRollCallStruct student:rollCallStruct.getStudentList())
                    student.staySchoolInfoID = -1;

                // A saved record is kept only if some staying student has the same ID and an
                // identical note. That student takes the record's ID, so the stay is not posted
                // again, and each unmatched record is queued for deletion. Example: saved r1
                // (student 5, "sick") and r2 (student 7, "x"), with 5 now staying with "sick", 7
                // with "y" and 9 with "z". r1 matches student 5, r2 goes to DeleteList, and
                // students 7 and 9 are posted.
                for (StaySchoolInfoStruct item:staySchoolInfoStructList){
                    boolean existence = false;
                    for (StudentRollCallStruct student:rollCallStruct.getStudentList()){
                        if (student.getStayState() && item.getStudentID() == student.getStudentID() && item.getStayNote().equals( student.getStayNote() )){
                            existence = true;
                            student.staySchoolInfoID = item.getStaySchoolInfoID();
                            break;
                        }
                    }
                    if(!existence) {
                        DeleteList.add( item.getStaySchoolInfoID() );
                    }
                }

                // Only staying students still at -1, with no matching record, are posted; an
                // unchanged stay is neither deleted nor sent again.
                for (StudentRollCallStruct student:rollCallStruct.getStudentList()) {
                    if (student.getStayState()){
                        if (student.staySchoolInfoID == -1 ){
                            StaySchoolInfoStruct staySchoolInfoStruct = new StaySchoolInfoStruct();
                                staySchoolInfoStruct.setStudentID( student.getStudentID() );
                                staySchoolInfoStruct.setStayNote( student.getStayNote() );

                            sch.studentList.add( staySchoolInfoStruct );
                        }
                    }
                }
                DeleteStayData(sch);
            }else {
                // A first save posts every staying student with their own note.
                for (StudentRollCallStruct student:rollCallStruct.getStudentList()) {
                    if (student.getStayState()){
                        //這部份,只為湊出sch.studentList的subList
                        StaySchoolInfoStruct staySchoolInfoStruct = new StaySchoolInfoStruct();
                        staySchoolInfoStruct.setStudentID( student.getStudentID() );
                        staySchoolInfoStruct.setStayNote( student.getStayNote());

                        sch.studentList.add( staySchoolInfoStruct );
                    }
                }
                SaveStayData(sch);
            }
        }
    };

    private void DeleteStayData(StaySchoolAttr sch){
        // Deletion must succeed before anything is posted; when it reports failure, nothing is
        // posted and the user can save again.
        if (DeleteList.size()>0){
            api.RemoveStayInfo(DeleteList, new ProgressCallback(mContext,true) {
                @Override
                public void onSuccess(Response<String> response) {
                    Gson gson = new Gson();
                    Type jsonType = new TypeToken<ModifyResult>(){}.getType();
                    ModifyResult result = gson.fromJson(response.body(), jsonType);
                    // On success the deleted records are pruned from the local list, walking from
                    // the end so that each removal does not shift entries not yet checked; then
                    // the new stays are posted.
                    if( result.isSuccess){
                        // The deleted records are gone from the server, so a later attempt
                        // leaves them out.
                        for (int i = staySchoolInfoStructList.size() - 1; i >= 0; i--)
                            if (DeleteList.contains(staySchoolInfoStructList.get(i).getStaySchoolInfoID()))
                                staySchoolInfoStructList.remove(i);
                        SaveStayData(sch);
                    }else {
                        Toasty.warning( mContext,"刪除舊留校紀錄失敗", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }else {
            SaveStayData(sch);  //沒有任何要刪除的項目,就直接跳過刪除
        }
    }

    private void SaveStayData(StaySchoolAttr sch){
    // With nothing to post, for example when every stay matched a saved record or only deletions
    // were needed, the save finishes as a success without a request.
    if(sch.studentList.size() == 0){
        Toasty.success( mContext,"儲存成功", Toast.LENGTH_SHORT).show();
        setResult( RESULT_OK);
        finish();
        return;
    }
        api.UpadteStayInfo(sch, new ProgressCallback(mContext,true) {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    Gson gson = new Gson();
                    Type jsonType = new TypeToken<ModifyResult>(){}.getType();
                    ModifyResult result = gson.fromJson(response.body(), jsonType);

                    // RESULT_OK makes StayBrow close as well; on failure this screen stays open
                    // with its edits intact.
                    if (result.isSuccess){
                        Toasty.success( mContext,"儲存成功", Toast.LENGTH_SHORT).show();
                        setResult( RESULT_OK);
                        finish();
                    }else {
                        Toasty.error( mContext,"儲存失敗", Toast.LENGTH_SHORT).show();
                    }
                }catch (Exception ex){
                    ex.printStackTrace();
                    Toasty.error(mContext,"API連線錯誤", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

}
