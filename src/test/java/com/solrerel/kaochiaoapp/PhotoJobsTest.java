/*
 * Covers picking, shooting and viewing photos for a new message and for a reply. Helpers from
 * AttachmentJobBase seed the media store, open the compose and thread screens, start the picker
 * chosen in a dialog, hand results back and read what the stub server received. The picker grid is
 * read through cell, which binds a fresh view holder for a position instead of relying on laid-out
 * rows, and badge returns the selection number shown on that cell. shoot plays the camera app by
 * writing bytes to the capture intent's output URI. Sent files are compared byte for byte with
 * what the server serves.
 */
package com.solrerel.kaochiaoapp;

import static android.provider.MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE;
import static android.provider.MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrerel.kaochiaoapp.activity.message.MessageAppendActivity;
import com.solrerel.kaochiaoapp.activity.message.MessageInfoNewActivity;
import com.solrerel.kaochiaoapp.adapter.message.MessageReplyAdapter;
import com.solrerel.kaochiaoapp.layout.message.MessageAppendLayout;
import com.solrerel.kaochiaoapp.layout.message.MessageInfoNewLayout;
import com.solrerel.kaochiaoapp.utils.photoselecter.PhotoSelecter;
import com.solrerel.kaochiaoapp.utils.photoselecter.PhotoSelecterAdapter;
import com.solrerel.kaochiaoapp.utils.photoselecter.PhotoSelecterLayout;
import com.solrerel.kaochiaoapp.utils.photoselecter.PhotoViewerActivity;
import com.solrerel.kaochiaoapp.utils.photoselecter.PhotoViewerAdapter;
import com.solrerel.kaochiaoapp.utils.photoselecter.PhotoViewerLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import stubserver.State;

/** Photos: album picks, camera shots, the viewer; each sent with a new message and a reply. */
public class PhotoJobsTest extends AttachmentJobBase {

    private static PhotoSelecterAdapter.ViewHolder cell(RecyclerView grid, int position) {
        PhotoSelecterAdapter adapter = (PhotoSelecterAdapter) grid.getAdapter();
        // A holder bound directly gives the current state of any position, even one not on screen;
        // view type 0 is passed.
        PhotoSelecterAdapter.ViewHolder h = adapter.createViewHolder(grid, 0);
        adapter.bindViewHolder(h, position);
        return h;
    }

    private static String badge(RecyclerView grid, int position) {
        PhotoSelecterAdapter.ViewHolder h = cell(grid, position);
        // Only a visible badge gives the photo's pick number; a hidden one means the photo is not
        // picked.
        return h.countTv.getVisibility() == View.VISIBLE ? h.countTv.getText().toString() : "";
    }

    /** The camera app: writes a picture where the intent says and answers OK. */
    private static void shoot(android.app.Activity screen, Intent capture) throws Exception {
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // behind maps the output URI to its file, which must hold the picture before the result is
        // returned.
        Files.write(behind(capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).toPath(), png());
        // The result intent is empty, so the app has to find the picture at the URI it handed out.
        returnResult(screen, capture, new Intent());
    }

