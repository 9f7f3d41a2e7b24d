/*
 * Shows, read-only, the stay records already saved for one course session, and opens the editing
 * screen for them. The launching intent's extras carry the course, date, campus and course-time
 * IDs. The same bundle is used for the query and is passed unchanged to StayDetail. onCreate binds
 * the adapter to staySchoolInfoStructList before the request is sent, so the callback only has to
 * append and notify. A successful save in StayDetail closes this screen as well.
 */
package com.solrerel.kaochiaoapp.activity.stay;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.model.Response;
import com.solrerel.kaochiaoapp.activity.NavigationActivity;
import com.solrerel.kaochiaoapp.adapter.stay.StayBrowAdapter;
import com.solrerel.kaochiaoapp.api.ProgressCallback;
import com.solrerel.kaochiaoapp.api.model.StaySchoolInfoQueryAttr;
import com.solrerel.kaochiaoapp.bean.RollCallStruct;
import com.solrerel.kaochiaoapp.bean.StaySchoolInfoStruct;
import com.solrerel.kaochiaoapp.layout.stay.StayBrowLayout;

import es.dmoral.toasty.Toasty;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class StayBrow extends NavigationActivity {

    StayBrowAdapter adapter;
    StayBrowLayout layout;
    Bundle bundle;
    RollCallStruct rollCallStruct;
    /**
     * Shared with the adapter by reference, so rows appear only after the callback appends to this
     * list.
     */
    List<StaySchoolInfoStruct> staySchoolInfoStructList = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        layout = new StayBrowLayout(mContext);
        setContentView(layout);

        bundle = getIntent().getExtras();
        setClick();
        // The adapter has to exist before the stay-record callback calls notifyDataSetChanged on
        // it, so this runs before the request.
        SetStudentRecyclerView();
        GetStayInfoList();
    }

    private void setClick() {

        layout.backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        layout.saveImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Request code 0 is the one onActivityResult checks for.
                changeViewForResultWithBundle(StayDetail.class, bundle, 0);
            }
        });

        layout.msgBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DrawerOpen();
            }
        });
    }

    private void GetStayInfoList() {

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
                    // Gson parses the text that GetWebJsonItem2 returns from the body as a list of
                    // stay records.
                    String webJson = GetWebJsonItem2(response.body());
                    // addAll appends to the list; it starts empty and is loaded once per onCreate.
                    staySchoolInfoStructList.addAll(gson.fromJson(webJson, jsonType));
                    // The course name is taken from the first record. An empty result has none.
                    if (staySchoolInfoStructList.size() > 0)
                        layout.courceNameTv.setText(staySchoolInfoStructList.get(0).getCourceName());
                    adapter.notifyDataSetChanged();

                }catch (Exception ex){
                    // A parse or view failure is logged and reported with an error toast.
                    ex.printStackTrace();
                    Toasty.error(mContext,"API連線錯誤", Toast.LENGTH_SHORT).show();

                }
            }
        });
    }

    private void SetStudentRecyclerView(){
        adapter = new StayBrowAdapter(mContext,staySchoolInfoStructList);
        layout.recyclerView_student.setAdapter(adapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK from StayDetail (request code 0) closes this screen, passing RESULT_OK
        // on; a cancelled edit keeps it open.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
