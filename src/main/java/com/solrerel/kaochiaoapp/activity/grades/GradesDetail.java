/*
 * Shows one exam's score sheet for a course, either to create a new exam (when the "append" extra
 * is true) or to edit an existing one. In append mode the course's students are fetched. In edit
 * mode the stored exam is fetched, and its header fields and per-student scores are filled in. One
 * StudentAdapterLayout row is built per student and kept in viewlist in the same order as
 * studentCourceExamStructList. Typing a score or a total score recomputes each row's percentage
 * and the header's average and average percentage through totalScoreChange. The save button runs
 * saveClick or modifyClick, which checks the inputs and sends the sheet with api.ModifyCourceExam.
 */
package com.solrerel.kaochiaoapp.activity.grades;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.model.Response;
import com.solrerel.kaochiaoapp.activity.NavigationActivity;
import com.solrerel.kaochiaoapp.adapter_layout.grades.StudentAdapterLayout;
import com.solrerel.kaochiaoapp.api.ProgressCallback;
import com.solrerel.kaochiaoapp.bean.CourceExamInfoStruct;
import com.solrerel.kaochiaoapp.bean.ModifyResult;
import com.solrerel.kaochiaoapp.bean.StudentCourceExamStruct;
import com.solrerel.kaochiaoapp.layout.grades.GradesDetailLayout;
import com.solrerel.kaochiaoapp.utils.ButtonUtils;
import com.solrerel.kaochiaoapp.utils.LogUtils;
import com.solrerel.kaochiaoapp.utils.SelfNumberFormat;

import es.dmoral.toasty.Toasty;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * An activity whose state is spread across fields that are filled by the network callbacks, so
 * most handlers assume a load has already succeeded.
 */
public class GradesDetail extends NavigationActivity {

    /**
     * The exam loaded in edit mode; modifyClick updates and resends this same object, and it stays
     * null in append mode.
     */
    CourceExamInfoStruct courceExamInfoStruct;

    GradesDetailLayout layout;

    /**
     * Course id used by saveClick; it stays -1 until AppendGetStudent reads the "cource" extra.
     */
    long currentCource=-1;

    /**
     * Selected exam date; it starts as today and is replaced by the date picker or by the loaded
     * exam date.
     */
    Date cheakDate;

    /**
     * Shared scratch calendar, used both to split cheakDate into picker fields and to build dates
     * from picked or parsed parts.
     */
    Calendar calendar = new GregorianCalendar();

    /**
     * The same pattern formats the date label and the date sent to the server.
     */
    SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd");

    Bundle bundle;

    SelfNumberFormat selfNumberFormat_0;

    SelfNumberFormat selfNumberFormat_2;

    /**
     * Students from the server, in the order the rows were built; modifyClick and SetDetailClick
     * match rows to entries by index.
     */
    List<StudentCourceExamStruct> studentCourceExamStructList;

    /**
     * Row views in display order, one per entry of studentCourceExamStructList.
     */
    List<StudentAdapterLayout> viewlist=new ArrayList<>();

