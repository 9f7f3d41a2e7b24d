package com.solrerel.kaochiaoapp.utils.documentpicker;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.solrerel.kaochiaoapp.activity.BaseActivity;
import com.solrerel.kaochiaoapp.api.CloudAPI;

import es.dmoral.toasty.Toasty;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Picks a document, copies it into the app folder, and opens local or server files. The lists hold
 * lower-case extensions without the dot and tell a file's kind by its name.
 */
public class DocumentPicker {
    public static final List<String> ImageLastNameList = Arrays.asList("jpg", "jpeg", "png", "gif", "bmp");
    public static final List<String> DocumentLastNameList = Arrays.asList("pdf", "doc", "docx", "xls", "xlsx", "txt", "csv");
    public static final List<String> RecordLastNameList = Arrays.asList("mp3", "m4a", "aac", "wav", "amr");
    public static final List<String> VideoLastNameList = Arrays.asList("mp4", "3gp", "mov", "avi", "mkv");

    private final BaseActivity baseActivity;
    private final Context context;
    /**
     * Set by a successful uriToFile: the copy in the app folder and the picked file's own name.
     */
    public File fileRealPath;
    public String realFileName;

    public DocumentPicker(BaseActivity baseActivity, Context context) {
        this.baseActivity = baseActivity;
        this.context = context;
    }

    /**
     * Opens the system chooser for the document kinds; the pick comes back as request code 99.
     */
    public void open() {
        List<String> mimeTypes = new ArrayList<>();
        for (String lastName : DocumentLastNameList) {
            String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(lastName);
            if (mimeType != null) mimeTypes.add(mimeType);
        }
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes.toArray(new String[0]));
        try {
            baseActivity.startActivityForResult(intent, 99);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the picked content to getFilePath() under its display name. Returns false, leaving
     * the fields as they were, if the name or the copy fails.
     */
    public boolean uriToFile(Uri uri) {
        try (Cursor cursor = context.getContentResolver().query(uri, null, null, null, null)) {
            cursor.moveToFirst();
            // keep only the last path segment so the copy stays inside the app folder
            String name = new File(cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME))).getName();
            File file = new File(baseActivity.getFilePath(), name);
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                copy(in, file);
            }
            fileRealPath = file;
            realFileName = name;
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Opens a local file in another app through the FileProvider, typed by its extension.
     */
    public void intentOpenFile(String path) {
        File file = new File(path);
        String name = file.getName();
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(name.lastIndexOf('.') + 1).toLowerCase());
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
        intent.setDataAndType(uri, mimeType == null ? "*/*" : mimeType);
        try {
            baseActivity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toasty.warning(context, "沒有可開啟此檔案的程式", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Fetches CloudAPI.filePath + fileName, saves it in the app folder as actualFileName and opens
     * it.
     */
    public void download(String fileName, String actualFileName) {
        File file = new File(baseActivity.getFilePath(), new File(actualFileName).getName());
        Request request = new Request.Builder().url(CloudAPI.filePath + fileName).build();
        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                baseActivity.runOnUiThread(() -> Toasty.error(context, "檔案下載失敗", Toast.LENGTH_SHORT).show());
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) {
                try (okhttp3.Response res = response) {
                    if (!res.isSuccessful()) throw new IOException("HTTP " + res.code());
                    copy(res.body().byteStream(), file);
                    baseActivity.runOnUiThread(() -> intentOpenFile(file.getAbsolutePath()));
                } catch (IOException e) {
                    onFailure(call, e);
                }
            }
        });
    }

    private static void copy(InputStream in, File file) throws IOException {
        try (OutputStream out = new FileOutputStream(file)) {
            byte[] buf = new byte[8192];
            int len;
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
        }
    }
}