    @Test
    public void albumPicksInOrderThenViewerDeletesOneAndNewMessageCarriesTheRest() throws Exception {
        File a = picture("DCIM/Camera/a.jpg"), b = picture("DCIM/Camera/b.jpg"), c = picture("DCIM/Camera/c.jpg");
        // The rising last value makes c the newest, so the grid runs c, b, a.
        addMedia(a, MEDIA_TYPE_IMAGE, "image/jpeg", 100);
        addMedia(b, MEDIA_TYPE_IMAGE, "image/jpeg", 200);
        addMedia(c, MEDIA_TYPE_IMAGE, "image/jpeg", 300);
        // A picture in the app's own folder and a video are seeded so that their exclusion can be
        // checked.
        addMedia(picture("Documents/kaochiao/sent.jpg"), MEDIA_TYPE_IMAGE, "image/jpeg", 400);
        addMedia(file("Movies/clip.mp4", new byte[]{1}), MEDIA_TYPE_VIDEO, "video/mp4", 500);
        MessageAppendActivity compose = compose();
        MessageAppendLayout form = layout(compose);

        Intent pick = choose(compose, form.fileImg, "照片", "選 擇 照 片");
        PhotoSelecter selecter = launch(PhotoSelecter.class, pick);
        PhotoSelecterLayout grid = field(selecter, "layout");
        assertEquals("選擇照片(多張)", grid.headerTv.getText().toString());
        RecyclerView rv = grid.recyclerView;
        // newest first; the app's own folder and the video are left out
        assertEquals(3, rv.getAdapter().getItemCount());
        assertEquals(c.getAbsolutePath(), cell(rv, 0).picImg.getTag());
        // Picks b, then a, then c, so the badges follow pick order: c shows 3, b shows 1 and a
        // shows 2.
        cell(rv, 1).picImg.performClick();
        cell(rv, 2).picImg.performClick();
        cell(rv, 0).picImg.performClick();
        assertEquals(Arrays.asList("3", "1", "2"), Arrays.asList(badge(rv, 0), badge(rv, 1), badge(rv, 2)));
        // Unpicking b renumbers the rest: a becomes 1 and c becomes 2.
        cell(rv, 1).picImg.performClick();
        assertEquals(Arrays.asList("2", "", "1"), Arrays.asList(badge(rv, 0), badge(rv, 1), badge(rv, 2)));
        // Picking b again puts it last, making the order a, c, b.
        cell(rv, 1).picImg.performClick();
        grid.saveImg.performClick();
        returnResult(compose, pick, selecter);
        assertEquals(View.VISIBLE, form.pictrue_Layout.getVisibility());
        // Three photos fill three preview slots, and the fourth slot stays hidden.
        assertEquals(View.VISIBLE, form.pictrueImg_3.getVisibility());
        assertEquals(View.GONE, form.pictrueImg_4.getVisibility());

        form.pictrueImg_1.performClick();
        Intent preview = shadowOf(compose).getNextStartedActivity();
        PhotoViewerActivity viewer = launch(PhotoViewerActivity.class, preview);
        PhotoViewerLayout pages = field(viewer, "layout");
        // The viewer opened on the first preview, a, and deletes it, leaving two pages.
        pages.saveImg.performClick();
        assertEquals(2, pages.viewPager.getAdapter().getCount());
        pages.backImg.performClick();
        returnResult(compose, preview, viewer);
        assertEquals(View.VISIBLE, form.pictrueImg_2.getVisibility());
        assertEquals(View.GONE, form.pictrueImg_3.getVisibility());

        State.Message sent = sendToAll(compose, "照片");
        // Photo messages go out with fileType 4, here and for camera shots.
        assertEquals(4, sent.fileType);
        // The remaining order c, b survives the send.
        assertEquals(Arrays.asList("c.jpg", "b.jpg"), names(sent));
        assertArrayEquals(Files.readAllBytes(c.toPath()), served(sent.fileList.get(0).fileName));

        MessageInfoNewLayout detail = layout(show(sent.campusMessageID));
        // Two files switch the detail screen to its two-file block.
        assertEquals(View.VISIBLE, detail.twoFileLayout.getVisibility());
        assertEquals(View.GONE, detail.oneFileLayout.getVisibility());
    }

    @Test
    public void deletingTheLastPreviewedPhotoClosesTheViewerAndDropsTheAttachment() throws Exception {
        addMedia(picture("DCIM/Camera/a.jpg"), MEDIA_TYPE_IMAGE, "image/jpeg", 100);
        MessageAppendActivity compose = compose();
        MessageAppendLayout form = layout(compose);
        Intent pick = choose(compose, form.fileImg, "照片", "選 擇 照 片");
        PhotoSelecter selecter = launch(PhotoSelecter.class, pick);
        PhotoSelecterLayout grid = field(selecter, "layout");
        cell(grid.recyclerView, 0).picImg.performClick();
        grid.saveImg.performClick();
        returnResult(compose, pick, selecter);

        form.pictrueImg_1.performClick();
        Intent preview = shadowOf(compose).getNextStartedActivity();
        PhotoViewerActivity viewer = launch(PhotoViewerActivity.class, preview);
        ((PhotoViewerLayout) field(viewer, "layout")).saveImg.performClick();
        // Removing the only photo finishes the viewer, and the returned result then hides the
        // preview area.
        assertTrue(viewer.isFinishing());
        returnResult(compose, preview, viewer);
        assertEquals(View.GONE, form.pictrue_Layout.getVisibility());

        State.Message sent = sendToAll(compose, "沒有照片");
        // With no attachment left, the message goes out with type 0 and no files.
        assertEquals(0, sent.fileType);
        assertTrue(sent.fileList.isEmpty());
    }