    /**
     * Picks the mode from the "append" extra; getExtras() must return a bundle, or reading
     * "append" throws.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        layout=new GradesDetailLayout(mContext);
        setContentView(layout);

        selfNumberFormat_0=new SelfNumberFormat(SelfNumberFormat.SetDecimalLastnum(0));
        selfNumberFormat_2=new SelfNumberFormat(SelfNumberFormat.SetDecimalLastnum(2));

        // Shows today's date until a loaded exam or the picker replaces it.
        cheakDate = new Date(System.currentTimeMillis());
        SetTimeTv(format.format(cheakDate));

        bundle=getIntent().getExtras();
        // In append mode the listeners are attached before loading. In edit mode SetClick runs
        // only after the loaded values are written, so filling totalScoreEd does not fire its
        // watcher.
        if(bundle.getBoolean("append")){
            SetClick();

            AppendGetStudent();

            layout.saveImg.setOnClickListener(saveClick);
        }else{
            ModifyGetStudent();

            layout.saveImg.setOnClickListener(modifyClick);

        }

        layout.examNameEd.requestFocus();
    }

    @Override
    protected void onDestroy() {
        // Drops the references to the row views when the activity is destroyed.
        viewlist.clear();
        super.onDestroy();
    }

    /**
     * Wires the header controls: back, drawer, date picker, and the total score reformat and
     * recalculation.
     */
    private void SetClick(){
        layout.backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        layout.msgBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DrawerOpen();
            }
        });
        layout.examDateTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //選擇日期
                calendar.setTime(cheakDate);
                int year = calendar.get(Calendar.YEAR);
                int month = calendar.get(Calendar.MONTH);
                int day = calendar.get(Calendar.DATE);

                new DatePickerDialog(mContext, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                        // The picker's month is zero-based like Calendar's, so it is passed
                        // through unchanged.
                        calendar.set(year, month, day);
                        cheakDate = calendar.getTime();

                        SetTimeTv(format.format(cheakDate));
                    }
                }, year, month, day).show();
            }
        });
        // When total score loses focus, unparseable text is cleared and a whole value is shown
        // without decimals. For example, 80.0 becomes "80", while 12.5 stays "12.5".
        layout.totalScoreEd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if(!hasFocus){
                    EditText ed = (EditText) view;
                    String s = ed.getText().toString().trim();
                    double num = IsDouble(s);
                    if(num==-1){
                        ed.setText("");
                    }else{
                        if((int)num==num){
                            ed.setText(selfNumberFormat_0.format(num));
                        }else{
                            ed.setText(num+"");
                        }
                    }
                }

            }
        });
        // Any change to the total score rescales every row's percentage and the header averages.
        layout.totalScoreEd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable e) {
                totalScoreChange();
            }
        });
    }

    private void SetTimeTv(String dateStr){
        layout.examDateTv.setText("考試時間：" + dateStr);
    }

    /**
     * Loads the course's students for a new exam. A null or empty list shows a warning and hides
     * the save button, so nothing can be submitted without students.
     */
    private void AppendGetStudent() {
        currentCource=bundle.getLong("cource");
        layout.courceNameTv.setText(bundle.getString("name"));
        api.GetCourceStudent(currentCource, new ProgressCallback(mContext, true){
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    Gson gson = new Gson();
                    Type type = new TypeToken<List<StudentCourceExamStruct>>() {}.getType();

                    studentCourceExamStructList = gson.fromJson(GetWebJsonItem2(response.body()), type);

                    if (studentCourceExamStructList !=null && studentCourceExamStructList.size()>0) {
                        AppendCreatLayout();
                    } else {
                        Toasty.warning(mContext, "本課程尚未設定上課學生", Toast.LENGTH_SHORT).show();
                        layout.saveImg.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toasty.error(mContext, "API連線錯誤", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }
    /**
     * Builds an empty row per student. The tag false marks the score field as not being edited by
     * the user, so its watcher ignores changes until the field gains focus.
     */
    private void AppendCreatLayout() {
        for(StudentCourceExamStruct information:studentCourceExamStructList){
            StudentAdapterLayout studentAdapterLayout=new StudentAdapterLayout(mContext);
            studentAdapterLayout.studentID=information.getStudentID();
            studentAdapterLayout.studentNameTv.setText(information.getStudentName());
            studentAdapterLayout.scoreEd.setTag(false);

            layout.detailLayout.addView(studentAdapterLayout,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            viewlist.add(studentAdapterLayout);
        }
        SetDetailClick();
    }

    /**
     * Loads an existing exam by the "courceExamID" extra and copies its name, date, total, average
     * and students into the views.
     */
    private void ModifyGetStudent(){
        long id=bundle.getLong("courceExamID");
        api.GetExamInfo(id, new ProgressCallback(mContext, true){
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    Gson gson = new Gson();
                    Type type = new TypeToken<CourceExamInfoStruct>() {}.getType();

                    courceExamInfoStruct = gson.fromJson(response.body(), type);
                    studentCourceExamStructList=courceExamInfoStruct.getStudentList();

                    layout.courceNameTv.setText(courceExamInfoStruct.getCourceName());
                    layout.examNameEd.setText(courceExamInfoStruct.getExamName());

                    // The stored date is split on '-' into year, month and day, and the month is
                    // decremented because Calendar months start at 0.
                    String[] strArray = courceExamInfoStruct.getExamDate().split("-");//切割string
                    calendar.set(Integer.parseInt(strArray[0]),
                            Integer.parseInt(strArray[1]) - 1,
                            Integer.parseInt(strArray[2]));
                    cheakDate = calendar.getTime();
                    SetTimeTv(format.format(cheakDate));

                    //總分
                    double totalscore=courceExamInfoStruct.getTotalScore();
                    // A whole total is shown without decimals, and otherwise through Double's own
                    // text form.
                    if((int)totalscore==totalscore){
                        layout.totalScoreEd.setText(selfNumberFormat_0.format(totalscore));
                    }else{
                        layout.totalScoreEd.setText(totalscore+"");
                    }

                    //總平均
                    double avg=courceExamInfoStruct.getAverage();
                    if((int)avg==avg){
                        layout.averageEd.setText(selfNumberFormat_0.format(courceExamInfoStruct.getAverage()));
                    }else{
                        layout.averageEd.setText(selfNumberFormat_2.format(courceExamInfoStruct.getAverage()));
                    }

                    //計分學生
                    int countData=0;
                    double sumData=0;
                    for(StudentCourceExamStruct student:studentCourceExamStructList){
                        if(student.getScore()!=-1){
                            double per=IsDouble(selfNumberFormat_0.format(student.getPercentage()));
                            countData++;
                            sumData+=per;
                        }
                    }
                    // With no scored students the header percentage stays blank instead of
                    // dividing by zero.
                    if(countData==0){
                        layout.percentageEd.setText("");
                    }else {
                        double avg2=sumData/countData;
                        if((int)avg2==avg2){
                            layout.percentageEd.setText(selfNumberFormat_0.format(avg2)+"%");
                        }else {
                            layout.percentageEd.setText(selfNumberFormat_2.format(avg2)+"%");//科目百分比
                        }
                    }

                    //setStudentLayout
                    ModifyCreatLayout();
                    SetClick();
                } catch (Exception e) {
                    e.printStackTrace();
                    Toasty.error(mContext, "API連線錯誤", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    /**
     * Like AppendCreatLayout, but fills each row's score, percentage and note. A score of -1 means
     * no score and leaves both fields blank.
     */
    private void ModifyCreatLayout(){
        for(StudentCourceExamStruct information:studentCourceExamStructList){
            StudentAdapterLayout studentAdapterLayout=new StudentAdapterLayout(mContext);
            studentAdapterLayout.studentID=information.getStudentID();
            studentAdapterLayout.studentNameTv.setText(information.getStudentName());
            studentAdapterLayout.scoreEd.setTag(false);
            double score=information.getScore();

            if(score==-1){
                studentAdapterLayout.scoreEd.setText("");//分數
                studentAdapterLayout.percentageEd.setText("");//百分比
            }else{
                if((int)score==score){
                    studentAdapterLayout.scoreEd.setText(selfNumberFormat_0.format(score));//分數
                }else{
                    studentAdapterLayout.scoreEd.setText(score+"");//分數
                }
                studentAdapterLayout.percentageEd.setText(selfNumberFormat_0.format(information.getPercentage())+"%");//百分比
            }


            studentAdapterLayout.noteEd.setText(information.getNote());//備註

            layout.detailLayout.addView(studentAdapterLayout,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            viewlist.add(studentAdapterLayout);
        }
        SetDetailClick();


    }

    /**
     * Links the rows for keyboard entry and attaches the per-row score recalculation and focus
     * handling; it expects viewlist to be fully built.
     */
    private void SetDetailClick() {
        for(int i=0; i < viewlist.size(); i++){
            // Focus moving down from total score lands on the first student's score.
            if(i==0){//第一個，總分的下一個為第一位學生分數
                layout.totalScoreEd.setNextFocusDownId(viewlist.get(i).scoreEd.getId());
            }
            // The last row's keys show Done, so they do not request a Next action past the end of
            // the list.
            if(i==studentCourceExamStructList.size()-1){//最後一個變成完成
                viewlist.get(i).scoreEd.setImeOptions(EditorInfo.IME_ACTION_DONE);
                viewlist.get(i).noteEd.setImeOptions(EditorInfo.IME_ACTION_DONE);
            }

            // Captured as final so each listener moves focus to the same field in the following
            // row.
            final int nextId=i+1;

            viewlist.get(i).scoreEd.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                    if (actionId == EditorInfo.IME_ACTION_NEXT){
                        viewlist.get(nextId).scoreEd.requestFocus();
                        return true;
                    }
                    return false;
                }
            });
            viewlist.get(i).noteEd.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                    if (actionId == EditorInfo.IME_ACTION_NEXT){
                        viewlist.get(nextId).noteEd.requestFocus();
                        return true;
                    }
                    return false;
                }
            });

            // Final copy of the row for the anonymous watcher below.
            final StudentAdapterLayout studentAdapterLayout=viewlist.get(i);//for TextWatcher
            viewlist.get(i).scoreEd.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // The tag is true only while the field has focus (see onFocusChangeListener),
                    // so text set by code, including the reformat on blur, does not trigger
                    // recalculation.
                    if(!((boolean) studentAdapterLayout.scoreEd.getTag())) return;//程式自己改變不更新
                    String s=editable.toString().trim();
                    //百分比
                    double num=IsDouble(s);
                    if(num==-1){
                        studentAdapterLayout.percentageEd.setText("");
                    }else{
                        // A blank or unparseable total score clears this row's percentage.
                        double totalscore=IsDouble(layout.totalScoreEd.getText().toString().trim());
                        if(totalscore==-1){
                            studentAdapterLayout.percentageEd.setText("");
                        }else{
                            // For example, a score of 45 with a total of 50 gives 90, shown as
                            // "90%".
                            num = (num / totalscore) * 100.0;
                            String strPer=selfNumberFormat_0.format(num)+"%";
                            studentAdapterLayout.percentageEd.setText(strPer);
                        }
                    }

                    //總平均百分比
                    totalScoreChange();
                }
            });
            // One shared listener serves every score field, and it uses the view passed in.
            viewlist.get(i).scoreEd.setOnFocusChangeListener(onFocusChangeListener);
        }

    }
    /**
     * Keeps each score field's tag in step with its focus and normalizes the text when focus
     * leaves.
     */
    View.OnFocusChangeListener onFocusChangeListener=new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            // The tag is set before the text is rewritten below, so that rewrite reaches the
            // watcher with the tag already false and is ignored.
            view.setTag(hasFocus);
            if(!hasFocus){
                EditText ed=(EditText)view;
                String s=ed.getText().toString().trim();
                if(s.length()==0 || s.equals(0) ){
                    ed.setText("");
                    return;
                }
                double num=IsDouble(s);
                if(num==-1){//不是數字
                    ed.setText("");
                }else{
                    //判斷類型
                    if(s.contains(".")){//小數
                        ed.setText(num+"");
                    }else{//整數
                        ed.setText(selfNumberFormat_0.format(num));
                    }
                }

            }
        }
    };

    /**
     * Parses a number and returns -1 on any failure, so -1 serves as "not a number" throughout. A
     * typed -1 is therefore treated like blank input.
     */
    private double IsDouble(String str){
        try {
            return Double.parseDouble(str);

        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * Recomputes every row's percentage from its score and the total, then the header average of
     * raw scores and the average of the rounded percentages.
     */
    public void totalScoreChange(){
        //總平均百分比
        double totalscore=IsDouble(layout.totalScoreEd.getText().toString().trim());

        double score;
        int countData=0;
        double avgData=0;
        int countPer=0;
        int avgPer=0;
        for(StudentAdapterLayout view:viewlist){
            score=IsDouble(view.scoreEd.getText().toString());
            if(score==-1){
                view.percentageEd.setText("");
                continue;
            }
            countData++;
            avgData+=score;

            // A total that is missing, invalid or 0 leaves percentages blank, while the row still
            // counts toward the score average.
            if(totalscore==-1 || totalscore==0){
                view.percentageEd.setText("");
            }else{
                //百分比
                String strPer=selfNumberFormat_0.format((score / totalscore) * 100.0);
                // Percentages are summed as the zero-decimal strings parsed back to int. For
                // example, with a total of 50, scores 40 and 45 give 80 and 90, and their average
                // is 85%.
                avgPer+=Integer.parseInt(strPer);
                countPer++;

                view.percentageEd.setText(strPer+"%");
            }
        }
        //總平均
        if(countData==0){
            layout.averageEd.setText("");
        }else{
            // With the same scores, the average is 42.5, which is not whole, so the two-decimal
            // format is used.
            double avg2=avgData/countData;
            if((int)avg2==avg2){
                layout.averageEd.setText(selfNumberFormat_0.format(avg2));
            }else{
                layout.averageEd.setText(selfNumberFormat_2.format(avg2));
            }
        }

        //百分比
        if(countPer==0){
            layout.percentageEd.setText("");
        }else{
            double avgPer2=(double)avgPer/countPer;
            if((int)avgPer2==avgPer2){
                layout.percentageEd.setText(selfNumberFormat_0.format(avgPer2)+"%");
            }else{
                layout.percentageEd.setText(selfNumberFormat_2.format(avgPer2)+"%");
            }
        }
    }

    /**
     * Creates a new exam from the sheet. Each check shows a warning and stops at the first missing
     * field.
     */
    View.OnClickListener saveClick=new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if(layout.examNameEd.getText().toString().trim().length()==0){
                Toasty.warning(mContext, "尚未輸入考試名稱", Toast.LENGTH_SHORT).show();//warning
                layout.examNameEd.requestFocus();
                return;
            }
            if(layout.totalScoreEd.getText().toString().trim().length()==0){
                Toasty.warning(mContext, "尚未輸入總分", Toast.LENGTH_SHORT).show();//warning
                layout.totalScoreEd.requestFocus();
                return;
            }
            // The average is filled only when at least one row holds a valid score, so this check
            // requires at least one entered score.
            if(layout.averageEd.getText().toString().trim().length()==0){
                Toasty.warning(mContext, "尚未輸入學生成績", Toast.LENGTH_SHORT).show();//warning
                return;
            }
            // Runs after the checks, so a blocked fast click is logged and skipped without
            // sending.
            if(ButtonUtils.isFastClick3()){
                LogUtils.e(log,"ButtonUtils.isFastClick() saveClick");
                return;
            }

            // A new object local to this handler that carries the course id from the extras, the
            // header inputs and one entry per row.
            final CourceExamInfoStruct courceExamInfoStruct=new CourceExamInfoStruct();

            courceExamInfoStruct.setCourceID(currentCource);
            courceExamInfoStruct.setExamName(layout.examNameEd.getText().toString().trim());
            courceExamInfoStruct.setExamDate(format.format(cheakDate));
            courceExamInfoStruct.setTotalScore(IsDouble(layout.totalScoreEd.getText().toString().trim()));
            courceExamInfoStruct.setCurrentUser(getAccountBySp());

            List<StudentCourceExamStruct> studentCourceExamStructList=new ArrayList<>();
            StudentCourceExamStruct studentCourceExamStruct;

            for(StudentAdapterLayout studentView:viewlist){
                studentCourceExamStruct=new StudentCourceExamStruct();
                double score=IsDouble(studentView.scoreEd.getText().toString().trim());
                // Rows without a valid score are sent with an empty string as their score.
                if(score!=-1){
                    studentCourceExamStruct.setScore(score+"");
                }else{
                    studentCourceExamStruct.setScore("");
                }

                studentCourceExamStruct.setStudentID(studentView.studentID);
                studentCourceExamStruct.setNote(studentView.noteEd.getText().toString().trim());

                studentCourceExamStructList.add(studentCourceExamStruct);
            }

            courceExamInfoStruct.setStudentList(studentCourceExamStructList);

            api.ModifyCourceExam(courceExamInfoStruct, new ProgressCallback(mContext, true){
                @Override
                public void onSuccess(Response<String> response) {
                    try {
                        Gson gson = new Gson();
                        Type type = new TypeToken<ModifyResult>() {}.getType();

                        ModifyResult modifyResult;
                        modifyResult = gson.fromJson(response.body(), type);
                        if (modifyResult.isSuccess) {
                            Toasty.success(mContext, "儲存成功", Toast.LENGTH_SHORT).show();//success
                            // RESULT_OK is set only when the server reports success, and the
                            // activity then closes.
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            Toasty.error(mContext, "儲存失敗", Toast.LENGTH_SHORT).show();//error
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toasty.error(mContext, "API連線錯誤", Toast.LENGTH_SHORT).show();
                    }
                }

            });

        }
    };

    /**
     * Saves edits by updating the loaded courceExamInfoStruct in place. The checks are the same as
     * in saveClick.
     */
    View.OnClickListener modifyClick=new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if(layout.examNameEd.getText().toString().trim().length()==0){
                Toasty.warning(mContext, "尚未輸入考試名稱", Toast.LENGTH_SHORT).show();//warning
                layout.examNameEd.requestFocus();
                return;
            }
            if(layout.totalScoreEd.getText().toString().trim().length()==0){
                Toasty.warning(mContext, "尚未輸入總分", Toast.LENGTH_SHORT).show();//warning
                layout.totalScoreEd.requestFocus();
                return;
            }
            if(layout.averageEd.getText().toString().trim().length()==0){
                Toasty.warning(mContext, "尚未輸入學生成績", Toast.LENGTH_SHORT).show();//warning
                return;
            }
            if(ButtonUtils.isFastClick3()){
                LogUtils.e(log,"ButtonUtils.isFastClick() modifyClick");
                return;
            }


            courceExamInfoStruct.setExamName(layout.examNameEd.getText().toString().trim());
            courceExamInfoStruct.setExamDate(format.format(cheakDate));
            courceExamInfoStruct.setTotalScore(IsDouble(layout.totalScoreEd.getText().toString().trim()));
            courceExamInfoStruct.setCurrentUser(getAccountBySp());

            // Row i is paired with studentCourceExamStructList entry i, which holds because
            // ModifyCreatLayout built the rows in list order.
            int i=0;
            for(StudentAdapterLayout studentView:viewlist){
                StudentCourceExamStruct studentCourceExamStruct =studentCourceExamStructList.get(i);

                double score=IsDouble(studentView.scoreEd.getText().toString().trim());
                if(score!=-1){
                    studentCourceExamStruct.setScore(score+"");
                }else{
                    // Here a missing score is sent as null, while saveClick sends an empty string.
                    studentCourceExamStruct.setScore(null);
                }
                studentCourceExamStruct.setNote(studentView.noteEd.getText().toString().trim());
                i++;
            }
            api.ModifyCourceExam(courceExamInfoStruct, new ProgressCallback(mContext, true){
                @Override
                public void onSuccess(Response<String> response) {
                    try {
                        Gson gson = new Gson();
                        Type type = new TypeToken<ModifyResult>() {}.getType();

                        ModifyResult modifyResult;
                        modifyResult = gson.fromJson(response.body(), type);
                        if (modifyResult.isSuccess) {
                            Toasty.success(mContext, "修改成功", Toast.LENGTH_SHORT).show();//success
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            Toasty.error(mContext, "儲存失敗", Toast.LENGTH_SHORT).show();//error
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toasty.error(mContext, "API連線錯誤", Toast.LENGTH_SHORT).show();
                    }
                }

            });

        }
    };


}
