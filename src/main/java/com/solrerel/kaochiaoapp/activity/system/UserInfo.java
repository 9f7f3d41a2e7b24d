/*
 * Shows and edits the signed-in account's profile: email, password and avatar, alongside read-only
 * campus details. On creation it fetches the profile from the server, caches it through UserUtil
 * and fills the views from that cache. Picking a new avatar goes through a chooser dialog, a
 * camera or album activity and then a crop activity, all sharing photoSupport.file as the working
 * image. The crop result sets isChangeUserBitmap so that SaveInfo uploads that file. SaveInfo
 * checks the password fields, sends everything in one request, and on success updates the cached
 * email and closes the screen.
 */
package com.solrerel.kaochiaoapp.activity.system;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.model.Response;
import com.solrerel.kaochiaoapp.R;
import com.solrerel.kaochiaoapp.activity.NavigationActivity;
import com.solrerel.kaochiaoapp.api.ProgressCallback;
import com.solrerel.kaochiaoapp.bean.LoginBean;
import com.solrerel.kaochiaoapp.bean.ModifyResult;
import com.solrerel.kaochiaoapp.layout.system.UserInfoLayout;
import com.solrerel.kaochiaoapp.utils.GlideUtil;
import com.solrerel.kaochiaoapp.utils.PhotoSupport;
import com.solrerel.kaochiaoapp.utils.SpInfo;
import com.solrerel.kaochiaoapp.utils.UserUtil;

import es.dmoral.toasty.Toasty;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Type;

