/*
 * Handles sign-in and the start of a password reset. The login button validates the two fields and
 * calls ApiLogin, which parses the server reply and writes the account data to shared preferences
 * through InfoToGlobal. It then reports to the callback from Login, which toasts and opens
 * MessageActivity, and afterwards registers the stored FCM id and fetches user preferences. The
 * forgot-password button asks the server to email a code and, on success, opens ForgetPassword
 * with the account in a bundle. That request is refused within five minutes of the
 * lastForgetPassWord timestamp written by ForgetPassword.
 */
package com.solrerel.kaochiaoapp.activity.login;

import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.model.Response;
import com.solrerel.kaochiaoapp.activity.BaseActivity;
import com.solrerel.kaochiaoapp.activity.message.MessageActivity;
import com.solrerel.kaochiaoapp.api.ProgressCallback;
import com.solrerel.kaochiaoapp.api.model.AppPerferStruct;
import com.solrerel.kaochiaoapp.bean.LoginBean;
import com.solrerel.kaochiaoapp.layout.login.LoginLayout;
import com.solrerel.kaochiaoapp.utils.SpInfo;
import com.solrerel.kaochiaoapp.utils.UserUtil;

import es.dmoral.toasty.Toasty;

import java.lang.reflect.Type;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LoginActivity extends BaseActivity {

    /**
     * Holds the last forgot-password reply; login replies are parsed into a local variable
     * instead.
     */
    private LoginBean loginBean;
    private LoginLayout layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        layout = new LoginLayout(mContext);
        this.setContentView(layout);
        SetClick();
        layout.accountEd.requestFocus();
        getFcmToken();
        showVersion();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(spInfo == null){
            spInfo = new SpInfo(mContext);
        }
        // The fields are refilled only when an account was saved, which InfoToGlobal does after a
        // successful login.
        if(spInfo.getString("account").length()>0) {
            String account = getAccountBySp();
            String pwd = getPasswordBySp();
            layout.accountEd.setText(account);
            layout.passwordEd.setText(pwd);
        }
    }

    private void SetClick(){
        layout.loginBtn.setOnClickListener(LoginClick);
        layout.forgetBtn.setOnClickListener(ForgetClick);
        layout.homeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The same letters-and-digits filter as in ForgetPassword, applied here only to the
        // password box, so the account field accepts any characters.
        InputFilter filter = (source, start, end, dest, dstart, dend) -> {
            Pattern pattern = Pattern.compile("[a-zA-Z0-9]+");
            Matcher matcher = pattern.matcher(source.toString());
            if (!matcher.matches()) {
                return "";
            }
            return null;
        };
        layout.passwordEd.setFilters(new InputFilter[]{filter});
    }

    View.OnClickListener LoginClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String account = layout.accountEd.getText().toString().trim();
            String pwd = layout.passwordEd.getText().toString().trim();
            // An empty account is reported before an empty password, so only one warning shows per
            // tap.
            if (account.length() == 0) {
                Toasty.warning(mContext,"尚未輸入帳號或手機號碼",Toasty.LENGTH_SHORT).show();
                layout.accountEd.requestFocus();
            }else if (pwd.length() == 0) {
                Toasty.warning(mContext,"尚未輸入密碼",Toasty.LENGTH_SHORT).show();
                layout.passwordEd.requestFocus();
            }else{
                Login(account,pwd,"");
            }
        }
    };

    View.OnClickListener ForgetClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final String account = layout.accountEd.getText().toString().trim();
            if(account.length()==0){
                Toasty.warning(mContext,"請先輸入帳號",Toasty.LENGTH_SHORT).show();
                layout.accountEd.requestFocus();
                return;
            }
            // Integer division truncates: a timestamp 3 min 40 s old gives 220000/1000/60 = 3, so
            // the request is refused and the toast says to retry in 5 - 3 = 2 minutes, with 1 min
            // 20 s actually left.
            long lastTime = spInfo.getLong("lastForgetPassWord");
            long diff = (System.currentTimeMillis() - lastTime)/1000/60; //兩次時間差的分鐘，5分鐘只能執行一次
            if(diff<5){
                StringBuffer sb = new StringBuffer();
                sb.append("忘記密碼功能僅能5分鐘使用一次").append("\n");
                sb.append("請").append((5 - diff)).append("分鐘後再試");
                Toasty.warning(mContext,sb.toString(),Toasty.LENGTH_SHORT).show();
            }else{
                api.forgetPassword(account, new ProgressCallback(mContext, true) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            Gson gson = new Gson();
                            Type type = new TypeToken<LoginBean>() {
                            }.getType();
                            // The reply is kept in the field; a null or malformed body throws and
                            // is caught below as a connection error.
                            loginBean = gson.fromJson(response.body(), type);
                            if(loginBean.isSuccess()) {
                                Toasty.success(mContext, "驗證碼已發送至信箱\n請輸入驗證碼並修改密碼", Toasty.LENGTH_LONG).show();
                                //變更頁面到下一層
                                Bundle bundle = new Bundle();
                                bundle.putString("account",account);
                                // The password box is cleared before switching screens; onResume
                                // may refill it from stored values on return.
                                layout.passwordEd.setText("");
                                changeViewWithBundle(ForgetPassword.class,bundle);
                            }else{
                                // Two failure messages are recognised by substring: no bound
                                // email, and account not found. Any other failure shows no toast.
                                if(loginBean.exceptionMessage().contains("沒有綁定")){
                                    Toasty.error(mContext,"此帳號沒有綁定的電子郵件，請補上電子郵件後，才可使用此功能",Toasty.LENGTH_LONG).show();
                                }else if(loginBean.exceptionMessage().contains("帳號不存在")){
                                    Toasty.error(mContext,"帳號不存在",Toasty.LENGTH_LONG).show();
                                    layout.accountEd.requestFocus();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toasty.error(mContext, "API連線錯誤", Toasty.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }
    };

    /**
     * Turns the ApiLogin outcome into UI: success toasts and moves to MessageActivity, failure
     * toasts the server's message or the generic error.
     */
    private void Login(final String account, final String password, String fcmToken) {
        ApiLogin(account, password, new LoginEvent() {
            @Override
            public void LoginDone(boolean success, String message) {
                if (success) {
                    Toasty.success(mContext, message, Toasty.LENGTH_SHORT, false).show();
                    //進入訊息頁面
                    changeViewAndFinish(MessageActivity.class);
                } else {
                    Toasty.error(mContext, message, Toasty.LENGTH_SHORT, false).show();
                }
            }
        });
    }

    /**
     * Callback through which ApiLogin hands back success or failure and a message ready to
     * display.
     */
    public interface LoginEvent {
        void LoginDone(boolean success, String message);
    }

    private void ApiLogin(final String account, final String password,final LoginEvent loginEvent) {
        getApi().login(account, password, "", new ProgressCallback(mContext, true) {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    Gson gson = new Gson();
                    Type type = new TypeToken<LoginBean>() {
                    }.getType();
                    LoginBean bean = gson.fromJson(response.body(), type);
                    if (bean.isSuccess()) {
                        // 寫入全域資訊
                        InfoToGlobal(bean, getSpInfo(), password);
                        // LoginDone fires before the FCM and preference requests are started.
                        loginEvent.LoginDone(true, "登入成功");
                        final String account = spInfo.getString("account");
                        setHeader();
                        final String fcmID = spInfo.getString("fcmid");
                        // The push token is registered only when a non-empty fcmid is stored, and
                        // its reply is ignored.
                        if (fcmID != null ) {
                            if(!fcmID.equals("")){
                                getApi().CreateToken(account, fcmID,true, new ProgressCallback(mContext, false) {
                                    @Override
                                    public void onSuccess(Response<String> response) {

                                    }
                                });
                            }
                        }
                        // Fetched for the account that InfoToGlobal has just stored.
                        ApiPreference();
                    } else {
                        loginEvent.LoginDone(false, bean.exceptionMessage());
                    }
                } catch (Exception e) {
                    loginEvent.LoginDone(false, "API連線錯誤");
                }
            }
        });
    }

    private void ApiPreference() {
        getApi().getPreference(getAccountBySp(), new ProgressCallback(mContext, false) {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    Gson gson = new Gson();
                    Type type = new TypeToken<AppPerferStruct>() {
                    }.getType();
                    AppPerferStruct struct = gson.fromJson(response.body(), type);
                    int maxMessageCount = struct.getMaxMessageCount();
                    int language = struct.getLanguage();
                    SpInfo spInfo = getSpInfo();

                    spInfo.putSP("maxMessageCount", maxMessageCount);
                    spInfo.putSP("language", language);
                    spInfo.putSP("receiveNotify",struct.getReceiveNotify());
                } catch (Exception e) {
                    // On a parse failure the message limit falls back to 100 and the language to
                    // 1, while receiveNotify keeps whatever was stored before.
                    spInfo.putSP("maxMessageCount", 100);
                    spInfo.putSP("language", 1);
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Any exception stops the remaining writes without reporting. For example, a null account type
     * throws at intValue, leaving campusID and user data unwritten while account, password and
     * isLogin are already set.
     */
    private void InfoToGlobal(LoginBean bean, SpInfo global, String password) {
        try {
            global.putSP("account", bean.getAccount());
            global.putSP("password", "");
            global.putSP("isLogin", true);
            global.putSP("accountType", bean.getAccountType().intValue());
            global.putSP("campusID",bean.getCampusID());
            UserUtil.setUserData(mContext,bean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
