package com.solrerel.kaochiaoapp.activity.message;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.solrerel.kaochiaoapp.activity.NavigationActivity;
import com.solrerel.kaochiaoapp.bean.LoginBean;
import com.solrerel.kaochiaoapp.layout.message.MessageLayout;
import com.solrerel.kaochiaoapp.utils.GlideUtil;
import com.solrerel.kaochiaoapp.utils.LogUtils;
import com.solrerel.kaochiaoapp.utils.SoftKeyBoardListener;
import com.solrerel.kaochiaoapp.utils.UserUtil;

import es.dmoral.toasty.Toasty;

public class MessageActivity extends NavigationActivity {

    MessageLayout layout;

    private LoginBean userData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LogUtils.e(log, "MessageActivity");

        layout = new MessageLayout(this, mContext, api);
        setContentView(layout);

        userData = UserUtil.getUserData(mContext);
        if (userData == null){
            FirebaseCrashlytics.getInstance().recordException(new RuntimeException("userData 請重新登入(userData != null)"));
            Toasty.error(mContext, "請重新登入").show();
            toLoginActivity();
            return;
        }

        try {
            if (userData.getAvatarPath() != null) {
                GlideUtil.downloadUserPic(mContext, layout.userImg, userData.getAvatarPath());
            }
            HeaderLayout.setVisibility(View.GONE);
            if (userData.getUserName() != null) {
                layout.userNameTv.setText("Hello!\n" + userData.getUserName());
            }

            if (userData.getAccountType() == 3){
                layout.appendTv.setVisibility(View.GONE);
            }
            else {
                layout.appendTv.setVisibility(View.VISIBLE);
            }
        }catch (Exception e){
            FirebaseCrashlytics.getInstance().recordException(new RuntimeException("userData 請重新登入("+e+")"));
            Toasty.error(mContext, "請重新登入").show();
            toLoginActivity();
            return;
        }

        CurrentMenuItem = 1;

        layout.searchEd.requestFocus();

        //EditText軟鍵盤
        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) { }

            @Override
            public void keyBoardHide(int height) {
                String search = layout.searchEd.getText().toString().trim();
                layout.messageList.SetSearchData(search);
            }
        });

        //未讀信件
        MessageLayout.unReadTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layout.messageList.SetUnreadMode();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtils.e(log, "onResume");

        layout.msgBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DrawerOpen();
            }
        });
        layout.appendTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("isAppend", true);
                changeViewForResultWithBundle(MessageAppendActivity.class,bundle,56);

                layout.searchEd.setText("");
            }
        });

        deleteFiles();
    }

    @Override
    protected void onPause() {
        deleteFiles();
        super.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 56){
            if (resultCode == RESULT_OK){
                if (userData.getAccountType() == 3)
                    return;
                layout.messageList.MessageFlash();
            }
        }
    }
}