    @Test
    public void singleModeKeepsOnePhotoAndTheReplyShowsIt() throws Exception {
        File a = picture("DCIM/Camera/a.jpg"), b = picture("DCIM/Camera/b.jpg");
        addMedia(a, MEDIA_TYPE_IMAGE, "image/jpeg", 100);
        addMedia(b, MEDIA_TYPE_IMAGE, "image/jpeg", 200);
        MessageInfoNewActivity thread = thread("parent1", "parent123", classMessage().campusMessageID);
        MessageInfoNewLayout bar = layout(thread);

        Intent pick = choose(thread, bar.fileTv, "照片", "選 擇 照 片");
        PhotoSelecter selecter = launch(PhotoSelecter.class, pick);
        PhotoSelecterLayout grid = field(selecter, "layout");
        assertEquals("選擇照片(單張)", grid.headerTv.getText().toString());
        cell(grid.recyclerView, 0).picImg.performClick();
        cell(grid.recyclerView, 1).picImg.performClick();
        // Position 0 is b and position 1 is a; in single mode picking a drops b, so only a keeps a
        // badge.
        assertEquals(Arrays.asList("", "1"), Arrays.asList(badge(grid.recyclerView, 0), badge(grid.recyclerView, 1)));
        grid.saveImg.performClick();
        returnResult(thread, pick, selecter);
        assertEquals(View.VISIBLE, bar.imgLayout.getVisibility());
        // With a photo attached, the text box is disabled.
        assertFalse(bar.contentEd.isEnabled());

        State.Reply reply = sendReply(thread);
        assertEquals("a.jpg", reply.actualFileName);
        // The server keeps the original name separately from the stored name, which still ends in
        // .jpg.
        assertTrue(reply.fileName.endsWith(".jpg"));
        assertArrayEquals(Files.readAllBytes(a.toPath()), served(reply.fileName));
        MessageReplyAdapter.ViewHolder row = replyRow(thread, classMessage().replyList.size() - 1);
        assertEquals(View.VISIBLE, row.fileLayout.getVisibility());
        assertEquals(View.GONE, row.viewVideoFlag.getVisibility());
        // A picture reply shows the file block without the video flag or the document icon.
        assertEquals(View.GONE, row.documentImg.getVisibility());
    }

    @Test
    public void albumClosedWithoutAPickAttachesNothing() throws Exception {
        addMedia(picture("DCIM/Camera/a.jpg"), MEDIA_TYPE_IMAGE, "image/jpeg", 100);
        MessageInfoNewActivity thread = thread("parent1", "parent123", classMessage().campusMessageID);
        Intent pick = choose(thread, layout(thread).fileTv, "照片", "選 擇 照 片");
        PhotoSelecter selecter = launch(PhotoSelecter.class, pick);
        ((PhotoSelecterLayout) field(selecter, "layout")).saveImg.performClick();
        returnResult(thread, pick, selecter);
        // Confirming with nothing picked returns no photo; the screen asks for one and attaches
        // nothing.
        assertEquals("請選擇圖片", lastToast());
        assertEquals(View.GONE, layout(thread).imgLayout.getVisibility());
    }

    @Test
    public void cameraShotsAddUpInANewMessage() throws Exception {
        MessageAppendActivity compose = compose();
        MessageAppendLayout form = layout(compose);
        shoot(compose, choose(compose, form.fileImg, "照片", "拍 攝 照 片"));
        shoot(compose, choose(compose, form.fileImg, "照片", "拍 攝 照 片"));
        // Each shot adds a photo rather than replacing the previous one.
        assertEquals(View.VISIBLE, form.pictrueImg_2.getVisibility());

        State.Message sent = sendToAll(compose, "拍照");
        assertEquals(4, sent.fileType);
        assertEquals(2, sent.fileList.size());
        // Camera pictures get a name made of digits plus .jpg, unlike album picks, which keep
        // their own names.
        assertTrue(sent.fileList.get(0).actualFileName.matches("\\d+\\.jpg"));
        assertArrayEquals(png(), served(sent.fileList.get(1).fileName));
    }

