package com.solrerel.kaochiaoapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.solrerel.kaochiaoapp.activity.message.MessageAppendActivity;
import com.solrerel.kaochiaoapp.activity.message.MessageInfoNewActivity;
import com.solrerel.kaochiaoapp.layout.message.MessageAppendLayout;
import com.solrerel.kaochiaoapp.layout.message.MessageInfoNewLayout;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import stubserver.State;

/** The device the attachment tests need: external storage, a media store, the permissions granted. */
public abstract class AttachmentJobBase extends JobTestBase {
    /** The device's external storage, which holds the app's Documents folder. */
    static File storage;
    protected File kaochiao;
    private final Map<Activity, ActivityController<?>> controllers = new HashMap<>();

    @Before
    public void device() throws Exception {
        storage = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).getParentFile();
        new File(storage, "DCIM").mkdirs();
        // FileProvider's external root is the storage directory; it keeps the roots it resolved per process.
        ShadowEnvironment.setExternalStorageDirectory(storage.toPath());
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        kaochiao = new File(storage, "Documents/Kaochiao");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
    }

    @After
    public void releaseGlide() {
        Glide.tearDown();
    }

    /** The device's media store: rows of files with their path, type and name. */
    public static class Media extends ContentProvider {
        SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY, _data TEXT, date_added INTEGER, media_type INTEGER,"
                    + " mime_type TEXT, duration INTEGER, title TEXT, _display_name TEXT)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            if (uri.getLastPathSegment().matches("\\d+")) {
                selection = "_id=" + ContentUris.parseId(uri);
            }
            return db.query("files", projection, selection, args, null, null, sortOrder);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return ContentUris.withAppendedId(uri, db.insert("files", null, values));
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }
    }

    /** A picture file on the device (the bytes of one of the server's seed pictures). */
    protected static File picture(String path) throws Exception {
        return file(path, png());
    }

    protected static File file(String path, byte[] bytes) throws Exception {
        File f = new File(storage, path);
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), bytes);
        return f;
    }

    /** Adds the file to the media store and returns its content URI, which reads the file. */
    protected static Uri addMedia(File f, int mediaType, String mime, long dateAdded) {
        ContentValues v = new ContentValues();
        v.put("_data", f.getAbsolutePath());
        v.put("media_type", mediaType);
        v.put("mime_type", mime);
        v.put("date_added", dateAdded);
        v.put("title", f.getName());
        v.put("_display_name", f.getName());
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Uri uri = resolver.insert(MediaStore.Files.getContentUri("external"), v);
        shadowOf(resolver).registerInputStreamSupplier(uri, () -> {
            try {
                return new FileInputStream(f);
            } catch (FileNotFoundException e) {
                throw new AssertionError(e);
            }
        });
        return uri;
    }

    /** The file a FileProvider URI of the app stands for. */
    protected static File behind(Uri uri) {
        return new File(storage, uri.getPath().substring("/external/".length()));
    }

    /** The bytes of a small picture (one of the server's seed pictures). */
    protected static byte[] png() throws Exception {
        return Files.readAllBytes(Paths.get("stubs/server/files/notice1.png"));
    }

    /** What the server serves under a file name. */
    protected static byte[] served(String fileName) throws Exception {
        try (InputStream in = new URL("http://127.0.0.1:18080/files/" + fileName).openStream()) {
            return in.readAllBytes();
        }
    }

    /** Opens the file dialog with the given button, picks the tab and the action, and returns the picker the screen started. */
    protected static Intent choose(Activity screen, View fileButton, String tab, String action) {
        fileButton.performClick();
        clickText(dialogView(), tab);
        clickText(dialogView(), action);
        Intent started = shadowOf(screen).getNextStartedActivity();
        if (started == null) {
            throw new AssertionError("nothing started for " + action);
        }
        return started;
    }

    /** Opens a screen the app started and keeps it, so that it can be closed as the system would. */
    protected <T extends Activity> T launch(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        controllers.put(c.get(), c);
        return c.get();
    }

    /** As the system does when a screen finishes: pauses it, hands its result back to the caller, then ends it. */
    protected void returnResult(Activity caller, Intent request, Activity finished) {
        ActivityController<?> c = controllers.get(finished);
        c.pause();
        shadowOf(caller).receiveResult(request, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        c.stop().destroy();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    protected static void returnResult(Activity caller, Intent request, Intent data) {
        shadowOf(caller).receiveResult(request, Activity.RESULT_OK, data);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Logs in and opens a message's thread, as a tap in the list does; returns it once loaded. */
    protected MessageInfoNewActivity thread(String account, String password, long campusMessageID) {
        login(account, password);
        return show(campusMessageID);
    }

    protected static MessageInfoNewActivity show(long campusMessageID) {
        MessageInfoNewActivity a = open(MessageInfoNewActivity.class, new Intent().putExtra("campusMessageID", campusMessageID));
        waitFor(() -> layout(a).msgTitleTv.getText().length() > 0);
        return a;
    }

    protected static MessageInfoNewLayout layout(MessageInfoNewActivity a) {
        return field(a, "layout");
    }

    protected static MessageAppendLayout layout(MessageAppendActivity a) {
        return field(a, "layout");
    }

    /** The seed message teacher1 sent to class 11 (parent1 among its readers), with one picture. */
    protected State.Message classMessage() {
        return server.state.messages.get(1);
    }

    /** Sends the reply from the thread and returns it as the server holds it. */
    protected State.Reply sendReply(MessageInfoNewActivity a) {
        State.Message m = server.state.messages.stream().filter(x -> x.campusMessageID == a.getIntent().getLongExtra("campusMessageID", 0))
                .findFirst().get();
        int before = m.replyList.size();
        pastClickGuard();
        layout(a).sendTv.performClick();
        waitFor(() -> "回覆成功".equals(lastToast()));
        assertEquals(before + 1, m.replyList.size());
        List<State.Reply> list = m.replyList;
        waitFor(() -> layout(a).recyclerView.getAdapter().getItemCount() == list.size());
        return list.get(list.size() - 1);
    }

    /** Binds the thread's reply at that position as the list shows it. */
    @SuppressWarnings("unchecked")
    protected static <H extends RecyclerView.ViewHolder> H replyRow(MessageInfoNewActivity a, int position) {
        RecyclerView rv = layout(a).recyclerView;
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) rv.getAdapter();
        RecyclerView.ViewHolder h = adapter.createViewHolder(rv, 0);
        adapter.bindViewHolder(h, position);
        return (H) h;
    }

    /** Logs in as admin (who may send to everyone) and opens "新增". */
    protected MessageAppendActivity compose() {
        login("admin", "admin123");
        return open(MessageAppendActivity.class, new Intent().putExtra("isAppend", true));
    }

    /** Sends the new message to everyone and returns it as the server holds it. */
    protected State.Message sendToAll(MessageAppendActivity a, String title) {
        MessageAppendLayout layout = layout(a);
        layout.titleEd.setText(title);
        layout.messageContentEd.setText("附件如下");
        layout.sendAllLayout.performClick();
        pastClickGuard();
        layout.saveImg.performClick();
        clickText(dialogView(), "確認");
        waitFor(() -> "儲存成功".equals(lastToast()));
        return server.state.messages.get(server.state.messages.size() - 1);
    }

    protected static List<String> names(State.Message m) {
        return m.fileList.stream().map(f -> f.actualFileName).collect(Collectors.toList());
    }
}
