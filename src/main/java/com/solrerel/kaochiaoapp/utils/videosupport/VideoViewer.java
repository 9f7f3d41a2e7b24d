/*
 * Builds its layout in code: a header bar with a back arrow that closes the screen and the title 播
 * 放, above a video view that starts playing as soon as the screen is created. The media controller
 * is anchored to the video view, and leaving the screen pauses playback.
 */
package com.solrerel.kaochiaoapp.utils.videosupport;

import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.MediaController;
import android.widget.VideoView;

import com.solrerel.freelayout.FreeLayout;
import com.solrerel.kaochiaoapp.activity.BaseActivity;
import com.solrerel.kaochiaoapp.api.CloudAPI;
import com.solrerel.kaochiaoapp.layout.mainform.ChildFormHeaderLayout;
import com.solrerel.kaochiaoapp.utils.Global;

/**
 * Plays a server file, CloudAPI.filePath + the "filepath" extra, with the standard controls.
 * Recordings play here too.
 */
public class VideoViewer extends BaseActivity {
    private VideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FreeLayout layout = new FreeLayout(mContext);
        layout.setFreeLayoutFF();
        layout.setBackgroundColor(Color.BLACK);
        ChildFormHeaderLayout headerLayout = layout.addFreeView(new ChildFormHeaderLayout(mContext), FreeLayout.MP, Global.toolBarHeight, null);
        headerLayout.saveImg.setVisibility(View.GONE);
        headerLayout.headerTv.setText("播 放");
        headerLayout.backImg.setOnClickListener(v -> finish());

        // The video fills the space below the header and is centred in it.
        videoView = layout.addFreeView(new VideoView(mContext), FreeLayout.MP, FreeLayout.MP, new int[]{FreeLayout.CENTER_IN_PARENT}, headerLayout, new int[]{FreeLayout.BELOW});
        setContentView(layout);

        MediaController mediaController = new MediaController(mContext);
        mediaController.setAnchorView(videoView);
        videoView.setMediaController(mediaController);
        // The extra is a path relative to the server's file root, joined to it by plain string
        // concatenation.
        videoView.setVideoURI(Uri.parse(CloudAPI.filePath + getIntent().getStringExtra("filepath")));
        videoView.start();
    }

    @Override
    protected void onPause() {
        // Pausing before super.onPause stops playback while the screen is hidden; nothing in this
        // class resumes it on return.
        videoView.pause();
        super.onPause();
    }
}
