package com.solrerel.kaochiaoapp.utils.videosupport;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.solrerel.kaochiaoapp.activity.BaseActivity;

import es.dmoral.toasty.Toasty;

import java.io.File;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Records one video with the camera app into getFilePath() as "millis.mp4". The caller gets
 * RESULT_OK with the absolute path under "filepath", or RESULT_CANCELED.
 */
public class VideoSupport extends BaseActivity {
    private static final int REQUEST_VIDEO_CAPTURE = 1;
    private File file;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        file = new File(getFilePath(), System.currentTimeMillis() + ".mp4");
        // Without the camera permission yet, the capture starts once it is granted.
        if (getPermission(get_PERMISSIONS_CAMERA)) StartRecord();
    }

    private void StartRecord() {
        try {
            Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
            // The authority must match the FileProvider declared as the package name plus ".provider".
            intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, getPackageName() + ".provider", file));
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            startActivityForResult(intent, REQUEST_VIDEO_CAPTURE);
        } catch (Exception e) {
            e.printStackTrace();
            Toasty.error(mContext, "無法開啟相機錄影", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        if (EasyPermissions.hasPermissions(this, PERMISSIONS_CAMERA)) StartRecord();
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        super.onPermissionsDenied(requestCode, perms);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_VIDEO_CAPTURE) return;
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK, new Intent().putExtra("filepath", file.getAbsolutePath()));
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    /**
     * A frame of the local video scaled and cropped to width x height, or null if none can be
     * read.
     */
    public static Bitmap getVideoThumbnail(String path, int width, int height) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            return ThumbnailUtils.extractThumbnail(retriever.getFrameAtTime(), width, height);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Plays a local video in another app through the FileProvider.
     */
    public static void intentOpenFile(Activity activity, String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", new File(path));
        intent.setDataAndType(uri, "video/*");
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
