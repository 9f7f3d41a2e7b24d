/*
 * Settings menu screen. Six rows share one listener that dispatches by view id to UserInfo,
 * Preference or Question, or opens a confirm dialog that clears files. The delete row builds its
 * own confirm dialog, which calls RemoveAccount for the stored user. setVersion shows the
 * installed package's versionName. The questionDialog field is created once in onCreate and
 * reused, and confirming it runs ForceDeleteDir.
 */
package com.solrerel.kaochiaoapp.activity.system;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.model.Response;
import com.solrerel.kaochiaoapp.activity.NavigationActivity;
import com.solrerel.kaochiaoapp.api.ProgressCallback;
import com.solrerel.kaochiaoapp.bean.LoginBean;
import com.solrerel.kaochiaoapp.bean.ModifyResult;
import com.solrerel.kaochiaoapp.layout.system.SystemSettingLayout;
import com.solrerel.kaochiaoapp.utils.QuestionDialog;
import com.solrerel.kaochiaoapp.utils.UserUtil;

import es.dmoral.toasty.Toasty;

import java.io.File;
import java.lang.reflect.Type;

public class SystemSetting extends NavigationActivity {
    SystemSettingLayout layout;
    /**
     * Built once in onCreate and shown by row 5. Its OK button runs ForceDeleteDir, and cancel
     * does nothing.
     */
    QuestionDialog questionDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        layout = new SystemSettingLayout(mContext);
        setContentView(layout);
        CurrentMenuItem = 8;
        SetClick();
        questionDialog = new QuestionDialog(mContext, new QuestionDialog.DialogClickListener() {
            @Override
            public void okClick() {
                ForceDeleteDir();
            }

            @Override
            public void cancelClick() {

            }
        });
        setVersion();
    }

    private void SetClick() {
        layout.relativeLayout1.setOnClickListener(clickListener);
        layout.relativeLayout2.setOnClickListener(clickListener);
        layout.relativeLayout3.setOnClickListener(clickListener);
        layout.relativeLayout4.setOnClickListener(clickListener);
        layout.relativeLayout5.setOnClickListener(clickListener);
        layout.relativeLayout6.setOnClickListener(clickListener);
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
        layout.deleteLayout.setOnClickListener(view->{
            // This local dialog hides the field of the same name and is rebuilt on every click, so
            // it never changes the clear-files dialog.
            QuestionDialog questionDialog = new QuestionDialog(mContext, new QuestionDialog.DialogClickListener() {
                @Override
                public void okClick() {
                    LoginBean loginBean = UserUtil.getUserData(mContext);
                    // The user ID comes from the login data stored through UserUtil.
                    api.RemoveAccount(loginBean.getUserID(), new ProgressCallback(mContext,true) {
                        @Override
                        public void onSuccess(Response<String> response) {
                            Gson gson = new Gson();
                            Type listType = new TypeToken<ModifyResult>() {}.getType();
                            ModifyResult result = gson.fromJson(response.body(),listType);
                            // Either way the message shown is the one the server sent. Nothing
                            // local is cleared and the activity stays open here.
                            if(result.isSuccess){
                                Toasty.success(mContext,result.successMessage,Toast.LENGTH_SHORT).show();
                            }
                            else{
                                Toasty.error(mContext,result.exceptionMessage,Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }

                @Override
                public void cancelClick() {

                }
            });
            questionDialog.setContent("您是否確定要刪除帳號?");
            questionDialog.ShowDialog();
        });
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Rows are told apart by view id, so each row needs a distinct id. If two rows shared
            // one, the first matching branch would handle both.
            if (v.getId() == layout.relativeLayout1.getId()) {
                changeView(UserInfo.class);
            } else if (v.getId() == layout.relativeLayout2.getId()) {
                changeView(Preference.class);
            } else if (v.getId() == layout.relativeLayout3.getId()) {
                changeView(Question.class);
            } else if (v.getId() == layout.relativeLayout4.getId()) {

            } else if (v.getId() == layout.relativeLayout5.getId()) {
                questionDialog.ShowDialog();
            } else if (v.getId() == layout.relativeLayout6.getId()) {

            }
        }
    };

    private void setVersion() {
        PackageManager manager = mContext.getPackageManager();
        try {
            // Flag 0 asks for no extra package details; versionName is always filled in. If the
            // lookup throws, the label keeps its layout text.
            PackageInfo info = manager.getPackageInfo(mContext.getPackageName(), 0);
            layout.verTv.setText("版本號:" + info.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    public void ForceDeleteDir() {
        String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).getAbsolutePath();
        File file = new File(path);
        // If the public Documents path is not a directory, for example because it does not exist,
        // nothing is deleted and no toast is shown.
        if (file.isDirectory()) {
            String[] children = file.list();
            // list() returns null when the directory cannot be read
            if (file.exists() && children != null) {
                for (int i = 0; i < children.length; i++) {
                    String filepath = file.getAbsolutePath() + "/" + children[i];
                    File myfile = new File(filepath);
                    // Only plain files directly inside the directory are removed; subdirectories
                    // and their contents are left.
                    if (myfile.isFile()) {
                        myfile.delete();
                    }
                }
            }
            // File.delete removes a directory only when it is empty. The toast is shown whatever
            // this call returns.
            file.delete();
            Toasty.success(mContext,"清除完成",Toast.LENGTH_SHORT).show();
        }
    }
}
