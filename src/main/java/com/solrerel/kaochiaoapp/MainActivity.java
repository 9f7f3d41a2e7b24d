/*
 * Decides which screen the app opens first. onCreate shows MainLayout, checks that SpInfo can
 * write, then reads the launch extras in splash(). A launch that carries a "type" and a "key"
 * (such as from a push notification) goes straight to the matching detail screen through
 * changePage. A launch without them waits 500 ms and then moves on to HomeActivity.
 */
package com.solrerel.kaochiaoapp;

import android.os.Bundle;
import android.os.Handler;

import com.solrerel.kaochiaoapp.activity.BaseActivity;
import com.solrerel.kaochiaoapp.activity.home.HomeActivity;
import com.solrerel.kaochiaoapp.activity.message.MessageInfoNewActivity;
import com.solrerel.kaochiaoapp.activity.parentgrades.ParentGrades;
import com.solrerel.kaochiaoapp.activity.parentrollcall.ParentRollCall;
import com.solrerel.kaochiaoapp.activity.parentstay.ParentStay;
import com.solrerel.kaochiaoapp.layout.MainLayout;
import com.solrerel.kaochiaoapp.utils.LogUtils;
import com.solrerel.kaochiaoapp.utils.SpInfo;

public class MainActivity extends BaseActivity {

    private MainLayout layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.e(log, "MainActivity onCreate");
        layout = new MainLayout(mContext);
        setContentView(layout);

        testSp();
        splash();
    }

    /**
     * Writes one test value to SharedPreferences. If the write throws, the stored preferences are
     * deleted so that later reads and writes start from an empty store.
     */
    private void testSp() {
        try {
            if (spInfo == null)
                spInfo = new SpInfo(mContext);
            spInfo.putSP("test", "test");
        }
        catch (Exception e) {
            spInfo.deleteSharedPreferences(mContext);
        }
    }

    private void splash() {
        // Any extras bundle, even one without "type" or "key", goes to changePage. changePage
        // falls back to the delayed home switch when either value is null.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            String type = bundle.getString("type");
            String key = bundle.getString("key");
            changePage(type, key);
        }
        else {
            new Handler().postDelayed(() -> changeViewAndFinish(HomeActivity.class), 500);
        }

    }

    /**
     * The values are passed on under the new keys "fcmkey" and "fcmtype". "message", "stay" and
     * "rollcall" each pick their own screen. Any other non-null type, for example "grades" or "",
     * opens ParentGrades.
     */
    private void changePage(String type, String key) {
        Bundle bundle_new = new Bundle();
        bundle_new.putString("fcmkey", key);
        bundle_new.putString("fcmtype", type);
        if (type != null && key != null) {
            if (type.equals("message")) {
                changeViewWithBundle(MessageInfoNewActivity.class, bundle_new);
            }
            else if (type.equals("stay")) {
                changeViewWithBundle(ParentStay.class, bundle_new);
            }
            else if (type.equals("rollcall")) {
                changeViewWithBundle(ParentRollCall.class, bundle_new);
            }
            else {
                changeViewWithBundle(ParentGrades.class, bundle_new);
            }
        }
        else {
            new Handler().postDelayed(() -> changeViewAndFinish(HomeActivity.class), 500);
        }
        // Runs on both branches, so this activity closes once the target screen has been started.
        finish();
    }
}
