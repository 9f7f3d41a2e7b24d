/*
 * Saves and loads the logged-in user's LoginBean as JSON under the key "userData" in SpInfo. The
 * SpInfo is created once from the first context passed and reused afterwards.
 */
package com.solrerel.kaochiaoapp.utils;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solrerel.kaochiaoapp.bean.LoginBean;

public class UserUtil {

    private static SpInfo spInfo;

    public static LoginBean getUserData(Context context) {
        if (spInfo == null) spInfo = new SpInfo(context);

        String json = spInfo.getString("userData");
        LogUtils.e("UserUtil", "json== " +json);
        Gson gson = new Gson();

        // Gson returns null for a null or empty string, so if the stored value is either, the
        // result is null.
        return gson.fromJson(json, new TypeToken<LoginBean>(){}.getType());
    }

    public static void setUserData(Context context, LoginBean bean) {
        if (spInfo == null) spInfo = new SpInfo(context);

        Gson gson = new Gson();
        String json = gson.toJson(bean);
        spInfo.putSP("userData", json);
    }
}
