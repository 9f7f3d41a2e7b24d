/*
 * Shows, for one date, the roll-call courses and the students who have not arrived, in two lists
 * that a pair of tab images switch between. One date, cheakDate, drives every query: the
 * previous-day, next-day and picker controls change it, and each change calls LoadData, which
 * refreshes both lists. Each list has its own campus. Both start at the campus whose ID matches
 * the saved "campusID" preference, and picking a campus for one list reloads only that list.
 * Tapping a course opens a follow-up screen with request code 0, and a RESULT_OK return shows the
 * course tab again and reloads both lists.
 */
package com.solrerel.kaochiaoapp.activity.rollcall;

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
import com.solrerel.kaochiaoapp.api.ProgressCallback;
import com.solrerel.kaochiaoapp.api.model.CampusInfoStruct;
import com.solrerel.kaochiaoapp.api.model.RollCallQueryAttr;
import com.solrerel.kaochiaoapp.bean.RollCallStruct;
import com.solrerel.kaochiaoapp.bean.StudentRollCallStruct;
import com.solrerel.kaochiaoapp.dialog.CampusDialog;
import com.solrerel.kaochiaoapp.layout.rollcall.RollCallListLayout;
import com.solrerel.kaochiaoapp.utils.DataUtil;
import com.solrerel.kaochiaoapp.utils.SpInfo;

import es.dmoral.toasty.Toasty;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

