/*
 * Drives the home screen. On creation it builds the layout and sets the drawer and message button
 * by login state. It then fires three independent list requests, whose results fill an image
 * slider of activities and two recycler lists of campuses and courses. Each successful list is
 * also written to SpInfo as raw JSON under its own key. Tapping an entry opens HomeInfoActivity
 * with an opentype plus either the activity's id, title and file names or just the tapped
 * position. The screen also subscribes to push messages, sends the device token to the server, and
 * asks for confirmation before the user leaves with back.
 */
package com.solrerel.kaochiaoapp.activity.home;

import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.model.Response;
import com.solrerel.kaochiaoapp.R;
import com.solrerel.kaochiaoapp.activity.NavigationActivity;
import com.solrerel.kaochiaoapp.activity.login.LoginActivity;
import com.solrerel.kaochiaoapp.activity.message.MessageActivity;
import com.solrerel.kaochiaoapp.adapter.SliderImageAdapter;
import com.solrerel.kaochiaoapp.adapter.home.HomeCampusAdapter;
import com.solrerel.kaochiaoapp.adapter.home.HomeCourceAdapter;
import com.solrerel.kaochiaoapp.api.ProgressCallback;
import com.solrerel.kaochiaoapp.api.model.ActivityFileStruct;
import com.solrerel.kaochiaoapp.api.model.ActivityStruct;
import com.solrerel.kaochiaoapp.api.model.CampusInfoStruct;
import com.solrerel.kaochiaoapp.api.model.CourceInformationStruct;
import com.solrerel.kaochiaoapp.layout.home.HomeLayout;
import com.solrerel.kaochiaoapp.utils.Global;
import com.solrerel.kaochiaoapp.utils.LogUtils;
import com.solrerel.kaochiaoapp.utils.QuestionDialog;
import com.solrerel.kaochiaoapp.utils.SpInfo;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class HomeActivity extends NavigationActivity {
    private HomeLayout layout;
    private HomeCourceAdapter homeCourceAdapter;
    private HomeCampusAdapter homeCampusAdapter;
    private SpInfo sp;
    private SliderImageAdapter adapter;
    /**
     * Built once in onCreate by SetQuestionDialog; onBackPressed relies on it being non-null.
     */
    QuestionDialog questionDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.e(log, "HomeActivity onCreate savedInstanceState != null== " + (savedInstanceState != null));
        // The layout is assigned inline because every later setup step reads its views through the
        // layout field.
        setContentView(layout = new HomeLayout(mContext));
        HeaderLayout.setVisibility(View.GONE);
        CurrentMenuItem = 0;

        // sp must exist before setData and saveToken run, because their callbacks write the
        // fetched JSON and the token into it.
        sp = new SpInfo(mContext);

        setHeader();
        setMenu();
        SetQuestionDialog();
        SetClick();
        setData();
        saveToken();
        showVersion();
        // The runtime notification permission exists only from Android 13 (TIRAMISU), so older
        // versions request nothing. Only the first entry of PERMISSIONS_NOTI is checked, but the
        // whole array is requested with request code 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (!EasyPermissions.hasPermissions(HomeActivity.this, PERMISSIONS_NOTI[0])) {
                EasyPermissions.requestPermissions(HomeActivity.this, getString(R.string.permission_rationale),
                        0, PERMISSIONS_NOTI);
            }
        }
    }

    private void saveToken() {
        // 加入公告主題
        FirebaseMessaging.getInstance().subscribeToTopic("news");

        // Token retrieval is asynchronous. On success the token is cached under "fcmid" and sent
        // with the stored account and the current login flag. The server's reply is ignored.
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(@NonNull Task<String> task) {
                        // A failed task returns silently, so no token is stored and CreateToken is
                        // not called.
                        if (!task.isSuccessful()) {
                            return;
                        }

                        // Get new FCM registration token
                        String token = task.getResult();
                        LogUtils.e("fcmToken", "token== " + token);
                        sp.putSP("fcmid", token);

                        String account = sp.getString("account");

                        api.CreateToken(account, token, getIsLogin(), new ProgressCallback(mContext, false) {
                            @Override
                            public void onSuccess(Response<String> response) {

                            }
                        });
                    }
                });

    }

    /**
     * The three requests start back to back without waiting on each other, so the sections fill in
     * whatever order the responses arrive.
     */
    private void setData() {
        getActivity();
        getCampus();
        getCource();
    }

    private void getActivity() {
        api.GetActivityList(new ProgressCallback(mContext, false) {
            @Override
            public void onSuccess(Response<String> response) {
                Gson gson = new Gson();
                Type listType = new TypeToken<List<ActivityStruct>>() {
                }.getType();
                // The body passes through GetWebJsonItem2 first, and that same string is both
                // parsed and cached, so "activityList" holds exactly what the slider shows. Gson
                // returns null for a null or empty string; in that case the slider is left unset
                // and nothing is cached.
                String data = GetWebJsonItem2(response.body());
                List<ActivityStruct> list = gson.fromJson(data, listType);
                if (list != null) {
                    CreatViewPager(list);
                    sp.putSP("activityList", data);
                }
            }
        });
    }

    private void getCampus() {
        api.GetCampusList(new ProgressCallback(mContext, false) {
            @Override
            public void onSuccess(Response<String> response) {
                Gson gson = new Gson();
                Type listType = new TypeToken<List<CampusInfoStruct>>() {
                }.getType();
                // Same pattern as getActivity: the list is shown and cached under "campusList"
                // only when parsing yields a non-null list.
                String data = GetWebJsonItem2(response.body());
                List<CampusInfoStruct> list = gson.fromJson(data, listType);
                if (list != null) {
                    CreatSchoolData(list);
                    sp.putSP("campusList", data);
                }
            }
        });
    }

    private void getCource() {
        api.GetCourceInformationList(0, 0, true, new ProgressCallback(mContext, false) {
            @Override
            public void onSuccess(Response<String> response) {
                Gson gson = new Gson();
                Type listType = new TypeToken<List<CourceInformationStruct>>() {
                }.getType();

                String data = GetWebJsonItem2(response.body());
                // A null parse result leaves the course list unset and skips caching under
                // "courceInformationList".
                List<CourceInformationStruct> list = gson.fromJson(data, listType);
                if (list != null) {
                    CreatCourceData(list);
                    sp.putSP("courceInformationList", data);
                }
            }
        });
    }


    /**
     * When logged out, the message button shows the no_login image and the drawer is locked closed
     * so it cannot be swiped open; logging in unlocks it. Slider auto-scroll is switched on here,
     * before any slider adapter exists.
     */
    private void setMenu() {
        layout.indicatorView.setAutoScoll(true);
        if (getIsLogin()) {
            layout.msgBtn.setBackgroundResource(R.drawable.has_login);
            DL.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        } else {
            layout.msgBtn.setBackgroundResource(R.drawable.no_login);
            DL.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }
    }

    private void CreatViewPager(List<ActivityStruct> list) {
        List<String> imgList = new ArrayList<>();
        // imgList is built in the same order as list, one image per activity, so a slide position
        // indexes straight back into list in the click handler.
        for (ActivityStruct item : list) {
            imgList.add(item.getIndexPicture());
        }
        adapter = new SliderImageAdapter(imgList);
        adapter.SetItemClickListener(position -> {
            ActivityStruct item = list.get(position);
            Bundle bundle = new Bundle();
            bundle.putInt("opentype", Global.openType_activity);
            bundle.putInt("activityID", item.getActivityID());
            bundle.putString("title", item.getActivityTitle());

            ArrayList<String> strs = new ArrayList<>();
            // Only file names are passed on. HomeInfoActivity builds its own slider from this
            // list, and an empty list hides the slider there.
            for (ActivityFileStruct file : item.getFileList()) {
                strs.add(file.getFileName());
            }
            bundle.putStringArrayList("list", strs);
            changeViewWithBundle(HomeInfoActivity.class, bundle);

        });
        layout.viewPager.setAdapter(adapter);
        layout.viewPager.setCurrentItem(0);
        layout.indicatorView.setUpWithViewPager(layout.viewPager);
    }

    @Override
    protected void onPause() {
        // Auto-scroll stops while the screen is not in the foreground and is turned back on in
        // onResume.
        layout.indicatorView.setAutoScoll(false);
        super.onPause();
    }

    private void SetClick() {
        layout.msgBtn.setOnClickListener(view -> {
            // The destination is chosen at tap time, so a change in login state is reflected on
            // the next tap.
            Class<?> cls = getIsLogin() ? MessageActivity.class : LoginActivity.class;
            changeView(cls);
        });
    }

    private void CreatSchoolData(List<CampusInfoStruct> list) {
        homeCampusAdapter = new HomeCampusAdapter(mContext, list);
        homeCampusAdapter.SetItemClickListener(position -> {
            Bundle bundle = new Bundle();
            bundle.putInt("opentype", Global.openType_school);
            // Only the index is passed. HomeInfoActivity resolves it against
            // DataUtil.getCampusList, so the index is meaningful only if that list has the same
            // order as the one shown here.
            bundle.putInt("position", position);
            changeViewWithBundle(HomeInfoActivity.class, bundle);
        });
        layout.campus_recyclerView.setAdapter(homeCampusAdapter);
    }

    private void CreatCourceData(List<CourceInformationStruct> list) {
        homeCourceAdapter = new HomeCourceAdapter(mContext, list);
        homeCourceAdapter.SetItemClickListener(position -> {
            Bundle bundle = new Bundle();
            bundle.putInt("opentype", Global.openType_course);
            // As with campuses, only the index is passed and HomeInfoActivity resolves it against
            // DataUtil.getCourseList.
            bundle.putInt("position", position);
            changeViewWithBundle(HomeInfoActivity.class, bundle);
        });
        layout.cource_recyclerView.setAdapter(homeCourceAdapter);
    }

    private void SetQuestionDialog() {
        questionDialog = new QuestionDialog(mContext, new QuestionDialog.DialogClickListener() {
            @Override
            public void cancelClick() {

            }

            @Override
            public void okClick() {
                // Confirming finishes the activity with a fade transition; cancelClick does
                // nothing, so the screen stays open.
                finish();
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        });
        questionDialog.cancelTv.setText("取消");
        questionDialog.okTv.setText("離開");
        questionDialog.titleTv.setText("您即將離開APP");
        questionDialog.contentTv.setText("是否確認離開APP?");
    }

    @Override
    public void onBackPressed() {
        // Back never leaves directly; it always goes through the confirmation dialog.
        questionDialog.ShowDialog();
    }

    @Override
    protected void onDestroy() {
        deleteFiles();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        layout.indicatorView.setAutoScoll(true);
        // deleteFiles runs on every resume as well as in onDestroy.
        deleteFiles();
    }
}
