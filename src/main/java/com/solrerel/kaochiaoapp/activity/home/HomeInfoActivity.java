/*
 * Shows the detail page for one item picked elsewhere, choosing one of four modes from the
 * "opentype" extra: course, campus, activity or question. Each mode hides the sections it does not
 * use and fills the header and fixed fields right away, from the extras or from the lists DataUtil
 * returns. It then requests the full record by id and loads the record's HTML into a web view when
 * the reply arrives. Any images go into a slider whose pages open PhotoViewerActivity. Tapping an
 * address or phone field hands its text to Map or CellPhone.
 */
package com.solrerel.kaochiaoapp.activity.home;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.model.Response;
import com.solrerel.kaochiaoapp.activity.NavigationActivity;
import com.solrerel.kaochiaoapp.adapter.SliderImageAdapter;
import com.solrerel.kaochiaoapp.api.ProgressCallback;
import com.solrerel.kaochiaoapp.api.model.ActivityStruct;
import com.solrerel.kaochiaoapp.api.model.CampusInfoStruct;
import com.solrerel.kaochiaoapp.api.model.CourceInformationFileStruct;
import com.solrerel.kaochiaoapp.api.model.CourceInformationStruct;
import com.solrerel.kaochiaoapp.api.model.QuestionStruct;
import com.solrerel.kaochiaoapp.layout.home.HomeInfoLayout;
import com.solrerel.kaochiaoapp.listener.ViewPagerSelectedListener;
import com.solrerel.kaochiaoapp.utils.DataUtil;
import com.solrerel.kaochiaoapp.utils.Global;
import com.solrerel.kaochiaoapp.utils.LogUtils;
import com.solrerel.kaochiaoapp.utils.photoselecter.PhotoViewerActivity;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class HomeInfoActivity extends NavigationActivity {
    private HomeInfoLayout layout;
    private SliderImageAdapter adapter;
    /**
     * Filled by the activity, campus or course path before SetViewPagerData, which builds the
     * adapter from it and reads it again on each tap. It stays null when a mode shows no slider,
     * except in activity mode, which takes the list from the extras even when it is empty.
     */
    public ArrayList<String> ViewPagerList;
    public int openType = 0;
    /**
     * Read inside the sign-up click listener at tap time rather than captured when the listener is
     * set.
     */
    public String enrollUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.e(log, "HomeInfoActivity onCreate");
        // A non-null state means the screen is being recreated. Rather than rebuild it, the case
        // is reported to Crashlytics as a non-fatal exception and the user is sent to
        // HomeActivity. The return skips setContentView, so layout stays null and nothing else in
        // onCreate runs.
        if (savedInstanceState != null) {
            FirebaseCrashlytics.getInstance().recordException(new RuntimeException("HomeInfoActivity savedInstanceState != null"));
            LogUtils.e(log, "HomeInfoActivity savedInstanceState != null");
            changeViewAndFinish(HomeActivity.class);
            return;
        }
        setContentView(layout = new HomeInfoLayout(mContext));
        SetData();
        SetClick();
        // The message button opens the drawer, so it is hidden for users who are not logged in.
        if (!getIsLogin()) {
            layout.msgBtn.setVisibility(View.GONE);
        }
    }

    private void SetClick() {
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
        layout.course_addrTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Map(layout.course_addrTv.getText().toString());
            }
        });

        layout.course_telTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CellPhone(layout.course_telTv.getText().toString());
            }
        });

        layout.school_addrTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Map(layout.school_addrTv.getText().toString());
            }
        });

        layout.school_telTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CellPhone(layout.school_telTv.getText().toString());
            }
        });
    }

    private void SetData() {
        Bundle bundle = this.getIntent().getExtras();
        // A missing "opentype" extra falls back to course mode.
        openType = bundle.getInt("opentype", Global.openType_course);

        // Only campus mode keeps signupImg, and UseForCampus may still hide it when the enroll URL
        // is empty. An unknown opentype matches no branch, which leaves every section as laid out.
        if (openType == Global.openType_course) {
            layout.signupImg.setVisibility(View.GONE);
            UseForCource(bundle);
        } else if (openType == Global.openType_school) {
            UseForCampus(bundle);
        } else if (openType == Global.openType_activity) {
            layout.signupImg.setVisibility(View.GONE);
            UseForActivity(bundle);
        } else if (openType == Global.openType_question) {
            layout.signupImg.setVisibility(View.GONE);
            UseForQuestion(bundle);
        }
    }

    private void UseForActivity(Bundle bundle) {
        layout.schoolLayout.setVisibility(View.GONE);
        layout.courseLayout.setVisibility(View.GONE);
        String title = bundle.getString("title");

        ViewPagerList = bundle.getStringArrayList("list");

        // An empty file list hides both the slider and its indicator instead of binding an empty
        // adapter.
        if (ViewPagerList.size() == 0) {
            layout.viewPager.setVisibility(View.GONE);
            layout.indicatorView.setVisibility(View.GONE);
        } else {
            SetViewPagerData();
        }

        layout.headerTv.setText("活動詳情");
        layout.activity_titleTv.setText(title);
        int id = bundle.getInt("activityID");
        // The title shows at once from the extras. The HTML body arrives later from GetActivity by
        // id and is loaded as UTF-8 text/html.
        api.GetActivity(id, new ProgressCallback(mContext, true) {
            @Override
            public void onSuccess(Response<String> response) {
                Gson gson = new Gson();
                Type listType = new TypeToken<ActivityStruct>() {
                }.getType();
                ActivityStruct item = gson.fromJson(response.body(), listType);

                layout.activity_aboutMeTv.loadData(item.getActivityContent(), "text/html", "utf-8");
            }
        });

    }

    private void UseForCampus(Bundle bundle) {
        layout.courseLayout.setVisibility(View.GONE);
        layout.activityLayout.setVisibility(View.GONE);

        int pos = bundle.getInt("position");
        // The campus comes from DataUtil's list at the index HomeActivity passed, so that list
        // must be in the order the home screen displayed.
        CampusInfoStruct item = DataUtil.getCampusList(mContext).get(pos);
        if (isEmptyString(item.getInfoPicture())) {
            layout.viewPager.setVisibility(View.GONE);
            layout.indicatorView.setVisibility(View.GONE);
        } else {
            // A campus has at most one info picture, so the slider gets a one-element list.
            ViewPagerList = new ArrayList<>();
            ViewPagerList.add(item.getInfoPicture());
            SetViewPagerData();
        }

        layout.headerTv.setText(item.GetCampusName());
        layout.school_addrTv.setText(item.GetCampusAddress());
        layout.school_telTv.setText(item.getCampusPhone());
        enrollUrl = item.getEnrollUrl();
        if (isEmptyString(enrollUrl)) {
            layout.signupImg.setVisibility(View.GONE);
        } else {
            // The URL is opened through a generic ACTION_VIEW intent, which leaves the choice of
            // app to the system.
            layout.signupImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Uri uri = Uri.parse(enrollUrl);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                }
            });
        }
        // The list entry supplies only the ID and the fixed fields; the introduction HTML comes
        // from this separate request.
        api.GetCampusInformation(item.GetCampusID(), new ProgressCallback(mContext, true) {
            @Override
            public void onSuccess(Response<String> response) {
                Gson gson = new Gson();
                Type listType = new TypeToken<CampusInfoStruct>() {
                }.getType();
                CampusInfoStruct campus = gson.fromJson(response.body(), listType);

                layout.school_aboutMeTv.loadData(campus.getCampusIntroduction(), "text/html", "utf-8");
            }
        });
    }

    private void UseForCource(Bundle bundle) {
        layout.schoolLayout.setVisibility(View.GONE);
        layout.activityLayout.setVisibility(View.GONE);

        int pos = bundle.getInt("position");
        List<CourceInformationStruct> list = DataUtil.getCourseList(mContext);
        // When DataUtil returns no courses, the method returns before touching the header, fields
        // or slider and sends no request, so the course section stays empty.
        if(list.size() == 0){
            return;
        }
        CourceInformationStruct item = list.get(pos);


        if (item.getFileList().size() == 0) {
            layout.viewPager.setVisibility(View.GONE);
            layout.indicatorView.setVisibility(View.GONE);
        } else {
            ViewPagerList = new ArrayList<>();
            // One slide per attached file, in file-list order.
            for (CourceInformationFileStruct file : item.getFileList()) {
                ViewPagerList.add(file.getFileName());
            }
            SetViewPagerData();
        }
        layout.headerTv.setText(item.getInfoTitle());
        layout.course_telTv.setText(item.getPhoneNumber());
        layout.course_addrTv.setText(item.getAddress());

        api.GetCourceInformation(item.getCourceInformationID(), new ProgressCallback(mContext, true) {
            @Override
            public void onSuccess(Response<String> response) {
                Gson gson = new Gson();
                Type listType = new TypeToken<CourceInformationStruct>() {
                }.getType();

                CourceInformationStruct obj = gson.fromJson(response.body(), listType);
                layout.course_aboutMeTv.loadData(obj.getInfoContent(), "text/html", "utf-8");
            }
        });
    }

    private void UseForQuestion(Bundle bundle){
        layout.schoolLayout.setVisibility(View.GONE);
        layout.courseLayout.setVisibility(View.GONE);
        layout.viewPager.setVisibility(View.GONE);
        layout.indicatorView.setVisibility(View.GONE);

        layout.headerTv.setText("Q & A");
        // questionLayout is the only section this mode makes visible. The activity section is not
        // hidden, and its web view receives the answer body below.
        layout.questionLayout.setVisibility(View.VISIBLE);
        String title = bundle.getString("questionTitle");
        layout.question_aboutMeTv.setText(title);

        // Reads the questionTitle and questionID extras rather than the keys the other modes use.
        int id = bundle.getInt("questionID");
        api.GetQuestion(id, new ProgressCallback(mContext, true) {
            @Override
            public void onSuccess(Response<String> response) {
                Gson gson = new Gson();
                Type listType = new TypeToken<QuestionStruct>() {
                }.getType();
                QuestionStruct item = gson.fromJson(response.body(), listType);

                layout.activity_aboutMeTv.loadData(item.getQuestionContent(), "text/html", "utf-8");
            }
        });
    }

    private void SetViewPagerData() {
        adapter = new SliderImageAdapter(ViewPagerList);
        // A tap opens PhotoViewerActivity with only the tapped image as a one-element "filelist",
        // plus btntype 1 and useInternet true.
        adapter.SetItemClickListener(new ViewPagerSelectedListener() {
            @Override
            public void onClick(int pos) {
                Bundle bundle = new Bundle();
                ArrayList<String> list = new ArrayList<String>();
                list.add(ViewPagerList.get(pos));
                bundle.putStringArrayList("filelist", list);
                bundle.putInt("btntype", 1);
                bundle.putBoolean("useInternet", true);
                changeViewWithBundle(PhotoViewerActivity.class, bundle);
            }
        });
        layout.viewPager.setAdapter(adapter);
        layout.indicatorView.setUpWithViewPager(layout.viewPager);
    }


    @Override
    protected void onDestroy() {
        // The list is still null when no slider was built, hence the null check; an already-empty
        // list is left alone.
        if (ViewPagerList != null && ViewPagerList.size() > 0) {
            ViewPagerList.clear();
        }
        super.onDestroy();
    }
}
