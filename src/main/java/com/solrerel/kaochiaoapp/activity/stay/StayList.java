/*
 * Shows, for one chosen day, two switchable lists: the courses of a campus with their roll-call
 * state, and the students staying at school on a second, separately chosen campus. The day lives
 * in cheakDate and each campus in its own field, and any change to them reloads the matching list
 * through GetCourceData or GetStayData. Each of those parses the JSON reply into a list that the
 * layout keeps showing. Tapping a course either asks to take roll call first, or looks up that
 * course's stay records and opens StayBrow or StayDetail. When those screens return OK,
 * onActivityResult switches to the course tab and reloads the list affected.
 */
package com.solrerel.kaochiaoapp.activity.stay;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.model.Response;
import com.solrerel.kaochiaoapp.R;
import com.solrerel.kaochiaoapp.activity.NavigationActivity;
import com.solrerel.kaochiaoapp.activity.rollcall.CourceList;
import com.solrerel.kaochiaoapp.activity.rollcall.RollCallDetail;
import com.solrerel.kaochiaoapp.api.ProgressCallback;
import com.solrerel.kaochiaoapp.api.model.CampusInfoStruct;
import com.solrerel.kaochiaoapp.api.model.RollCallQueryAttr;
import com.solrerel.kaochiaoapp.api.model.StaySchoolInfoQueryAttr;
import com.solrerel.kaochiaoapp.bean.RollCallStruct;
import com.solrerel.kaochiaoapp.bean.StaySchoolInfoStruct;
import com.solrerel.kaochiaoapp.dialog.CampusDialog;
import com.solrerel.kaochiaoapp.layout.stay.StayListLayout;
import com.solrerel.kaochiaoapp.utils.DataUtil;
import com.solrerel.kaochiaoapp.utils.QuestionDialog;
import com.solrerel.kaochiaoapp.utils.SpInfo;

import es.dmoral.toasty.Toasty;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

public class StayList extends NavigationActivity {

    StayListLayout layout;
    /**
     * Shared by the arrow buttons and the date picker; each use first resets it with
     * setTime(cheakDate), so a change made by one handler does not leak into the next.
     */
    Calendar calendar = new GregorianCalendar();
    /**
     * Two formats of the same day: format with slashes fills the on-screen date, while apiformat
     * with dashes goes into every query and every Bundle sent to the next screens.
     */
    SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd");
    SimpleDateFormat apiformat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * The day every query uses; it starts as the current moment, and the arrow buttons keep that
     * time of day while they move the date.
     */
    Date cheakDate;

    /**
     * Campus of the course list; it is also used for the stay lookups and Bundles built from a
     * tapped course, even when the stay tab shows another campus.
     */
    CampusInfoStruct selectCampus;
    /**
     * Campus of the stay-student list, changed only by its own spinner.
     */
    CampusInfoStruct stayCampus;

    /**
     * Both lists are cleared and refilled in place by each reply and then handed to the layout, so
     * the layout and this activity keep pointing at the same list instances.
     */
    List<RollCallStruct> rollCallStructList = new ArrayList<>();
    List<StaySchoolInfoStruct> staySchoolInfoStructList = new ArrayList<>();

    QuestionDialog questionDialog;

    /**
     * Course waiting on the roll-call question; okClick reads it, so it must be set before
     * questionDialog is shown.
     */
    private RollCallStruct selectRollCallStruct;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        layout = new StayListLayout(mContext);
        setContentView(layout);
        CurrentMenuItem = 4;

        Date date = new Date(System.currentTimeMillis());
        cheakDate = date;
        String stringDate = format.format(cheakDate);
        layout.DateTv.setText(stringDate);

        // Both campuses start at the one whose ID matches the stored campusID; with no match both
        // stay null, the spinners are not filled and LoadData fetches nothing.
        List<CampusInfoStruct> list = DataUtil.getCampusList(mContext);
        for (int i = 0; i < list.size(); i++) {
            // Creates the preferences helper only if it is still null, so at most once even though
            // the check runs on each pass.
            if(spInfo == null)
                spInfo = new SpInfo(mContext);
            if (list.get(i).GetCampusID() == spInfo.getInt("campusID")) {
                selectCampus = list.get(i);
                stayCampus = list.get(i);
                layout.courceList.spinnerTv.setText(selectCampus.GetCampusName());
                layout.stayStudentList.spinnerTv.setText(selectCampus.GetCampusName());
                break;
            }
        }

