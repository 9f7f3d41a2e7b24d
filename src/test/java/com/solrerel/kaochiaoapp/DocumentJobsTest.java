/*
 * Tests for picking document attachments on the compose and reply screens, sending them, and
 * opening them. `document` puts a file in shared storage and registers it as media, and `choose`
 * walks the attachment dialog to the picker intent. `returnResult` feeds the chosen Uri back to
 * the screen. `opened` reads the viewer intent the screen started and maps its Uri back to a local
 * file, so each check compares bytes against the source or the server copy. The send and thread
 * helpers (`sendToAll`, `show`, `thread`, `sendReply`) come from `AttachmentJobBase`.
 */
package com.solrerel.kaochiaoapp;

import static android.provider.MediaStore.Files.FileColumns.MEDIA_TYPE_AUDIO;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.solrerel.kaochiaoapp.activity.message.MessageAppendActivity;
import com.solrerel.kaochiaoapp.activity.message.MessageInfoNewActivity;
import com.solrerel.kaochiaoapp.adapter.message.MessageReplyAdapter;
import com.solrerel.kaochiaoapp.layout.message.MessageAppendLayout;
import com.solrerel.kaochiaoapp.layout.message.MessageInfoNewLayout;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import stubserver.State;

/** Documents through DocumentPicker, sent with a new message and a reply, and downloaded. */
public class DocumentJobsTest extends AttachmentJobBase {

    private static Uri document(String name) throws Exception {
        // The file's bytes are "content of " followed by its name, which the download checks later
        // compare against.
        return addMedia(file("Download/" + name, ("content of " + name).getBytes("UTF-8")), 0, null, 1);
    }

    /** The viewer the screen asked for, and the local file it shows. */
    private static File opened(Activity screen, String mimeType) {
        // Taking the next started activity consumes it, so each call checks a different viewer
        // launch.
        Intent view = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(mimeType, view.getType());
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // `behind` turns the granted content Uri back into the file it serves.
        return behind(view.getData());
    }

