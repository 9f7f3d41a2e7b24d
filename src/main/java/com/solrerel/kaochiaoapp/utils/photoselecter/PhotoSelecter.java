/*
 * Shows a three-column grid of device images from the MediaStore and lets the user pick one or
 * several. The picks are kept in the static selectFile list, which the grid adapter edits in
 * place. onCreate reads the earlier picks from the "filelist" extra and the mode from "useMode",
 * then wires the toolbar. The image query and the grid are built by loadPhoto, which runs from
 * onResume once file permission is held, or from onPermissionsGranted. The save button only sets
 * RESULT_OK and closes, so the picks reach the caller through selectFile, not through a result
 * Intent.
 */
package com.solrerel.kaochiaoapp.utils.photoselecter;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import androidx.loader.content.CursorLoader;
import androidx.recyclerview.widget.GridLayoutManager;

import com.solrerel.kaochiaoapp.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class PhotoSelecter extends BaseActivity {
    PhotoSelecterLayout layout;
    GridLayoutManager gridLayoutManager;
    PhotoSelecterAdapter photoSelecterAdapter;
    List<String> inputData = new ArrayList<>();
    /**
     * Static and shared with the adapter, which adds and removes paths in it. It is cleared on
     * each onCreate, so picks from an earlier run never carry over.
     */
    public static ArrayList<String> selectFile = new ArrayList<>();
    /**
     * Mode 1 toggles each tapped photo in or out, and mode 2 keeps only the last tapped photo. The
     * adapter tests for the literal 1, so these values must stay in step with it.
     */
    private static final int useMode_Multiple = 1;
    private static final int useMode_One = 2;
    private int useMode = useMode_Multiple;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        layout = new PhotoSelecterLayout(mContext);
        setContentView(layout);
        selectFile.clear();
        List<String> selectFileData = new ArrayList<>();
        Bundle bd = getIntent().getExtras();
        // addAll throws if the extras or the "filelist" entry is absent, so callers must always
        // pass a list, even an empty one.
        selectFileData.addAll(bd.getStringArrayList("filelist"));
        useMode = bd.getInt("useMode", useMode_Multiple);

        if (useMode == useMode_Multiple) {
            layout.headerTv.setText("選擇照片(多張)");
        } else {
            layout.headerTv.setText("選擇照片(單張)");
        }
        // Only earlier paths containing "jpg" are kept as preselected; for example [a.jpg, b.png]
        // leaves selectFile as [a.jpg].
        for (String item : selectFileData) {
            if (item.contains("jpg")) {
                selectFile.add(item);
            }
        }
        selectFileData.clear();
        SetClick();
    }

    private void SetClick() {
        layout.backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        layout.saveImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No data Intent is attached; the caller reads the chosen paths from the static
                // selectFile.
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    /**
     * Fills inputData with the paths of all image entries on external storage, newest first by
     * DATE_ADDED. The query runs synchronously on the calling thread.
     */
    private void GetLocalMediaUri() {
        // Cleared first because onResume can reload many times; without this the grid would show
        // each image once per resume.
        inputData.clear();
        Uri uri = MediaStore.Files.getContentUri("external");
        String[] projection = {
                MediaStore.Files.FileColumns._ID,
                MediaStore.Files.FileColumns.DATA,
                MediaStore.Files.FileColumns.DATE_ADDED,
                MediaStore.Files.FileColumns.MEDIA_TYPE,
                MediaStore.Files.FileColumns.MIME_TYPE,
                MediaStore.Video.Media.DURATION, //影片資料
                MediaStore.Files.FileColumns.TITLE
        };
        // Return only image metadata.
        String selection = MediaStore.Files.FileColumns.MEDIA_TYPE + "="
                + MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE;
        String sortOrder = MediaStore.Files.FileColumns.DATE_ADDED + " DESC";
        CursorLoader cursorLoader = new CursorLoader(
                this,
                uri,
                projection,
                selection,
                null,
                sortOrder
        );
        Cursor cursor = cursorLoader.loadInBackground();
        int columTitle = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.TITLE);
        int columnData = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA);
        int columnMediaType = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.MEDIA_TYPE);
        int columnMimeType = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.MIME_TYPE);
        int idColumnDuration = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION);
        while (cursor.moveToNext()) {
            String key = cursor.getString(columnData);
            // Paths containing the literal kaochiao are left out of the grid.
            if (key.contains("kaochiao")) continue;

            inputData.add(key);

        }
        cursor.close();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // This runs on every return to the screen. If the file permission is not held yet,
        // onPermissionsGranted does the load instead.
        if (getPermission(get_PERMISSIONS_File)) {
            loadPhoto();
        }
    }

    private void loadPhoto() {
        GetLocalMediaUri();
        // A fresh layout manager and adapter are built on each load, so the grid reflects the
        // latest query and the current selectFile contents.
        gridLayoutManager = new GridLayoutManager(mContext, 3);
        layout.recyclerView.setLayoutManager(gridLayoutManager);
        photoSelecterAdapter = new PhotoSelecterAdapter(mContext, inputData, selectFile, useMode);
        layout.recyclerView.setAdapter(photoSelecterAdapter);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        loadPhoto();
    }
}
