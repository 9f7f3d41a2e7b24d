/*
 * Base for the app's activities, providing shared state, navigation, permissions, stored login
 * data and version checks. onCreate sets mContext, the CloudAPI instance and SpInfo, and fills the
 * static permission arrays for the device's SDK level. Subclasses must call super.onCreate before
 * using getPermission, setHeader or clearHeader, because those rely on these fields. Navigation
 * helpers, including the finish override, all apply the fade_in/fade_out transition. Login fields
 * live in SpInfo and are mirrored into OkGo's common headers by setHeader and clearHeader.
 */
package com.solrerel.kaochiaoapp.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.google.firebase.messaging.FirebaseMessaging;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.Response;
import com.solrerel.kaochiaoapp.R;
import com.solrerel.kaochiaoapp.activity.home.HomeActivity;
import com.solrerel.kaochiaoapp.activity.login.LoginActivity;
import com.solrerel.kaochiaoapp.activity.message.MessageActivity;
import com.solrerel.kaochiaoapp.api.CloudAPI;
import com.solrerel.kaochiaoapp.api.ProgressCallback;
import com.solrerel.kaochiaoapp.utils.LogUtils;
import com.solrerel.kaochiaoapp.utils.QuestionDialog;
import com.solrerel.kaochiaoapp.utils.SpInfo;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class BaseActivity extends Activity implements EasyPermissions.PermissionCallbacks {
    /**
     * Holds the runtime subclass's simple name, so a MainActivity instance logs under
     * "MainActivity".
     */
    protected String log = getClass().getSimpleName();

    protected Context mContext;
    protected CloudAPI api;
    protected SpInfo spInfo;

    /**
     * Static, so every instance shares these arrays. Each onCreate rewrites them. They stay null
     * until the first onCreate, and PERMISSIONS_NOTI stays null below API 33.
     */
    protected static String[] PERMISSIONS_File;
    protected static String[] PERMISSIONS_CAMERA;
    protected static String[] PERMISSIONS_AUDIO;
    protected static String[] PERMISSIONS_ALL;
    protected static String[] PERMISSIONS_NOTI;
    /**
     * getPermission maps these codes to arrays, and any other value falls back to PERMISSIONS_ALL.
     * The system request itself always uses request code 0.
     */
    public final int get_PERMISSIONS_File = 1;
    public final int get_PERMISSIONS_CAMERA = 2;
    public final int get_PERMISSIONS_AUDIO = 3;
    public final int get_PERMISSIONS_ALL = 4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        mContext = this;
        api = CloudAPI.getInstance(this);
        if (spInfo == null)
            spInfo = new SpInfo(mContext);

        // From API 33 the broad storage permissions give way to per-media read permissions, so
        // each set is built in two forms.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            PERMISSIONS_File = new String[]{
                    android.Manifest.permission.READ_MEDIA_VIDEO,
                    android.Manifest.permission.READ_MEDIA_IMAGES,
                    android.Manifest.permission.READ_MEDIA_AUDIO
            };
        }
        else {
            PERMISSIONS_File = new String[]{
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            };
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            PERMISSIONS_CAMERA = new String[]{
                    android.Manifest.permission.READ_MEDIA_VIDEO,
                    android.Manifest.permission.READ_MEDIA_IMAGES,
                    android.Manifest.permission.READ_MEDIA_AUDIO,
                    Manifest.permission.CAMERA
            };
        }
        else {
            PERMISSIONS_CAMERA = new String[]{
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA
            };
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            PERMISSIONS_AUDIO = new String[]{
                    Manifest.permission.READ_MEDIA_VIDEO,
                    Manifest.permission.READ_MEDIA_IMAGES,
                    android.Manifest.permission.READ_MEDIA_AUDIO,
                    Manifest.permission.RECORD_AUDIO,
            };
        }
        else {
            PERMISSIONS_AUDIO = new String[]{
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.RECORD_AUDIO
            };
        }

        // POST_NOTIFICATIONS exists as a runtime permission only from API 33, so only that branch
        // includes it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            PERMISSIONS_ALL = new String[]{
                    android.Manifest.permission.READ_MEDIA_VIDEO,
                    android.Manifest.permission.READ_MEDIA_IMAGES,
                    android.Manifest.permission.READ_MEDIA_AUDIO,
                    Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.CAMERA,
                    android.Manifest.permission.POST_NOTIFICATIONS
            };
        }
        else {
            PERMISSIONS_ALL = new String[]{
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA,
                    Manifest.permission.RECORD_AUDIO
            };
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            PERMISSIONS_NOTI = new String[]{
                    android.Manifest.permission.POST_NOTIFICATIONS
            };
        }
    }

    /**
     * The token arrives asynchronously and is stored under "fcmid". If the task fails, any earlier
     * stored token is left in place.
     */
    public void getFcmToken() {
        FirebaseMessaging.getInstance().subscribeToTopic("news");
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(task -> {
            if (!task.isSuccessful()) {
                return;
            }
            String token = task.getResult();
            if (spInfo == null)
                spInfo = new SpInfo(mContext);
            spInfo.putSP("fcmid", token);
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    public void setFullScreen() {
        // Lets the window draw behind the status bar, which is then made transparent.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
    }

    /**
     * Each helper calls overridePendingTransition right after starting the activity, so the fade
     * applies to that transition.
     */
    public void changeView(Class<?> to) {
        Intent intent = new Intent(this, to);
        startActivity(intent);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * finish() is overridden below to apply the fade as well, so the transition is set twice on
     * this path.
     */
    public void changeViewAndFinish(Class<?> to) {
        Intent intent = new Intent(this, to);
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * NEW_TASK together with CLEAR_TASK empties the task and leaves the target as its only
     * activity. No finish() call is needed, because this activity is removed with the task.
     */
    public void changeAllViewAndFinish(Class<?> to) {
        Intent intent = new Intent(this, to);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    public void changeViewWithBundle(Class<?> to, Bundle bundle) {
        Intent intent = new Intent(this, to);
        intent.putExtras(bundle);
        startActivity(intent);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * The result comes back to onActivityResult with the same code.
     */
    public void changeViewForResultWithBundle(Class<?> to, Bundle bundle, int code) {
        Intent intent = new Intent(this, to);
        intent.putExtras(bundle);
        startActivityForResult(intent, code);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    protected void changeViewForResult(Class<?> to, int code) {
        Intent intent = new Intent(this, to);
        startActivityForResult(intent, code);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * CLEAR_TOP with SINGLE_TOP reuses an existing HomeActivity in the stack. The activities above
     * it are finished, and the intent reaches it through onNewIntent instead of a new instance. If
     * no HomeActivity exists, a new one is created.
     */
    protected void backHome() {
        Intent intent = new Intent(this, HomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    protected void backMessage() {
        Intent intent = new Intent(this, MessageActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    protected void exitApp() {
        // Confirming ends the whole process with System.exit(0). Cancelling only closes the
        // dialog.
        QuestionDialog dialogCustom = new QuestionDialog(mContext, new QuestionDialog.DialogClickListener() {
            @Override
            public void okClick() {
                System.exit(0);
            }

            @Override
            public void cancelClick() {

            }
        });
        dialogCustom.cancelTv.setText("取消");
        dialogCustom.okTv.setText("離開");
        dialogCustom.titleTv.setText("您即將離開APP");
        dialogCustom.contentTv.setText("是否確認離開APP?");
        dialogCustom.ShowDialog();
    }

    protected void hideSoftInput() {
        // The window token comes from the focused view. With nothing focused, the keyboard is left
        // as it is.
        View view = BaseActivity.this.getCurrentFocus();
        if (view != null) {
            InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Every finish, including those in the navigation helpers, ends with the fade transition.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * Returns true only when every permission in the chosen set is already held. Otherwise it
     * starts the request and returns false at once, before the user answers. The outcome arrives
     * later through onRequestPermissionsResult, so callers must retry their action then. Example:
     * code 2 checks PERMISSIONS_CAMERA, while code 99 checks PERMISSIONS_ALL.
     */
    public boolean getPermission(int code) {
        boolean bol;
        String[] perms = PERMISSIONS_ALL;
        if (code == get_PERMISSIONS_File)
            perms = PERMISSIONS_File;
        else if (code == get_PERMISSIONS_CAMERA)
            perms = PERMISSIONS_CAMERA;
        else if (code == get_PERMISSIONS_AUDIO)
            perms = PERMISSIONS_AUDIO;

        if (EasyPermissions.hasPermissions(this, perms))
            bol = true;
        else {
            EasyPermissions.requestPermissions(
                    this,
                    getString(R.string.permission_rationale),
                    0,
                    perms);
            bol = false;
        }

        return bol;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // EasyPermissions only calls onPermissionsGranted or onPermissionsDenied if the result is
        // forwarded here.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forward results to EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Does nothing here, so subclasses that need to react to a grant override it.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

        // A permanently denied permission can no longer be requested from the app. The dialog
        // sends the user to the app's system settings and carries the same request code.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this)
                    .setTitle(getString(R.string.set_permission))
                    .setPositiveButton(getString(R.string.confirm))
                    .setNegativeButton(getString(R.string.cancel))
                    .setRationale(getString(R.string.permission_rationale))
                    .setRequestCode(requestCode)
                    .build()
                    .show();
        }

    }

    /**
     * These read the stored login values under "account", "password" and "isLogin". Each creates
     * SpInfo first if it is still null.
     */
    public String getAccountBySp() {
        if (spInfo == null) {
            spInfo = new SpInfo(mContext);
        }
        return spInfo.getString("account");
    }

    protected String getPasswordBySp() {
        if (spInfo == null) {
            spInfo = new SpInfo(mContext);
        }
        return spInfo.getString("password");
    }

    public boolean getIsLogin() {
        if (spInfo == null) {
            spInfo = new SpInfo(mContext);
        }
        return spInfo.getBoolean("isLogin");
    }

    /**
     * A blank or whitespace-only number is ignored. ACTION_DIAL only fills in the dialer and
     * places no call. The resolveActivity check avoids starting an intent that no app can handle.
     */
    public void CellPhone(String cellPhone) {
        if (cellPhone.trim().equals(""))
            return;
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + cellPhone));

        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        }
    }

    public void Map(String Addr) {
        if (Addr.trim().equals(""))
            return;
        Uri gmmIntentUri = null;
        try {
            // The address is URL-encoded, so for example "A B" becomes "A+B" in the query. The
            // encoder declares a checked exception, which is why the block is wrapped in try.
            gmmIntentUri = Uri.parse("http://maps.google.com.tw/maps?f=q&hl=zh-TW&geocode=&q=" + URLEncoder.encode(Addr, "UTF-8") + "&z=5&output=embed&t=p");
            Intent intent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only an exact "" is skipped, without trimming. ACTION_SENDTO with a mailto: URI limits the
     * choice to email apps.
     */
    public void SendMail(String to) {
        if (to.equals(""))
            return;
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse("mailto:" + to));
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        }
    }

    /**
     * Reads the count from the "item1" field of the server's JSON. Example:
     * {"item1":3,"item2":[],"item3":1} gives 3. Bad JSON or a missing key returns 0.
     */
    public int GetWebJsonItemCount(String jsonData) {
        int count = 0;
        JSONObject jsonObj;
        try {
            jsonObj = new JSONObject(jsonData);
            count = jsonObj.getInt("item1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return count;
    }

    public String GetWebJsonItem2(String jsonData) {
        String item2 = "";
        JSONObject jsonObj;
        try {
            jsonObj = new JSONObject(jsonData);
            // The array is turned back into JSON text for the caller to parse. On failure the
            // result is "".
            item2 = jsonObj.getJSONArray("item2").toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return item2;
    }

    public int GetWebJsonUnRead(String jsonData) {
        int count = 0;
        JSONObject jsonObj;
        try {
            jsonObj = new JSONObject(jsonData);
            // Reads the unread count from "item3". A parse failure returns 0.
            count = jsonObj.getInt("item3");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return count;
    }

    /**
     * Only null or a zero-length string count as empty, so " " does not.
     */
    public boolean isEmptyString(String attr) {
        return attr == null || attr.isEmpty();
    }

    public SpInfo getSpInfo() {

        if (spInfo == null) {
            spInfo = new SpInfo(mContext);
        }
        return spInfo;
    }

    public CloudAPI getApi() {
        return api;
    }

    /**
     * Common headers are attached by OkGo to every later request. This reads spInfo directly, so
     * it must run after onCreate.
     */
    public void setHeader() {
        String account = spInfo.getString("account");
        HttpHeaders headers = new HttpHeaders();
        headers.put("account", account);

        OkGo.getInstance().addCommonHeaders(headers);
    }

    /**
     * Resets the stored login state to logged out. accountType and campusID are set to -1. The
     * account header is put back as an empty value rather than removed.
     */
    public void clearHeader() {
        spInfo.putSP("account", "");
        spInfo.putSP("password", "");
        spInfo.putSP("isLogin", false);
        spInfo.putSP("receiveNotify", false);

        spInfo.putSP("accountType", -1);
        spInfo.putSP("campusID", -1);
        spInfo.putSP("userData", "");

        HttpHeaders headers = new HttpHeaders();
        headers.put("account", "");

        OkGo.getInstance().addCommonHeaders(headers);
    }

    /**
     * The server body is compared with its quote characters stripped, so a body of "2.94" in
     * quotes reads as 2.94. Only a differing version string reaches showVerDialog, and any
     * exception there is caught inside onSuccess.
     */
    protected void showVersion() {
        try {
            String version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            getApi().getVersion(new ProgressCallback(mContext, true) {
                @Override
                public void onSuccess(Response<String> response) {
                    LogUtils.e("showVersionMsg", "version== " + version + " response== " + response.body().replace("\"", ""));
                    try {
                        if (!version.equals(response.body().replace("\"", "")))
                            showVerDialog(response.body().replace("\"", ""), version);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Compares only the first two dot-separated parts, as strings. Example: installed 2.94 and
     * server 2.95 differ in the second part, so the dialog shows with both buttons. Server 3.0
     * differs in the first part, so cancel is hidden and OK fills the width. Server 2.94.1 against
     * 2.94 shows nothing.
     */
    private void showVerDialog(String newVer, String oldVer) {
        String[] newV = newVer.split("\\.");
        String[] oldV = oldVer.split("\\.");
        if (!newV[0].equals(oldV[0]) || !newV[1].equals(oldV[1])) {
            QuestionDialog dialogCustom = new QuestionDialog(mContext, new QuestionDialog.DialogClickListener() {
                @Override
                public void okClick() {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.solrerel.kaochiaoapp"));
                    startActivity(intent);
                }

                @Override
                public void cancelClick() {

                }
            });
            dialogCustom.contentTv.setText("有新版本");
            dialogCustom.cancelTv.setText("取消");
            if (!newV[0].equals(oldV[0])) {
                ViewGroup.LayoutParams para = dialogCustom.okTv.getLayoutParams();
                para.width = ViewGroup.LayoutParams.MATCH_PARENT;
                dialogCustom.cancelTv.setVisibility(View.GONE);
                dialogCustom.okTv.setLayoutParams(para);
                dialogCustom.setMargin(dialogCustom.okTv, 50, 20, 50, 20);
            }
            dialogCustom.okTv.setText("確定");
            dialogCustom.ShowDialog();
        }
    }

    /**
     * Returns the public Documents directory plus "Kaochiao". createFolder runs first so the path
     * normally exists, but a failure to create it is only logged.
     */
    public String getFilePath() {
        createFolder();
        File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS);
        String filepath = folder.getAbsolutePath();
        return filepath + File.separator + "Kaochiao";
    }

    public void createFolder() {
        try {
            File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS);
            String filepath = folder.getAbsolutePath();
            File foldern = new File(filepath + File.separator + "Kaochiao");
            if (!foldern.exists())
                foldern.mkdirs();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes only the direct children of the folder. File.delete does not remove a directory that
     * still has content. The deleted paths are then passed to the media scanner so the media store
     * can update its entries for them. listFiles returns null when the path is not a readable
     * directory, and the loop is skipped in that case.
     */
    public void deleteFiles() {
        try {
            File directory = new File((getFilePath()));
            LogUtils.e("Base", "deleteFiles directory== " + directory.toString());

            List<String> imageResultPaths = new ArrayList<>();
            if (directory.listFiles() != null) {
                LogUtils.e("Base", "deleteFiles file== " + directory.listFiles().length);
                for (File file : directory.listFiles()) {
                    LogUtils.e("Base", "deleteFiles file== " + file.toString());
                    file.delete();
                    imageResultPaths.add(file.getAbsolutePath());
                }
                MediaScannerConnection.scanFile(this, imageResultPaths.toArray(new String[0]), null, null);
            }
        } catch (Exception e){
            e.printStackTrace();
        }

    }

    protected void toLoginActivity() {
        // Clearing the task leaves LoginActivity as the only activity, so Back cannot return to
        // screens from before login.
        startActivity(new Intent(this, LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        finish();
    }
}
