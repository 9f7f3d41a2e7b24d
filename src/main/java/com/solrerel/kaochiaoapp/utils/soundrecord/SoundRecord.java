/*
 * Records microphone audio for up to three minutes and hands the saved file's path back to the
 * calling activity. The start button is pressed twice. The first press starts a one-second
 * countdown timer and the recorder. The second press, or the timer running out, stops both and
 * finishes with the result. EndRecord tears down the shared timer and recorder fields and is
 * reached from the back image, back-press, destroy and save, so it must cope with being called
 * more than once. A static helper opens an audio file in another app through a FileProvider URI.
 */
package com.solrerel.kaochiaoapp.utils.soundrecord;

import android.content.Intent;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.StrictMode;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.solrerel.kaochiaoapp.activity.BaseActivity;

import es.dmoral.toasty.Toasty;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class SoundRecord extends BaseActivity {

    SoundRecordLayout layout;
    Date timeDate = new Date();
    /**
     * Formats the remaining milliseconds as minutes and seconds; for example, 179000 gives "2:59".
     */
    SimpleDateFormat format = new SimpleDateFormat("m:ss");
    MediaRecorder mediaRecorder;
    CountDownTimer countDownTimer;
    String path;
    String FileName;
    public File file = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layout = new SoundRecordLayout(mContext));
        // UTC keeps the device's zone offset from being added to the Date, which would change the
        // minutes shown in zones not offset by whole hours.
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        path = getFilePath();
        SetClick();
    }

    private void SetClick() {

        layout.backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EndRecord();
                finish();
            }
        });

        layout.startImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null timer means recording has not begun, so this press starts it; otherwise
                // this is the finishing press. When permission is refused the timer stays null, so
                // the next press tries again.
                if (countDownTimer == null) {
                    if (!getPermission(get_PERMISSIONS_AUDIO)) return;
                    // 180000 ms with 1000 ms ticks gives a three-minute limit; onTick receives the
                    // time left, so the label counts down.
                    countDownTimer = new CountDownTimer(180000, 1000) {
                        @Override
                        public void onTick(long l) {
                            timeDate.setTime(l);
                            layout.timeTv.setText(format.format(timeDate));
                        }

                        @Override
                        public void onFinish() {
                            SaveRecordAndFinish();
                        }
                    }.start();
                    // The timer is started before the recorder, and the button text switches to
                    // the finish label after both calls.
                    StartRecord();
                    layout.startImgTv.setText("  完成  ");
                } else {
                    SaveRecordAndFinish();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        EndRecord();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        EndRecord();
        super.onBackPressed();
    }

    /**
     * Needs a file from CreateFile first; after a successful start the recorder keeps writing into
     * file until EndRecord stops it.
     */
    private void StartRecord() {
        if (!CreateFile()) return;
        try {
            mediaRecorder = new MediaRecorder();
            // The calls run in the order MediaRecorder requires: source, format, encoder, output,
            // prepare, start.
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mediaRecorder.setOutputFile(file.getAbsolutePath());
            mediaRecorder.prepare();
            mediaRecorder.start();
        } catch (Exception e) {
            e.printStackTrace();
            // A recorder that failed to prepare or start cannot be stopped, and it has no recording
            // to hand back.
            mediaRecorder.release();
            mediaRecorder = null;
            file = null;
            Toasty.error(mContext, "系統檔案錯誤，無法開始錄音", Toast.LENGTH_SHORT).show();
        }
    }

    private void SaveRecordAndFinish() {
        EndRecord();
        // The caller receives the recording's absolute path under the "filepath" extra. With no
        // file, nothing was recorded and no result is set.
        if (file != null) {
            Intent intent = new Intent();
            intent.putExtra("filepath", file.getAbsolutePath());
            setResult(RESULT_OK, intent);
        }
        finish();
    }

    private void EndRecord() {
        // The timer is cancelled but left non-null, so a later press on start is still treated as
        // the finishing press.
        if (countDownTimer != null) countDownTimer.cancel();
        if (mediaRecorder != null) {
            mediaRecorder.stop();
            mediaRecorder.release();
            // Nulling the recorder makes repeat calls do nothing, since back-press and onDestroy
            // can both reach this method.
            mediaRecorder = null;
        }
    }

    /**
     * Returns false, with an error toast, when permission is missing or the file cannot be
     * created. A directory that cannot be made only shows a toast, and file creation then reports
     * the failure.
     */
    public boolean CreateFile() {
        if (!getPermission(get_PERMISSIONS_File)) return false;
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();
        File dir = new File(path);
        if (!dir.exists()) {
            if (!dir.mkdirs()) Toasty.error(mContext, "檔案資料夾創建失敗", Toast.LENGTH_SHORT).show();
        }
        // Named after the current time in milliseconds, so each recording gets a distinct file.
        FileName = System.currentTimeMillis() + ".mp3";
        file = new File(path, FileName);
        boolean isCreate = true;
        try {
            // createNewFile returns false for a file that already exists, so success is judged by
            // exists() instead.
            file.createNewFile();
            if (!file.exists()) {
                Toasty.error(mContext, "檔案創建失敗", Toast.LENGTH_SHORT).show();
                isCreate = false;
            }
        } catch (IOException e) {
            e.printStackTrace();
            Toasty.error(mContext, "檔案創建失敗", Toast.LENGTH_SHORT).show();
            isCreate = false;
        }
        return isCreate;
    }

    /**
     * Opens the file at path in an app that handles audio and does nothing if no app resolves. The
     * authority is the package name plus ".provider". The read-URI grant lets the receiving app
     * open the content URI.
     */
    public static void intentOpenFile(BaseActivity activity, String path) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.addCategory("android.intent.category.DEFAULT");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri = FileProvider.getUriForFile(activity, activity.getApplicationContext().getPackageName() + ".provider", new File(path));
        intent.setDataAndType(uri, "audio/*");
        if (intent.resolveActivity(activity.getPackageManager()) != null) activity.startActivity(intent);
    }

}