    @Test
    public void cameraShotIsSentAsAReply() throws Exception {
        MessageInfoNewActivity thread = thread("parent1", "parent123", classMessage().campusMessageID);
        shoot(thread, choose(thread, layout(thread).fileTv, "照片", "拍 攝 照 片"));
        assertEquals(View.VISIBLE, layout(thread).imgLayout.getVisibility());

        State.Reply reply = sendReply(thread);
        assertTrue(reply.actualFileName.matches("\\d+\\.jpg"));
        MessageReplyAdapter.ViewHolder row = replyRow(thread, classMessage().replyList.size() - 1);
        assertEquals(View.VISIBLE, row.fileLayout.getVisibility());
    }

    @Test
    public void serverPictureOpensFullSizeAndIsSavedToTheAlbum() throws Exception {
        MessageInfoNewActivity thread = thread("parent1", "parent123", classMessage().campusMessageID);
        assertEquals(View.VISIBLE, layout(thread).oneFileLayout.getVisibility());
        // The fixture class message has one picture; tapping it opens the viewer on that picture.
        layout(thread).oneFileLayout.performClick();
        PhotoViewerActivity viewer = (PhotoViewerActivity) follow(thread);
        PhotoViewerLayout pages = field(viewer, "layout");
        // Waits until the first page holds a decoded bitmap, since saving needs the loaded image.
        waitFor(() -> {
            ImageView page = ((PhotoViewerAdapter) pages.viewPager.getAdapter()).GetCurrentImage(0);
            return page != null && page.getDrawable() instanceof BitmapDrawable;
        });
        pages.saveImg.performClick();
        assertEquals("儲存完成", lastToast());
        // Saving writes one file under DCIM/Camera and registers it in the media store as JPEG,
        // which is looked up by its _data path.
        File[] saved = new File(storage, "DCIM/Camera").listFiles();
        assertEquals(1, saved.length);
        try (Cursor row = RuntimeEnvironment.getApplication().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                null, "_data=?", new String[]{saved[0].getAbsolutePath()}, null)) {
            assertTrue(row.moveToFirst());
            assertEquals("image/jpeg", row.getString(row.getColumnIndex("mime_type")));
        }
    }

    @Test
    public void aPictureThatDidNotLoadIsNotSaved() {
        login("parent1", "parent123");
        // With btntype 1 the viewer's button saves, and with useInternet the names are loaded from
        // the server; this name is not served.
        Intent intent = new Intent().putStringArrayListExtra("filelist", new ArrayList<>(Arrays.asList("missing.png")))
                .putExtra("btntype", 1).putExtra("useInternet", true);
        PhotoViewerActivity viewer = open(PhotoViewerActivity.class, intent);
        settle(500);
        ((PhotoViewerLayout) field(viewer, "layout")).saveImg.performClick();
        assertEquals("圖片目前無法儲存，請稍後再次點擊下載", lastToast());
        // Nothing is written when the image never loaded, and the folder is not even created.
        assertFalse(new File(storage, "DCIM/Camera").exists());
    }

    @Test
    public void deletingAServerPictureLeavesTheOthersLoadingFromTheServer() {
        Intent intent = new Intent().putStringArrayListExtra("filelist", new ArrayList<>(Arrays.asList("activity1.png", "activity2.png")))
                .putExtra("btntype", 2).putExtra("useInternet", true);
        PhotoViewerLayout pages = field(open(PhotoViewerActivity.class, intent), "layout");
        // With btntype 2 the button deletes; after the first of two server pictures is removed,
        // the remaining one must still load from the server.
        pages.saveImg.performClick();
        assertEquals(1, pages.viewPager.getAdapter().getCount());
        waitFor(() -> {
            ImageView page = ((PhotoViewerAdapter) pages.viewPager.getAdapter()).GetCurrentImage(0);
            return page != null && page.getDrawable() instanceof BitmapDrawable;
        });
    }
}
