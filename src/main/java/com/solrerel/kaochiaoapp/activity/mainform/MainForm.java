package com.solrerel.kaochiaoapp.activity.mainform;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.solrerel.kaochiaoapp.activity.NavigationActivity;
import com.solrerel.kaochiaoapp.activity.system.UserInfo;
import com.solrerel.kaochiaoapp.bean.LoginBean;
import com.solrerel.kaochiaoapp.layout.mainform.MainFormLayout;
import com.solrerel.kaochiaoapp.utils.Global;
import com.solrerel.kaochiaoapp.utils.QuestionDialog;
import com.solrerel.kaochiaoapp.utils.UserUtil;

public class MainForm extends NavigationActivity {

    private ImageView backHomeImg;

    private MainFormLayout layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        layout = new MainFormLayout(mContext, this, api);
        setContentView(layout);

        HeaderLayout.saveImg.setVisibility(View.VISIBLE);
        HeaderLayout.saveImgTxt.setVisibility(View.VISIBLE);

        backHomeImg = HeaderLayout.saveImg;

        HeaderLayout.saveImgTxt.setText("活動");
        SetClick();
    }

    @Override
    protected void onResume() {
        super.onResume();
        LoginBean userData = UserUtil.getUserData(mContext);
        if (userData != null && userData.getAccountType() == 3){
            if(userData.getEmail() == null || userData.getEmail().length() == 0)
                changeView(UserInfo.class);
        }

        HeaderLayout.headerTv.setText("高僑");
    }

    private void SetClick(){
        backHomeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backHome();
            }
        });
    }

    @Override
    public void onBackPressed() {
        if (Global.HomeActivity == null){
            QuestionDialog questionDialog = new QuestionDialog(mContext, new QuestionDialog.DialogClickListener() {
                @Override
                public void okClick() {
                    System.exit(0);
                }

                @Override
                public void cancelClick() {

                }
            });
            questionDialog.cancelTv.setText("取消");
            questionDialog.okTv.setText("離開");
            questionDialog.titleTv.setText("您即將離開APP");
            questionDialog.contentTv.setText("是否確認離開APP?");
            questionDialog.ShowDialog();
        }
        else
            backHome();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 56){
            if (resultCode == RESULT_OK){
                if (UserUtil.getUserData(mContext).getAccountType() == 3)
                    return;
                layout.messageList.MessageFlash();
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        String fcmtype = intent.getStringExtra("fcmtype");
        if ( fcmtype != null){
            if (fcmtype.equals("message")){
                layout.messageList.MessageFlash();
            }
        }
    }

}
