/*
 * Starts camera, gallery, crop and image-viewer activities for a BaseActivity, and decodes,
 * rotates and saves the resulting photos. The instance fields path, file and FileName are shared
 * state. CreateImageFile builds a timestamped file under path, and the launch methods hand it to
 * other apps. The request codes let the activity tell the results apart. DownloadPictrueToAlbum
 * rewrites path to the camera folder for good, so files created later go there too. After a
 * capture, decodeSampledBitmapFromResource scales the image toward the target size,
 * readPictureDegree reads its EXIF rotation and toturn rights it.
 */
package com.solrerel.kaochiaoapp.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.solrerel.kaochiaoapp.activity.BaseActivity;

import es.dmoral.toasty.Toasty;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class PhotoSupport {

    private BaseActivity baseActivity;
    /**
     * Request codes passed to startActivityForResult, so album, camera and crop results can be
     * told apart by the code that comes back.
     */
    public static final int REQUEST_ALBUM = 0x004D;
    public static final int REQUEST_CAMERA = 0x0058;
    public static final int  REQUEST_CROP = 0x0003;

    /**
     * Set by UseCamera to the FileProvider URI the camera writes to. It is static, so every
     * instance shares it and it holds the latest capture.
     */
    public static Uri imageUri;
    public File file = null;
    public String FileName = "";
    private String path = "";
    private int imgHeight, imgWidth;

    public PhotoSupport(BaseActivity baseActivity) {
        FileName = "";
        // Files go to the shared Documents directory, and imgWidth and imgHeight stay 0 with this
        // constructor.
        path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).getAbsolutePath();

        this.baseActivity = baseActivity;
    }

    /**
     * @param width 圖片目標寬度
     * @param height 圖片目標高度
     */
    public PhotoSupport(BaseActivity baseActivity, int width, int height) {
        this.baseActivity = baseActivity;
        this.imgWidth = width;
        this.imgHeight = height;
        // Here path comes from the activity, and file starts as that directory itself until
        // CreateImageFile replaces it with an image file.
        this.path = baseActivity.getFilePath();
        file = new File(baseActivity.getFilePath());
    }

    /**
     * 使用相機
     */
    public void UseCameraToUserPic() {
        // 2 -- 相機權限
        if (!baseActivity.getPermission(baseActivity.get_PERMISSIONS_CAMERA)) return;

        if (!CreateImageFile(baseActivity)) return;

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));

        baseActivity.startActivityForResult(intent, REQUEST_CAMERA);
    }

    /**
     * 使用相簿
     */
    public void UseAlbum() {
        // 1 -- 儲存空間權限
        if (!baseActivity.getPermission(baseActivity.get_PERMISSIONS_File)) return;

        if (!CreateImageFile(baseActivity)) return;

        // ACTION_PICK on the images collection lets the user choose an existing picture, whose URI
        // comes back with REQUEST_ALBUM.
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        baseActivity.startActivityForResult(intent, REQUEST_ALBUM);
    }

    /**
     * 建立圖片檔案，供相機儲存或編輯呼叫
     * @return true -- 創建成功
     */
    public boolean CreateImageFile(Activity activity) {
        LogUtils.e("PhotoSupport", "CreateImageFile");
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();

        File dirs = new File(path);//层级路径目录

        // Only the directory is created; the image file itself is left for the camera or editor to
        // write. If the directory is missing and cannot be made, a toast is shown and false stops
        // the caller.
        if(!dirs.exists() && !dirs.mkdirs()) {//创建目录
            Toasty.error(activity, "檔案資料夾創建失敗", Toast.LENGTH_SHORT).show();
            return false;
        }
        // Names are millisecond timestamps, so two calls within the same millisecond get the same
        // name.
        FileName = System.currentTimeMillis() + ".jpg";
        file = new File(path, FileName);//图片路径与名称
        LogUtils.e("PhotoSupport", "OK");

        return true;
    }

    public void CropImage(Uri uri) {
        // Asks an external cropper for a 1:1 crop that is written to a URI instead of being
        // returned as bitmap data.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1); // 裁剪框比例
        intent.putExtra("aspectY", 1);
        intent.putExtra("return-data", false); //不返回裁剪后的bitmap
        // By default the crop overwrites the source URI; below Android 11 it is redirected to a
        // new empty file under cache/temp.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);


        //当在Android11以下版本时，输出到缓存目录
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            File saveDir = new File(baseActivity.getCacheDir().toString() + File.separator + "temp");
            File cropFile = new File(saveDir, System.currentTimeMillis() + ".jpg");
            // A fresh timestamped name normally doesn't exist yet, so the directory and an empty
            // file are created. A failure is only printed, and the URI is passed anyway.
            if (!cropFile.exists()) {
                try {
                    new File(saveDir.toString()).mkdirs();
                    cropFile.createNewFile();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cropFile));
        }

        // If no installed app handles the crop action, nothing is launched and no result arrives.
        if (intent.resolveActivity(baseActivity.getPackageManager()) != null) {
            baseActivity.startActivityForResult(intent, REQUEST_CROP);
        }
    }

    /**
     * Works in two passes: the first fills only the dimensions into options, and the second
     * decodes at the computed sample size. For a file that can't be decoded, decodeFile returns
     * null.
     */
    public Bitmap decodeSampledBitmapFromResource(File fileName) {
        // 第一次解析将inJustDecodeBounds设置为true，获取图片大小
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        String pathName = fileName.getPath();
        BitmapFactory.decodeFile(pathName, options);
        // 调用上面定义的方法计算inSampleSize值
        options.inSampleSize = calculateInSampleSize(options, imgWidth, imgHeight);

        // 使用获取到的inSampleSize值再次解析图片
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(pathName, options);

        return bitmap;
    }

    /**
     * Takes the smaller of the two rounded ratios. A 4000x3000 source with a 1000x1000 target
     * gives heightRatio 3 and widthRatio 4, so 3, which BitmapFactory rounds down to a power of
     * two (2). Images no larger than the target in both dimensions keep 1. Targets must be
     * positive: with 0 the float division gives infinity, which rounds to Integer.MAX_VALUE.
     */
    public int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // 源图片的高度和宽度
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {
            // 计算出实际宽高和目标宽高的比率
            final int heightRatio = Math.round((float) height / reqHeight);
            final int widthRatio = Math.round((float) width / reqWidth);
            // 选择宽和高中最小的比率作为inSampleSize的值
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }

        return inSampleSize;
    }

    /**
     * 获取图像信息，用于获取旋转角度
     * @param path  拷贝过来的path
     */
    public int readPictureDegree(String path) {
        // Maps the EXIF orientation tag to degrees. A missing tag, the normal value, mirrored
        // orientations and read errors all give 0.
        int degree = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(path);
            int getOrientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);   //這裡的Orientation不是String 是 int

            switch (getOrientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
            }
        }catch (IOException e) {
            e.printStackTrace();
        }

        return degree;
    }

    /**
     * 轉正
     * @param bitmap 原图
     */
    public Bitmap toturn(Bitmap bitmap , int degrees) {

        // Rotates about the centre, and createBitmap sizes the result to the rotated bounds, so 90
        // or 270 swaps width and height. The input is recycled, so callers must use only the
        // returned bitmap. With 0 degrees or a null bitmap, the input comes back untouched.
        if (degrees != 0 && bitmap != null) {
            Matrix matrix = new Matrix();
            matrix.setRotate(degrees, bitmap.getWidth() / 2, bitmap.getHeight() / 2);

            Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            bitmap.recycle();

            return newBitmap;
        }

        return bitmap;
    }

    public void DownloadPictrueToAlbum(Bitmap bitmap){
        // The new path stays on the instance even when permission is refused, so later
        // CreateImageFile calls also use this folder.
        path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/Camera";
        // 1 -- 儲存空間權限
        if (baseActivity.getPermission(baseActivity.get_PERMISSIONS_File)){
            SaveToAlbum(bitmap);
        }
    }

    private void SaveToAlbum(Bitmap bitmap){
       File dirs = new File(path);//层级路径目录
        if (!dirs.exists()){
            // mkdir creates only the last folder. If a parent is missing, the stream below fails
            // and the save-failed toast is shown.
            dirs.mkdir();
        }

        FileName = System.currentTimeMillis() + ".jpg";
        file = new File(dirs, FileName);//图片路径与名称

        //开始解码保存
        try {
            // Writes JPEG at quality 100. The finally block closes the stream even if compress or
            // flush throws, and any failure ends the save before the media entry is made.
            FileOutputStream outputStream = new FileOutputStream(file);

            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                outputStream.flush();
            } finally {
                outputStream.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toasty.error(baseActivity, "儲存失敗", Toast.LENGTH_SHORT).show();
            return;
        }

        try {
            // Registers the file with MediaStore by path and MIME type, then broadcasts a scan so
            // galleries list it. The success toast appears only if both steps run.
            ContentValues contentValues = new ContentValues();
            contentValues.put(MediaStore.Images.ImageColumns.DATA, file.getAbsolutePath());
            contentValues.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpeg"); // 设置媒体类型
            ContentResolver contentResolver = baseActivity.getContentResolver();
            contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues); // 将 ContentValues 插入到 MediaStore 中

            //最后通知图库更新，发送一个广播
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            mediaScanIntent.setData(Uri.fromFile(file));
            baseActivity.sendBroadcast(mediaScanIntent);

            Toasty.success(baseActivity, "儲存完成", Toast.LENGTH_SHORT).show();
        }catch (Exception e){
            Toasty.error(baseActivity, "儲存失敗", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }

    }

    public void UseCamera() {
        // 2 -- 相機權限
        if (!baseActivity.getPermission(baseActivity.get_PERMISSIONS_CAMERA)) return;

        if (!CreateImageFile(baseActivity)) return;

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // CreateImageFile has just set file and FileName under path. Both are replaced here with a
        // new timestamped name in the public Documents folder, and that is where the camera
        // writes.
        FileName = System.currentTimeMillis() + ".jpg";
        file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), FileName);
        LogUtils.e("PhotoSupport", "UseCamera() file== " + file.toString());
        // 用 getUriForFile, ApplicationId+".provider"

        try {
           // The camera gets a FileProvider content URI (authority: package name plus ".provider")
           // with write access, and the same URI is kept in imageUri. getUriForFile throws if the
           // file lies outside the provider's configured paths, which leads to the
           // cannot-open-camera toast.
           intent.putExtra(MediaStore.EXTRA_OUTPUT,
                    imageUri = FileProvider.getUriForFile(baseActivity,
                            baseActivity.getApplicationContext().getPackageName() + ".provider",
                            new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), FileName)));
                    intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            baseActivity.startActivityForResult(intent, REQUEST_CAMERA);

        } catch (Exception e) {
            e.printStackTrace();
            Toasty.error(baseActivity, "無法開啟相機", Toast.LENGTH_SHORT).show();
        }

    }

    public void intentOpenFile(BaseActivity activity, String path) {
        // Opens the image in a viewer app through a FileProvider content URI with temporary read
        // access. startActivity is called directly, so a missing viewer raises
        // ActivityNotFoundException to the caller.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        intent.setDataAndType(FileProvider.getUriForFile(activity,
                        activity.getApplicationContext().getPackageName() + ".provider",
                        new File(path)),
                    "image/*");
        activity.startActivity(intent);
    }


}