    @Test
    public void upToThreeDocumentsGoWithANewMessageAndDownloadUnderTheirNames() throws Exception {
        MessageAppendActivity compose = compose();
        MessageAppendLayout form = layout(compose);
        for (String name : new String[]{"計畫.pdf", "名單.xlsx", "說明.txt"}) {
            // The picker must accept exactly these seven document types, in this order.
            Intent pick = choose(compose, form.fileImg, "文件", "選 擇 檔 案");
            assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
            assertEquals(Arrays.asList("application/pdf", "application/msword",
                    "application/vnd.openxmlformats-officedocument.wordprocessingml.document", "application/vnd.ms-excel",
                    "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", "text/plain", "text/comma-separated-values"),
                    Arrays.asList(pick.getStringArrayExtra(Intent.EXTRA_MIME_TYPES)));
            returnResult(compose, pick, new Intent().setData(document(name)));
        }
        // Three picks fill three slots in order, so the second slot shows the second name.
        assertEquals("名單.xlsx", form.document_2Img_Tv.getText().toString());
        assertEquals(View.VISIBLE, form.documentFreeLayout3.getVisibility());
        form.fileImg.performClick();
        clickText(dialogView(), "文件");
        clickText(dialogView(), "選 擇 檔 案");
        // A fourth pick is refused with a toast and no picker is started.
        assertEquals("文件檔案最多三份", lastToast());
        assertNull(shadowOf(compose).getNextStartedActivity());

        form.documentFreeLayout2.performClick();
        // Tapping a slot opens a local copy in the app folder under the original name, with the
        // same bytes as the source.
        File local = opened(compose, "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
        assertEquals(new File(kaochiao, "名單.xlsx"), local);
        assertArrayEquals(Files.readAllBytes(new File(storage, "Download/名單.xlsx").toPath()), Files.readAllBytes(local.toPath()));
        // Deleting the middle slot leaves the first and third documents, in order, for the send.
        form.documentDelete_2Tv.performClick();
        State.Message sent = sendToAll(compose, "文件");
        // File type 1 marks a document attachment.
        assertEquals(1, sent.fileType);
        assertEquals(Arrays.asList("計畫.pdf", "說明.txt"), names(sent));

        MessageInfoNewActivity thread = show(sent.campusMessageID);
        MessageInfoNewLayout detail = layout(thread);
        assertEquals(View.VISIBLE, detail.documentLayout.getVisibility());
        assertEquals("說明.txt", detail.document_2Img_Tv.getText().toString());
        // With two documents stored, the third slot in the received view stays hidden.
        assertEquals(View.GONE, detail.document_3.getVisibility());
        detail.documentLayout1.performClick();
        // The download is asynchronous, so the viewer intent appears only after the file is saved.
        waitFor(() -> shadowOf(thread).peekNextStartedActivity() != null);
        File saved = opened(thread, "application/pdf");
        assertEquals(new File(kaochiao, "計畫.pdf"), saved);
        assertArrayEquals("content of 計畫.pdf".getBytes("UTF-8"), Files.readAllBytes(saved.toPath()));

        // Pointing the server entry at a missing name makes the second download fail and show a
        // toast.
        sent.fileList.get(1).fileName = "gone.txt";
        MessageInfoNewActivity again = show(sent.campusMessageID);
        layout(again).documentLayout2.performClick();
        waitFor(() -> "檔案下載失敗".equals(lastToast()));
    }

    /** Documents hidden when a sound took their place are not sent with the ones picked after it. */
    @Test
    public void documentsPickedAfterASoundReplaceTheHiddenOnes() throws Exception {
        MessageAppendActivity compose = compose();
        MessageAppendLayout form = layout(compose);
        returnResult(compose, choose(compose, form.fileImg, "文件", "選 擇 檔 案"), new Intent().setData(document("計畫.pdf")));
        Uri song = addMedia(file("Music/song.mp3", "ID3".getBytes()), MEDIA_TYPE_AUDIO, "audio/mpeg", 1);
        // Choosing a sound hides the earlier document, and the next document takes slot 1, so only
        // it is sent.
        returnResult(compose, choose(compose, form.fileImg, "錄音", "選 擇 錄 音"), new Intent().setData(song));
        returnResult(compose, choose(compose, form.fileImg, "文件", "選 擇 檔 案"), new Intent().setData(document("名單.xlsx")));
        assertEquals("名單.xlsx", form.document_1Img_Tv.getText().toString());
        assertEquals(Arrays.asList("名單.xlsx"), names(sendToAll(compose, "文件")));
    }

    @Test
    public void documentReplyOpensLocallyAndShowsItsName() throws Exception {
        Uri plan = document("計畫.pdf");
        MessageInfoNewActivity thread = thread("parent1", "parent123", classMessage().campusMessageID);
        MessageInfoNewLayout bar = layout(thread);
        returnResult(thread, choose(thread, bar.fileTv, "文件", "選 擇 檔 案"), new Intent().setData(plan));
        // The picked document shows in the reply bar before sending, and it can be opened from
        // there.
        assertEquals(View.VISIBLE, bar.imgLayout.getVisibility());
        bar.fileImg.performClick();
        assertEquals(new File(kaochiao, "計畫.pdf"), opened(thread, "application/pdf"));

        State.Reply reply = sendReply(thread);
        // The reply keeps the original name separately from the stored file name, which only keeps
        // the extension.
        assertEquals("計畫.pdf", reply.actualFileName);
        assertTrue(reply.fileName.endsWith(".pdf"));
        // The new reply is the last row of the class message's thread.
        MessageReplyAdapter.ViewHolder row = replyRow(thread, classMessage().replyList.size() - 1);
        assertEquals(View.VISIBLE, row.documentImg.getVisibility());
        assertEquals("計畫.pdf", row.replyFileNameTv.getText().toString());
        row.documentImg.performClick();
        waitFor(() -> shadowOf(thread).peekNextStartedActivity() != null);
        assertArrayEquals("content of 計畫.pdf".getBytes("UTF-8"), Files.readAllBytes(opened(thread, "application/pdf").toPath()));
    }
}