public class RollCallListActivity extends NavigationActivity {
    RollCallListLayout layout;
    /**
     * Shared scratch calendar. Every handler calls setTime or set on it before reading, because
     * the picker and the arrow handlers all change it.
     */
    Calendar calendar = new GregorianCalendar();
    /**
     * Display format for DateTv; apiformat below is the form sent in queries and in the bundle for
     * the next screen.
     */
    SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd");
    SimpleDateFormat apiformat = new SimpleDateFormat("yyyy-MM-dd");
    CampusInfoStruct selectCampus; //目前的校區
    /**
     * Campus for the not-arrived list. It can differ from selectCampus once the user picks a
     * campus in either list.
     */
    CampusInfoStruct noArriveCampus; //目前的校區
    /**
     * Starts at the current instant, so it carries a time of day; only the formatters turn it into
     * a plain date.
     */
    Date cheakDate;
    /**
     * Replaced in place by clear and addAll on each successful response; the layout is handed this
     * same list instance.
     */
    List<RollCallStruct> rollCallStructList = new ArrayList<>();
    List<StudentRollCallStruct> studentRollCallStructs = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        layout = new RollCallListLayout(mContext);
        setContentView(layout);
        HeaderLayout.setVisibility(View.GONE);
        CurrentMenuItem = 2;
        Date date = new Date(System.currentTimeMillis());
        cheakDate = date;
        String currentDate = format.format(date);
        layout.DateTv.setText(currentDate);
        List<CampusInfoStruct> campusInfoStructs = DataUtil.getCampusList(mContext);
        // If no campus matches the saved ID, both campus fields stay null, the spinners keep their
        // default text, and LoadData sends no query. spInfo is created lazily inside the loop, so
        // an empty campus list never creates it.
        for (int i = 0; i < campusInfoStructs.size(); i++) {
            if(spInfo == null){
                spInfo = new SpInfo(mContext);
            }

            if (campusInfoStructs.get(i).GetCampusID() == spInfo.getInt("campusID")) {
                selectCampus = campusInfoStructs.get(i);
                noArriveCampus = campusInfoStructs.get(i);
                layout.courceList.spinnerTv.setText(selectCampus.GetCampusName());
                layout.notArriveList.spinnerTv.setText(selectCampus.GetCampusName());
                // The first matching campus wins.
                break;
            }
        }
        // Runs after the campus lookup, because LoadData reads both campus fields and skips any
        // that are null.
        SetClick();
        LoadData();
        SetCourceList();
    }

    private void SetClick(){
        layout.tomorrowImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reloading cheakDate first matters because the date picker also writes to this
                // calendar. Adding days rolls across month ends, so the last day of a month plus
                // one becomes the first of the next month.
                calendar.setTime(cheakDate);
                calendar.add(Calendar.DATE, 1);
                cheakDate = calendar.getTime();
                String currentDate = format.format(cheakDate);
                layout.DateTv.setText(currentDate);
                LoadData();
            }
        });

        layout.yesterdayImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calendar.setTime(cheakDate);
                calendar.add(Calendar.DATE, -1);
                cheakDate = calendar.getTime();
                String currentDate = format.format(cheakDate);
                layout.DateTv.setText(currentDate);
                LoadData();
            }
        });

        layout.notarrivedImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switching tabs only swaps visibility and highlights; both lists were already
                // loaded, so no request is made.
                layout.rollcallImg.setBackgroundResource(R.drawable.rollcall_noselect);
                layout.notarrivedImg.setBackgroundResource(R.drawable.rollcall_select);
                layout.courceList.setVisibility(View.GONE);
                layout.notArriveList.setVisibility(View.VISIBLE);
            }
        });

        layout.rollcallImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layout.notarrivedImg.setBackgroundResource(R.drawable.rollcall_noselect);
                layout.rollcallImg.setBackgroundResource(R.drawable.rollcall_select);
                layout.notArriveList.setVisibility(View.GONE);
                layout.courceList.setVisibility(View.VISIBLE);
            }
        });

        layout.DateTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //用来获取日期和时间的
                calendar.setTime(cheakDate);
                int year = calendar.get(Calendar.YEAR);
                // Calendar months are zero-based, which is the same convention DatePickerDialog
                // uses for its arguments, so they pass through unchanged.
                int month = calendar.get(Calendar.MONTH);
                int day = calendar.get(Calendar.DAY_OF_MONTH);
                // 直接创建一个DatePickerDialog对话框实例，并将它显示出来
                new DatePickerDialog(mContext,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int month, int day) {
                                // 更新所選日期並重新載入
                                calendar.set(year,month,day);
                                // set(year, month, day) keeps the hour and minutes left over from
                                // cheakDate; only the date part reaches the display and API
                                // formats.
                                cheakDate = calendar.getTime();
                                String currentDate = format.format(cheakDate);
                                layout.DateTv.setText(currentDate);
                                LoadData();
                            }
                        }
                        , year, month, day).show();
            }
        });

        layout.courceList.spinnerTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layout.courceList.up_down_pic.setImageResource(R.drawable.arrow_up);
                List<CampusInfoStruct> campusInfoStructs = DataUtil.getCampusList(mContext);
                CampusDialog campusDialog = new CampusDialog(mContext, layout.courceList.spinnerTv.getText().toString(), 468, 30, 690, campusInfoStructs);
                campusDialog.dialogResult = new CampusDialog.DialogResult() {
                    @Override
                    public void Result(CampusInfoStruct campusInfoStruct) {
                        campusDialog.dismiss();
                        // Changes only the course list's campus and refetches only course data;
                        // the not-arrived list keeps its own campus.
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

        layout.notArriveList.spinnerTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layout.notArriveList.up_down_pic.setImageResource(R.drawable.arrow_up);
                List<CampusInfoStruct> campusInfoStructs = DataUtil.getCampusList(mContext);
                CampusDialog campusDialog = new CampusDialog(mContext, layout.notArriveList.spinnerTv.getText().toString(), 645, 30, 690, campusInfoStructs);
                campusDialog.dialogResult = new CampusDialog.DialogResult() {
                    @Override
                    public void Result(CampusInfoStruct campusInfoStruct) {
                        campusDialog.dismiss();
                        // Mirrors the course spinner, but updates noArriveCampus and refetches
                        // only the not-arrived data.
                        noArriveCampus = campusInfoStruct;
                        layout.notArriveList.spinnerTv.setText(campusInfoStruct.GetCampusName());
                        layout.notArriveList.up_down_pic.setImageResource(R.drawable.arrow_down);
                        GetNotarrivedData(campusInfoStruct.GetCampusID());
                    }

                    @Override
                    public void Cancel() {
                        campusDialog.dismiss();
                        layout.notArriveList.up_down_pic.setImageResource(R.drawable.arrow_down);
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
     * Each list is fetched independently for cheakDate; a list whose campus is still null is
     * skipped.
     */
    private void LoadData(){
        if(selectCampus!=null)
        {
            GetCourceData(selectCampus.GetCampusID());
        }
        if(noArriveCampus!=null){
            GetNotarrivedData(noArriveCampus.GetCampusID());
        }
    }

    private void GetCourceData(long campusID) {
        RollCallQueryAttr rollCallQueryAttr = new RollCallQueryAttr();
        rollCallQueryAttr.campusID = campusID;
        // The course query also sends the stored account, which the not-arrived query below leaves
        // out.
        rollCallQueryAttr.account = getAccountBySp();
        rollCallQueryAttr.queryDate = apiformat.format(cheakDate);

        api.GetRollCallList(rollCallQueryAttr, new ProgressCallback(mContext,layout.courceList.getVisibility() == View.VISIBLE) {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    Gson gson = new Gson();
                    Type listType = new TypeToken<List<RollCallStruct>>() {
                    }.getType();
                    // Cleared before parsing. If Gson returns null (for example on a "null" body),
                    // addAll throws, the catch shows the connection error toast, and the layout is
                    // not updated.
                    rollCallStructList.clear();
                    rollCallStructList.addAll(gson.fromJson(response.body(), listType));
                    // The empty-result warning appears only when this list is on screen, so
                    // refreshing the hidden tab stays silent.
                    if(rollCallStructList.size()==0){
                        if(layout.courceList.getVisibility() == View.VISIBLE){
                            Toasty.warning(mContext, "本日此校區無課程", Toast.LENGTH_SHORT).show();
                        }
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
                Bundle losBundle=new Bundle();
                // The campus sent is the course list's campus, not the not-arrived campus, along
                // with the tapped course, its time slot and the API-formatted date.
                losBundle.putLong("campusID",selectCampus.GetCampusID());
                losBundle.putLong("courceID",rollCallStruct.getCourceID());
                losBundle.putLong("courceTimeID",rollCallStruct.getCourceTimeID());
                losBundle.putString("queryDate",apiformat.format(cheakDate));
                // Courses already rolled call open the browse screen; others open the detail
                // screen. Both use request code 0, which onActivityResult checks.
                if(rollCallStruct.getIsRollCall()){
                    changeViewForResultWithBundle(RollCallBrow.class,losBundle,0); //已點名去瀏覽頁
                }else{
                    changeViewForResultWithBundle(RollCallDetail.class,losBundle,0);
                }
            }
        });
    }

    private void GetNotarrivedData(long campusID) {
        RollCallQueryAttr rollCallQueryAttr = new RollCallQueryAttr();
        rollCallQueryAttr.campusID = campusID;
        rollCallQueryAttr.queryDate = apiformat.format(cheakDate);

        api.GetNotArrivedInfo(rollCallQueryAttr, new ProgressCallback(mContext,layout.notArriveList.getVisibility() == View.VISIBLE) {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    Gson gson = new Gson();
                    // Parsed into a local list first. A null result makes size() throw, and that
                    // lands in the catch with the error toast.
                    Type myType = new TypeToken<List<StudentRollCallStruct>>() {}.getType();
                    studentRollCallStructs.clear();
                    List<StudentRollCallStruct> studentRollCallStructList = gson.fromJson(response.body(), myType);
                    if(studentRollCallStructList.size()==0){
                        if(layout.notArriveList.getVisibility()==View.VISIBLE){
                            Toasty.warning(mContext, "本日此校區無未到學生", Toast.LENGTH_SHORT).show();
                        }
                    }
                    // The shared list is emptied before parsing and refilled only after a
                    // successful parse, then handed to the layout.
                    studentRollCallStructs.addAll(studentRollCallStructList);
                    layout.notArriveList.setStudentRollCallStructList(studentRollCallStructs);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toasty.error(mContext, "API連線錯誤", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 matches the one passed to changeViewForResultWithBundle.
        if(requestCode==0){
            if(resultCode==RESULT_OK){
                // performClick runs the roll-call tab handler, so the course list is shown and
                // highlighted again before reloading.
                layout.rollcallImg.performClick();
                // Both lists are refetched for the current date and campuses, so a roll call just
                // saved shows up in both the course and not-arrived data.
                LoadData();
            }
        }
    }
}