public class UserInfo extends NavigationActivity {
    UserInfoLayout layout;
    /**
     * Owns the working image file shared by the camera, album, crop and upload steps; onDestroy
     * deletes it.
     */
    PhotoSupport photoSupport;
    Bitmap userBitmap;
    /**
     * Set only when a crop result arrives, so an untouched avatar is never re-uploaded.
     */
    boolean isChangeUserBitmap=false;
    /**
     * Holds the chooser dialog most recently built by changePicImg, so that usecamClick and
     * usepicClick can dismiss it.
     */
    AlertDialog alertDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        layout=new UserInfoLayout(mContext);
        setContentView(layout);
        // Built before SetData and SetClick because the click handlers and onActivityResult read
        // it.
        photoSupport=new PhotoSupport(this, 450, 450);
        SetData();
        SetClick();
    }

    private void SetData(){
        // The callback shows a progress indicator while the request runs.
        api.getUserInfo(getAccountBySp(),new ProgressCallback(mContext,true) {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    Gson gson= new Gson();
                    Type type=new TypeToken<LoginBean>(){}.getType();
                    LoginBean bean=gson.fromJson(response.body(),type);
                    if (bean.isSuccess()){
                        // On a good response the fresh profile replaces the cached one, so the
                        // finally block below displays it.
                        UserUtil.setUserData(mContext,bean);
                    }else {
                        Toasty.error(mContext,bean.exceptionMessage(),Toasty.LENGTH_SHORT,false).show();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                } finally {
                    // The finally block fills the views from the cache whether the request
                    // succeeded, reported an error or failed to parse, so the screen falls back to
                    // the last stored profile.
                    LoginBean userData=UserUtil.getUserData(mContext);
                    layout.accountTv.setText(getAccountBySp());
                    // A null email is shown as an empty field.
                    if (userData.getEmail()!=null){
                        layout.emailEd.setText(userData.getEmail());
                    }else{
                        layout.emailEd.setText("");
                    }
                    layout.schoolTv.setText(userData.getCampusName());
                    layout.telTv.setText(userData.getCampusPhone());
                    layout.addrTv.setText(userData.getCampusAddress());
                    GlideUtil.downloadUserPic(mContext,layout.userPic,userData.getAvatarPath());
                    // The warning appears only for account type 3 when the email is null or empty.
                    if (userData.getAccountType()==3&&(userData.getEmail()==null||userData.getEmail().length()==0)){
                        Toasty.warning(mContext,"您尚未輸入Email !!!\n提醒您，忘記密碼功能會將驗證碼寄送至信箱，\n請輸入Email確保功能可以使用。",Toasty.LENGTH_LONG,false).show();
                    }
                }
            }
        });
    }

    private void SetClick(){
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

        layout.saveImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SaveInfo();
            }
        });

        layout.changePicImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog view and dialog are built on every tap, replacing the one in
                // alertDialog.
                View newView = getLayoutInflater().inflate(R.layout.picture_dialog,null);

                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setView(newView);
                alertDialog =builder.create();

                TextView usecamTv=newView.findViewById(R.id.usecam);
                TextView usepicTv =newView.findViewById(R.id.usepic);
                usecamTv.setOnClickListener(usecamClick);
                usepicTv.setOnClickListener(usepicClick);

                alertDialog.show();
            }
        });

        // 密碼只允許英文字母與數字
        InputFilter filter =(source, start, end, dest, dstart, dend) -> {
            // The whole inserted chunk is checked, so pasting "ab1!" is rejected entirely rather
            // than trimmed to "ab1".
            if (!source.toString().matches("[a-zA-Z0-9]+"))
            {
                // Returning an empty string replaces the insertion with nothing. A deletion has an
                // empty source, fails the match and also gets "", which leaves it unchanged.
                return "";
            }
            // Returning null accepts the input as typed.
            return null;
        };
        layout.passwordEd.setFilters(new InputFilter[]{filter});
    }
    View.OnClickListener usecamClick=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            alertDialog.dismiss();
            photoSupport.UseCameraToUserPic();
        }
    };
    View.OnClickListener usepicClick=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            alertDialog.dismiss();
            photoSupport.UseAlbum();
        }
    };

    private void SaveInfo(){
        String pwd = layout.passwordEd.getText().toString().trim();
        String oldPwd = layout.oldPwd.getText().toString().trim();
        String secpwd =layout.rePwd.getText().toString().trim();
        String id = getAccountBySp();
        String email = layout.emailEd.getText().toString().trim();
        // Kept with pwd and email_before as locals so the response callback can compare them
        // against the saved values.
        String pas_before=getPasswordBySp();
        LoginBean bean = UserUtil.getUserData(mContext);
        String email_before = bean.getEmail();
        File file =null;
        // Without a new crop, file stays null and the avatar is left out of the request.
        if (isChangeUserBitmap){
            file=photoSupport.file;
        }
        // An empty new password means the password is not changed, and both checks are skipped;
        // email and avatar are still sent.
        if (!pwd.equals("")){
            if (oldPwd.equals("")){
                Toasty.warning(mContext,"請輸入舊密碼",Toasty.LENGTH_SHORT,false).show();
                return;
            }
            if (!pwd.equals(secpwd)){
                Toasty.warning(mContext,"新密碼與確認新密碼不符合",Toasty.LENGTH_SHORT,false).show();
                return;
            }
        }

        // oldPwd and pwd are sent even when empty, together with the email from the field.
        api.ModifyAccountInfo(id, oldPwd,pwd, email, file, new ProgressCallback(mContext,true) {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    Gson gson =new Gson();
                    Type type=new TypeToken<ModifyResult>(){}.getType();
                    ModifyResult result=gson.fromJson(response.body(),type);
                    if (result.isSuccess){
                        Toasty.success(mContext,"儲存成功",Toasty.LENGTH_SHORT,false).show();
                        // No password is kept on the device: after a successful change any
                        // stored one is cleared, so none is filled in at the next login.
                        if (pwd.length()>0&&!pwd.equals(pas_before)){
                            if (spInfo==null){
                                spInfo = new SpInfo(mContext);
                            }
                            spInfo.putSP("password","");
                        }
                        // email_before may be null, and then any entered email counts as changed
                        // and is written to the cache.
                        if (!email.equals(email_before)){
                            bean.setEmail(email);
                            UserUtil.setUserData(mContext,bean);
                        }
                        // The progress indicator is closed before finish so it does not outlive
                        // the activity.
                        CloseKProgressHUD();
                        finish();
                    }else {
                        // Only a failure message containing this text gets its own toast; every
                        // other failure shows the generic save-failed message.
                        if (result.exceptionMessage.contains("帳號不存在")){
                            Toasty.error(mContext,"帳號不存在",Toasty.LENGTH_SHORT,false).show();
                        }else{
                            Toasty.error(mContext,"儲存失敗",Toasty.LENGTH_SHORT,false).show();
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    // Reached when the body cannot be parsed or a field read throws, for example a
                    // null exceptionMessage.
                    Toasty.error(mContext,"API連線錯誤",Toasty.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // An album pick and a camera capture both rotate the image upright, overwrite
        // photoSupport.file with it and pass that file to CropImage. The crop result decodes
        // photoSupport.file into the avatar and marks it changed for SaveInfo.
        switch (requestCode){
            case PhotoSupport.REQUEST_CROP://載入資料
                if (resultCode != RESULT_OK){
                    // Both branches decode the same file, so a cancelled crop still shows and
                    // marks the rotated, uncropped image from the previous step.
                    userBitmap = photoSupport.decodeSampledBitmapFromResource(photoSupport.file);
                }else{
                    userBitmap = photoSupport.decodeSampledBitmapFromResource(photoSupport.file);
                }
                GlideUtil.bitmapIntoUserPic(mContext,layout.userPic,userBitmap);
                // From here SaveInfo includes photoSupport.file in the upload.
                isChangeUserBitmap=true;
                break;
            case PhotoSupport.REQUEST_ALBUM://相簿
                // A cancelled pick returns at once and skips super.onActivityResult.
                if (resultCode != RESULT_OK) return;
                Uri selectedImage = data.getData();
                try {
                    String[] filePathColumn = {MediaStore.Images.Media.DATA};
                    // The picked item's path is read from the MediaStore DATA column; the cursor
                    // is closed in finally even if reading throws.
                    Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
                    String filePath;
                    try {
                        cursor.moveToFirst();
                        filePath = cursor.getString(cursor.getColumnIndex(filePathColumn[0]));
                    } finally {
                        cursor.close();
                    }

                    // When readPictureDegree reports a non-zero degree, toturn produces the bitmap
                    // to keep; otherwise the decoded bitmap is used as is.
                    int degree = photoSupport.readPictureDegree(filePath);
                    Bitmap bitmap = BitmapFactory.decodeFile(filePath);//直接獲得的bitmap
                    Bitmap rotaBitmap = null; //等下要选择要获取的，是要原始的还是旋转的
                    if (degree != 0) {
                        rotaBitmap = photoSupport.toturn(bitmap, degree);//就是要顯示的照片
                    }else{
                        rotaBitmap = bitmap;
                    }
                    // The album image is copied into photoSupport.file, so the crop works on that
                    // copy and never on the original album file.
                    FileOutputStream out = new FileOutputStream(photoSupport.file);//輸出至設備

                    rotaBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);//100是壓縮品質
                    out.flush();//寫出緩衝
                    out.close();//關閉

                    photoSupport.CropImage(Uri.fromFile(photoSupport.file));
                } catch (Exception e) {
                    e.printStackTrace();
                    Toasty.error(mContext, "檔案創建失敗", Toasty.LENGTH_SHORT).show();
                }
                break;
            case PhotoSupport.REQUEST_CAMERA:
                // The camera has already written its photo into photoSupport.file.
                if (resultCode != RESULT_OK) return;
                try {
                    int degree = photoSupport.readPictureDegree(photoSupport.file.getAbsolutePath());
                    // The bitmap must be decoded before the FileOutputStream below opens the same
                    // file, because opening it truncates the photo.
                    Bitmap bitmap = BitmapFactory.decodeFile(photoSupport.file.getAbsolutePath());//直接獲得的bitmap
                    Bitmap rotaBitmap = null; //等下要选择要获取的，是要原始的还是旋转的
                    if (degree != 0) {
                        rotaBitmap = photoSupport.toturn(bitmap, degree);//就是要顯示的照片
                    }else{
                        rotaBitmap = bitmap;
                    }
                    FileOutputStream out = new FileOutputStream(photoSupport.file);//輸出至設備
                    rotaBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);//100是壓縮品質
                    out.flush();//寫出緩衝
                    out.close();//關閉
                    // The crop result then comes back through the REQUEST_CROP case.
                    photoSupport.CropImage(Uri.fromFile(photoSupport.file));
                } catch (Exception e) {
                    e.printStackTrace();
                    Toasty.error(mContext, "檔案創建失敗", Toasty.LENGTH_SHORT).show();
                }
                break;
        }
        // Runs for the crop case and for completed picks, but not when an album or camera request
        // was cancelled.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // Removes the working image whether or not it was saved, since the upload has already read
        // it.
        if (photoSupport.file != null) {
            photoSupport.file.delete();
        }
        super.onDestroy();
    }
}
