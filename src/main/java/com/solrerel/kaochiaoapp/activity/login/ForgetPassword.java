/*
 * Lets a user who has received a verification code set a new password. It reads the account from
 * the launching intent's extras, checks the code and the two password boxes locally, then sends
 * them through api.changePassword and closes itself when the server reports success. Each time it
 * opens, it records the current time under lastForgetPassWord, which LoginActivity reads to allow
 * a new reset request only once every five minutes. Both password boxes accept only ASCII letters
 * and digits.
 */
package com.solrerel.kaochiaoapp.activity.login;

import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.model.Response;
import com.solrerel.kaochiaoapp.activity.BaseActivity;
import com.solrerel.kaochiaoapp.api.ProgressCallback;
import com.solrerel.kaochiaoapp.bean.ModifyResult;
import com.solrerel.kaochiaoapp.layout.login.ForgetPasswordLayout;
import com.solrerel.kaochiaoapp.utils.SpInfo;

import es.dmoral.toasty.Toasty;

import java.lang.reflect.Type;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ForgetPassword extends BaseActivity {
    ForgetPasswordLayout layout;
    /**
     * Extras from the launching intent; LoginActivity supplies the "account" key that the change
     * request sends.
     */
    Bundle bundle;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        layout = new ForgetPasswordLayout(this.mContext);
        this.setContentView(layout);
        bundle = this.getIntent().getExtras();
        if(spInfo == null){
            spInfo = new SpInfo(mContext);
        }
        // The timestamp is written on every open, so the five-minute wait in LoginActivity counts
        // from when this screen was last shown.
        spInfo.putSP("lastForgetPassWord",System.currentTimeMillis());
        SetClick();
    }

    private void SetClick(){
        layout.backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        layout.homeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backHome();
            }
        });

        layout.submitBtn.setOnClickListener(ChangePassWord);

        // The filter tests the whole inserted chunk, not just source[start,end). Typing "a"
        // passes, but pasting "ab-1" is rejected entirely, because returning "" replaces the
        // insertion with nothing; null keeps the input as typed. A deletion arrives as an empty
        // source, which fails the pattern, yet replacing nothing with "" still lets the deletion
        // through.
        InputFilter filter = (source, start, end, dest, dstart, dend) -> {
            Pattern pattern = Pattern.compile("[a-zA-Z0-9]+");
            Matcher matcher = pattern.matcher(source.toString());
            if (!matcher.matches()) {
                return "";
            }
            return null;
        };
        // setFilters replaces any filters already set on these fields, so this becomes the only
        // filter on both boxes.
        layout.passwordEd.setFilters(new InputFilter[]{filter});
        layout.checkdEd.setFilters(new InputFilter[]{filter});
    }

    View.OnClickListener ChangePassWord = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String validateCode = layout.validateCodeEd.getText().toString().trim();
            String pwd = layout.passwordEd.getText().toString().trim();
            String checkPwd = layout.checkdEd.getText().toString().trim();
            // Checks run in a fixed order: code, then both password boxes, then equality. Each
            // failure toasts, moves focus and returns before any request is sent.
            if (validateCode.length() == 0) {
                Toasty.warning(mContext,"尚未輸入驗證碼",Toasty.LENGTH_SHORT).show();
                layout.validateCodeEd.requestFocus();
                return;
            }
            if(pwd.length()==0 || checkPwd.length()==0){
                Toasty.warning(mContext,"密碼資訊輸入不完全",Toasty.LENGTH_SHORT).show();
                layout.passwordEd.requestFocus();
                return;
            }
            if(!pwd.equals(checkPwd)){
                Toasty.warning(mContext,"密碼與確認密碼不一致",Toasty.LENGTH_SHORT).show();
                layout.passwordEd.requestFocus();
                return;
            }
            // The account comes from the bundle, not from any field on this screen.
            api.changePassword(validateCode, bundle.getString("account"), pwd, new ProgressCallback(mContext, true) {
                @Override
                public void onSuccess(Response<String> response) {
                    //如果返回值為true 會自動關閉目前這頁
                    try {
                        Gson gson = new Gson();
                        Type type = new TypeToken<ModifyResult>() {
                        }.getType();
                        // A body that is not valid JSON, or a null result, throws and falls to the
                        // catch below, which shows a generic connection error.
                        ModifyResult result = gson.fromJson(response.body(), type);
                        if(result.isSuccess) {
                            Toasty.success(mContext, "密碼已變更，請使用修改過的密碼進行登入", Toasty.LENGTH_SHORT).show();
                            finish();
                        }else{
                            // Failure reasons are matched by substring of the server's message:
                            // wrong code, code already used, code expired. Only the wrong-code
                            // case moves focus back to the code box, and any other message is
                            // shown as received.
                            if(result.exceptionMessage.contains("驗證碼錯誤")){
                                Toasty.error(mContext,"驗證碼錯誤",Toasty.LENGTH_LONG).show();
                                layout.validateCodeEd.requestFocus();
                            }else if(result.exceptionMessage.contains("驗證碼已被使用過")){
                                Toasty.error(mContext,"驗證碼已被使用過，請重新取得",Toasty.LENGTH_LONG).show();
                            }else if(result.exceptionMessage.contains("驗證碼有效期已過")){
                                Toasty.error(mContext,"驗證碼有效期已過，請重新取得",Toasty.LENGTH_LONG).show();
                            }else{
                                Toasty.error(mContext,result.exceptionMessage,Toasty.LENGTH_LONG).show();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toasty.error(mContext, "API連線錯誤", Toasty.LENGTH_SHORT).show();
                    }
                }
            });
        }
    };

}
