/*
 * A base OkGo string callback that adds a spinner dialog and shared error handling around a
 * request. onStart shows a KProgressHUD when the progress flag is true, and onFinish dismisses it
 * and drops the dialog and context references, so one instance serves one request. A 401 status,
 * caught either in convertResponse or in onError, clears the saved login data in SpInfo, blanks
 * the common account header and restarts at LoginActivity. Other failures show a toast chosen by
 * the exception type. Subclasses are left to handle the successful result.
 */
package com.solrerel.kaochiaoapp.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.convert.StringConvert;
import com.lzy.okgo.exception.HttpException;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.solrerel.kaochiaoapp.activity.login.LoginActivity;
import com.solrerel.kaochiaoapp.utils.SpInfo;

import es.dmoral.toasty.Toasty;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

public abstract class ProgressCallback extends StringCallback {

    private Context context;
    private KProgressHUD pDialog;
    private StringConvert convert;
    private Boolean progress;

    /**
     * The context must be an Activity, because logout casts it to Activity to finish it. The
     * progress flag decides whether onStart creates the spinner.
     */
    public ProgressCallback(Context context, Boolean progress) {
        this.context = context;
        this.progress = progress;
    }

    @Override
    public void onStart(Request<String, ? extends Request> request) {
        super.onStart(request);

        try {

            if (progress) {
                pDialog = KProgressHUD.create(context)
                        .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);

                pDialog.show();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(Response<String> response) {
        super.onError(response);
        Log.d("ProgressCallback", "response.code()== " + response.code());
        Throwable throwable = response.getException();
        if (throwable != null) throwable.printStackTrace();

        // A 401 goes straight to logout with no toast. Other codes fall through to the exception
        // checks, and an exception of any other type, or none, shows nothing.
        if (response.code() == 401) {
            logout();
        } else {
            if (throwable instanceof UnknownHostException || throwable instanceof ConnectException) {
                Toasty.error(context.getApplicationContext(), "請檢查或開啟網路連線", Toast.LENGTH_SHORT, false).show();
            } else if (throwable instanceof SocketTimeoutException) {
                Toasty.error(context.getApplicationContext(), "網路連線超時", Toast.LENGTH_SHORT, false).show();
            } else if (throwable instanceof HttpException) {
                Toasty.error(context.getApplicationContext(), "API連線錯誤", Toast.LENGTH_SHORT, false).show();
            }
        }
    }

    private void logout() {
        SpInfo sp = new SpInfo(context);
        sp.putSP("account", "");
        sp.putSP("password", "");
        sp.putSP("isLogin", false);
        sp.putSP("receiveNotify", false);
        sp.putSP("accountType", -1);
        sp.putSP("campusID", -1);
        sp.putSP("userData", "");

        // Replacing the common account header with an empty value means later OkGo requests no
        // longer carry the previous account.
        HttpHeaders headers = new HttpHeaders();
        headers.put("account", "");
        OkGo.getInstance().addCommonHeaders(headers);

        Intent it = new Intent(context, LoginActivity.class);
        // CLEAR_TASK together with NEW_TASK empties the back stack, so navigating back cannot
        // return to a logged-in screen. The current activity is also finished explicitly.
        it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(it);
        ((Activity) context).finish();
    }

    @Override
    public String convertResponse(okhttp3.Response response) throws Throwable {
        // The body is read before the status check, and the response is closed after reading. On a
        // 401 the method runs logout and returns an empty string instead of the body.
        convert = new StringConvert();
        String s = convert.convertResponse(response);
        response.close();
        if (response.code() == 401) {
            logout();
            return "";
        }
        return s;
    }

    @Override
    public void onFinish() {
        super.onFinish();

        try {
            // progress is checked before pDialog is touched, because pDialog stays null when no
            // spinner was created. The catch absorbs any failure while dismissing.
            if (progress && pDialog.isShowing()) pDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // After these lines the callback holds no Activity, so nothing that needs context may run
        // on this instance once the request has finished.
        pDialog = null;
        context = null;
    }

    /**
     * Lets a caller hide the spinner before onFinish runs, using the same guard. pDialog is kept
     * here, so onFinish can still check and clear it later.
     */
    public void CloseKProgressHUD() {
        try {
            if (progress && pDialog.isShowing()) pDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