        SetClick();
        // Runs after the campus loop, because LoadData skips any campus that is still null.
        LoadData();

        //點名後牴留校List Click
        SetCourceList();
        //如果此堂課未點名，詢問是否進行點名
        SetQuestionDialog();
    }

    private void SetClick(){
        layout.tomorrowImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Adding one day lets Calendar roll over month and year ends, e.g. the last day of
                // a month plus one gives the first of the next month.
                calendar.setTime(cheakDate);
                calendar.add(Calendar.DAY_OF_MONTH, 1);
                cheakDate = calendar.getTime();
                String stringDate = format.format(cheakDate);
                layout.DateTv.setText(stringDate);
                LoadData();
            }
        });

        layout.yesterdayImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same as the next-day handler with -1, so the first of a month goes back to the
                // previous month's last day.
                calendar.setTime(cheakDate);
                calendar.add(Calendar.DAY_OF_MONTH, -1);
                cheakDate = calendar.getTime();
                String stringDate = format.format(cheakDate);
                layout.DateTv.setText(stringDate);
                LoadData();
            }
        });

        // Only swaps which list is visible and the tab backgrounds; nothing is reloaded, since
        // both lists are refreshed on every date change.
        layout.notarrivedImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layout.notarrivedImg.setBackgroundResource(R.drawable.rollcall_select);
                layout.rollcallImg.setBackgroundResource(R.drawable.rollcall_noselect);

                layout.courceList.setVisibility(View.GONE);
                layout.stayStudentList.setVisibility(View.VISIBLE);
            }
        });

        // onActivityResult calls performClick on this button to bring the course tab back after
        // another screen returns.
        layout.rollcallImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layout.notarrivedImg.setBackgroundResource(R.drawable.rollcall_noselect);
                layout.rollcallImg.setBackgroundResource(R.drawable.rollcall_select);

                layout.stayStudentList.setVisibility(View.GONE);
                layout.courceList.setVisibility(View.VISIBLE);
            }
        });

        layout.DateTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens on cheakDate; its month is zero-based like Calendar.MONTH, so
                // it is passed in and read back without an offset.
                calendar.setTime(cheakDate);
                int year = calendar.get(Calendar.YEAR);
                int month = calendar.get(Calendar.MONTH);
                int day = calendar.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog datePickerDialog= new DatePickerDialog(mContext, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // set replaces only year, month and day; the calendar keeps the time of
                        // day it last held.
                        calendar.set(year,month,dayOfMonth);
                        cheakDate = calendar.getTime();
                        String stringDate = format.format(cheakDate);
                        layout.DateTv.setText(stringDate);
                        LoadData();
                    }
                },year,month,day);
                datePickerDialog.show();
            }
        });

        //打卡Spinner
        layout.courceList.spinnerTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layout.courceList.up_down_pic.setImageResource(R.drawable.arrow_up);
                List<CampusInfoStruct> list = DataUtil.getCampusList(mContext);
                CampusDialog campusDialog = new CampusDialog(mContext, layout.courceList.spinnerTv.getText().toString(),468,30, 690, list);
                campusDialog.dialogResult = new CampusDialog.DialogResult() {
                    @Override
                    public void Result(CampusInfoStruct campusInfoStruct) {
                        campusDialog.dismiss();
                        // Only the course list follows this choice; stayCampus is left as it is.
                        selectCampus = campusInfoStruct;
                        layout.courceList.spinnerTv.setText(campusInfoStruct.GetCampusName());
                        layout.courceList.up_down_pic.setImageResource(R.drawable.arrow_down);
                        GetCourceData(campusInfoStruct.GetCampusID());
                    }

                    @Override
                    public void Cancel() {
                        campusDialog.dismiss();
                        layout.courceList.up_down_pic.setImageResource(R.drawable.arrow_down);
                    }
                };
                campusDialog.show();
            }
        });

        //留校Spinner
        layout.stayStudentList.spinnerTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layout.stayStudentList.up_down_pic.setImageResource(R.drawable.arrow_up);
                List<CampusInfoStruct> list = DataUtil.getCampusList(mContext);
                CampusDialog campusDialog = new CampusDialog(mContext, layout.stayStudentList.spinnerTv.getText().toString(),468,30, 690, list);
                campusDialog.dialogResult = new CampusDialog.DialogResult() {
                    @Override
                    public void Result(CampusInfoStruct campusInfoStruct) {
                        campusDialog.dismiss();
                        // Only the stay list follows this choice; selectCampus, which course taps
                        // use, is left as it is.
                        stayCampus = campusInfoStruct;
                        layout.stayStudentList.spinnerTv.setText(campusInfoStruct.GetCampusName());
                        layout.stayStudentList.up_down_pic.setImageResource(R.drawable.arrow_down);
                        GetStayData(campusInfoStruct.GetCampusID());
                    }

                    @Override
                    public void Cancel() {
                        campusDialog.dismiss();
                        layout.stayStudentList.up_down_pic.setImageResource(R.drawable.arrow_down);
                    }
                };
                campusDialog.show();
            }
        });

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
    }

    /**
     * Reloads both lists for cheakDate, each for its own campus; a null campus is skipped.
     */
    private void LoadData(){
        if(selectCampus != null)
            GetCourceData(selectCampus.GetCampusID());
        if(stayCampus != null)
            GetStayData(stayCampus.GetCampusID());
    }

    private void GetCourceData(long campusID) {
        RollCallQueryAttr rollCallQuery = new RollCallQueryAttr();
        rollCallQuery.campusID = campusID;
        rollCallQuery.account = getAccountBySp();
        rollCallQuery.queryDate = apiformat.format(cheakDate);
        api.GetRollCallList(rollCallQuery, new ProgressCallback(mContext, true) {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    Gson gson = new Gson();
                    Type listType = new TypeToken<List<RollCallStruct>>() {
                    }.getType();
                    // The list is cleared before parsing, so if parsing fails or yields null
                    // (addAll then throws), it stays empty, the catch shows the error toast and
                    // the layout is not updated.
                    rollCallStructList.clear();
                    rollCallStructList.addAll(gson.fromJson(response.body(), listType));
                    // Warns only while the course list is on screen, so a refresh of the hidden
                    // tab stays silent.
                    if (rollCallStructList.size() == 0 && layout.courceList.getVisibility() == View.VISIBLE) {
                        Toasty.warning(mContext, "本日此校區無課程", Toast.LENGTH_SHORT).show();
                    }
                    layout.courceList.setRollCallStructList(rollCallStructList);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toasty.error(mContext, "API連線錯誤", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    private void SetCourceList(){
        layout.courceList.setCourceListClick(new CourceList.CourceListClick() {
            @Override
            public void PostRollCallStruct(RollCallStruct rollCallStruct) {
                // A course without roll call cannot get stay records: it is stored for okClick and
                // the question is shown; otherwise its stay records are fetched.
                if(rollCallStruct.getIsRollCall() == false){
                    selectRollCallStruct = rollCallStruct;
                    questionDialog.ShowDialog();
                }else{
                    GetStayInfoList(rollCallStruct);
                }
            }
        });
    }
    private void GetStayData(long campusID){
        String date = apiformat.format(cheakDate);

        // The progress flag passed here is whether the stay list is visible, so a refresh of the
        // hidden tab passes false.
        api.GetStayInfoList(campusID, date, new ProgressCallback(mContext,layout.stayStudentList.getVisibility() == View.VISIBLE) {
            @Override
            public void onSuccess(Response<String> response) {
                try{
                    Gson gson = new Gson();
                    TypeToken<List<StaySchoolInfoStruct>> alType = new TypeToken<List<StaySchoolInfoStruct>>(){};
                    // The body passes through GetWebJsonItem2 before parsing, unlike the course
                    // reply, which is parsed whole.
                    String js = GetWebJsonItem2(response.body());
                    staySchoolInfoStructList.clear();
                    staySchoolInfoStructList.addAll(gson.fromJson(js,alType.getType()));

                    if(staySchoolInfoStructList.size() == 0 && layout.stayStudentList.getVisibility() == View.VISIBLE){
                        Toasty.warning(mContext,"本日此校區無留校學生", Toast.LENGTH_SHORT).show();
                    }

                    layout.stayStudentList.setStaySchoolInfoStructList(staySchoolInfoStructList);

                }catch (Exception e){
                    e.printStackTrace();
                    Toasty.error(mContext, "API連線錯誤",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    /**
     * OK opens RollCallDetail for the stored course with request code 1, which onActivityResult
     * answers by reloading the course list; cancel does nothing.
     */
    private void SetQuestionDialog(){
        questionDialog = new QuestionDialog(mContext, new QuestionDialog.DialogClickListener() {
            @Override
            public void okClick() {
                Bundle bundle = new Bundle();
                bundle.putLong("campusID", selectCampus.GetCampusID());
                bundle.putLong("courceID", selectRollCallStruct.getCourceID());
                bundle.putLong("courceTimeID",selectRollCallStruct.getCourceTimeID());
                bundle.putString("queryDate",apiformat.format(cheakDate));
                changeViewForResultWithBundle(RollCallDetail.class, bundle,1);
            }

            @Override
            public void cancelClick() {

            }
        });
        questionDialog.contentTv.setText("該堂課尚未點名，無法留校!!!\n請問是否進行點名?");
    }
    /**
     * Looks up stays for one course and time slot on selectCampus and cheakDate, only to choose
     * the next screen: with at least one record StayBrow opens, with none StayDetail, both with
     * request code 0 and the same Bundle keys.
     */
    private void GetStayInfoList(RollCallStruct rollCallStruct){
        StaySchoolInfoQueryAttr staySchoolInfoQueryAttr = new StaySchoolInfoQueryAttr();
        staySchoolInfoQueryAttr.courceID = rollCallStruct.getCourceID();
        staySchoolInfoQueryAttr.queryDate = apiformat.format(cheakDate);
        staySchoolInfoQueryAttr.campusID = selectCampus.GetCampusID();
        staySchoolInfoQueryAttr.courceTimeID = rollCallStruct.getCourceTimeID();
        api.GetStayInfoList(staySchoolInfoQueryAttr, new ProgressCallback(mContext, true) {
            @Override
            public void onSuccess(Response<String> response) {
                try{
                    Gson gson = new Gson();
                    TypeToken<List<StaySchoolInfoStruct>> alType = new TypeToken<List<StaySchoolInfoStruct>>(){};
                    String js = GetWebJsonItem2(response.body());
                    List<StaySchoolInfoStruct> list = new ArrayList<>();
                    list.addAll(gson.fromJson(js, alType.getType()));
                    Bundle bundle = new Bundle();
                    bundle.putLong("campusID", selectCampus.GetCampusID());
                    bundle.putLong("courceID",rollCallStruct.getCourceID());
                    bundle.putLong("courceTimeID",rollCallStruct.getCourceTimeID());
                    bundle.putString("queryDate",apiformat.format(cheakDate));
                    if(list.size() > 0) {
                        changeViewForResultWithBundle(StayBrow.class, bundle, 0);
                    }else {
                        changeViewForResultWithBundle(StayDetail.class, bundle, 0);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    Toasty.error(mContext, "API連線錯誤",Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 0 comes from StayBrow or StayDetail and refreshes the stay list; code 1 comes from
        // RollCallDetail and refreshes the course list. Both first switch to the course tab, and a
        // result other than RESULT_OK changes nothing.
        if(requestCode == 0 && resultCode == RESULT_OK){
            layout.rollcallImg.performClick();
            if(stayCampus != null) {
                GetStayData(stayCampus.GetCampusID());
            }
        }else if(requestCode == 1 && resultCode == RESULT_OK){
            layout.rollcallImg.performClick();
            GetCourceData(selectCampus.GetCampusID());
        }
    }
}
