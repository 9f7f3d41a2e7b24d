/*
 * Drives the message screens' sound and video attachments from choosing one to playing it back.
 * For each case a test opens a compose or thread screen, picks an item in the attachment chooser,
 * and either launches SoundRecord or VideoSupport or answers a system picker with a media store
 * Uri. It then hands the result back with returnResult and sends to the stub server. The server's
 * stored names and bytes are compared with what went out, and a tap on the shown attachment must
 * start VideoViewer on the server's file. Robolectric shadows stand in for the microphone, camera
 * app, decoder and video view; the clock only moves when the main looper is idled explicitly.
 */
package com.solrerel.kaochiaoapp;

import static android.provider.MediaStore.Files.FileColumns.MEDIA_TYPE_AUDIO;
import static android.provider.MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.VideoView;

import com.solrerel.kaochiaoapp.activity.message.MessageAppendActivity;
import com.solrerel.kaochiaoapp.activity.message.MessageInfoNewActivity;
import com.solrerel.kaochiaoapp.adapter.message.MessageReplyAdapter;
import com.solrerel.kaochiaoapp.layout.message.MessageAppendLayout;
import com.solrerel.kaochiaoapp.layout.message.MessageInfoNewLayout;
import com.solrerel.kaochiaoapp.utils.soundrecord.SoundRecord;
import com.solrerel.kaochiaoapp.utils.soundrecord.SoundRecordLayout;
import com.solrerel.kaochiaoapp.utils.videosupport.VideoSupport;
import com.solrerel.kaochiaoapp.utils.videosupport.VideoViewer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Collections;

import stubserver.State;

/** Sound and video: SoundRecord, picked audio, VideoSupport, picked video, VideoViewer; each sent with a new message and a reply. */
public class SoundVideoJobsTest extends AttachmentJobBase {
    /**
     * Small fixed payloads whose bytes are compared after a round trip through the server.
     */
    private static final byte[] SOUND = "ID3 a short recording".getBytes(), CLIP = "ftyp a short clip".getBytes();

    /** VideoViewer opened from the screen plays the server's file. */
    private static void plays(Activity from, String fileName) {
        // Takes the activity the tap started; it must be a VideoViewer, and its VideoView must
        // point at the stub server's files path and be in the started state.
        VideoViewer viewer = (VideoViewer) follow(from);
        ShadowVideoView video = shadowOf((VideoView) field(viewer, "videoView"));
        assertEquals("http://127.0.0.1:18080/files/" + fileName, video.getVideoURIString());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
    }

    /** Lets the device's decoder read a first frame from the clip at that path. */
    private static void decodable(File clip) {
        // Registers a 320×240 frame at time 1 for that path, so frame extraction there returns a
        // bitmap and the screens can show a thumbnail.
        ShadowMediaMetadataRetriever.addFrame(clip.getAbsolutePath(), 1, Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888));
    }

    /** The camera app records into the file the intent gives and answers OK. */
    private static void film(Activity screen, Intent capture) throws Exception {
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, capture.getAction());
        // Writes to the file behind the Uri the app put in EXTRA_OUTPUT, just as a camera app
        // would fill the target it was given.
        File clip = behind(capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        Files.write(clip.toPath(), CLIP);
        decodable(clip);
        // Answers with an empty Intent, because the app reads the clip from the output file it
        // chose rather than from the result data.
        returnResult(screen, capture, new Intent());
    }

    @Test
    public void recordingStartsAndStopsAndIsSentAsAReply() throws Exception {
        MessageInfoNewActivity thread = thread("parent1", "parent123", classMessage().campusMessageID);
        Intent rec = choose(thread, layout(thread).fileTv, "錄音", "開 始 錄 音");
        SoundRecord recorder = launch(SoundRecord.class, rec);
        SoundRecordLayout panel = field(recorder, "layout");
        panel.startImg.performClick();
        // The label text keeps its padding spaces, so the match is exact.
        assertEquals("  完成  ", panel.startImgTv.getText().toString());
        ShadowMediaRecorder mic = shadowOf((MediaRecorder) field(recorder, "mediaRecorder"));
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, mic.getState());
        assertEquals(MediaRecorder.AudioSource.MIC, mic.getAudioSource());
        File out = new File(mic.getOutputPath());
        // The recording goes straight into the app's kaochiao folder with a numeric .mp3 name.
        assertEquals(kaochiao, out.getParentFile());
        assertTrue(out.getName().matches("\\d+\\.mp3"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // The shadow recorder writes nothing to disk, so the test supplies the bytes the later
        // comparison expects.
        Files.write(out.toPath(), SOUND);
        // A second tap on the same button stops the recorder and releases it.
        panel.startImg.performClick();
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, mic.getState());
        returnResult(thread, rec, recorder);
        assertEquals(View.VISIBLE, layout(thread).imgLayout.getVisibility());

        State.Reply reply = sendReply(thread);
        // actualFileName keeps the local name, while fileName is the name the server assigned.
        assertEquals(out.getName(), reply.actualFileName);
        assertTrue(reply.fileName.endsWith(".mp3"));
        assertArrayEquals(SOUND, served(reply.fileName));
        // The new reply is appended last to the message's reply list.
        MessageReplyAdapter.ViewHolder row = replyRow(thread, classMessage().replyList.size() - 1);
        assertEquals(View.VISIBLE, row.documentImg.getVisibility());
        assertEquals(out.getName(), row.replyFileNameTv.getText().toString());
        row.documentImg.performClick();
        plays(thread, reply.fileName);
    }

    @Test
    public void recordingEndsByItselfAfterThreeMinutesAndGoesWithANewMessage() throws Exception {
        MessageAppendActivity compose = compose();
        MessageAppendLayout form = layout(compose);
        Intent rec = choose(compose, form.fileImg, "錄音", "開 始 錄 音");
        SoundRecord recorder = launch(SoundRecord.class, rec);
        SoundRecordLayout panel = field(recorder, "layout");
        panel.startImg.performClick();
        ShadowMediaRecorder mic = shadowOf((MediaRecorder) field(recorder, "mediaRecorder"));
        // After 170 seconds the recorder must still be running, and by 181 it must have finished
        // on its own; this pins the auto-stop between the two.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(170));
        assertFalse(recorder.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertTrue(recorder.isFinishing());
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, mic.getState());
        String name = new File(mic.getOutputPath()).getName();
        returnResult(compose, rec, recorder);
        assertEquals(View.VISIBLE, form.vdo_record_Layout.getVisibility());
        // For an audio attachment the video marker stays hidden.
        assertEquals(View.GONE, form.vdo_recordflagTv.getVisibility());

        State.Message sent = sendToAll(compose, "錄音");
        assertEquals(3, sent.fileType);
        assertEquals(Collections.singletonList(name), names(sent));
        MessageInfoNewActivity shown = show(sent.campusMessageID);
        assertEquals(View.VISIBLE, layout(shown).recordLayout.getVisibility());
        assertEquals(name, layout(shown).record_Tv.getText().toString());
        layout(shown).recordLayout.performClick();
        plays(shown, sent.fileList.get(0).fileName);
    }

    @Test
    public void pickedAudioFileGoesWithANewMessageAndAReply() throws Exception {
        // Adds the file to the media store as row 1 so the picked Uri resolves to a real path.
        Uri song = addMedia(file("Music/song.mp3", SOUND), MEDIA_TYPE_AUDIO, "audio/mpeg", 1);
        MessageAppendActivity compose = compose();
        Intent pick = choose(compose, layout(compose).fileImg, "錄音", "選 擇 錄 音");
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("audio/*", pick.getType());
        // The same Uri serves both the new message and, later, the reply.
        returnResult(compose, pick, new Intent().setData(song));
        assertEquals(View.VISIBLE, layout(compose).vdo_record_Layout.getVisibility());
        State.Message sent = sendToAll(compose, "歌曲");
        assertEquals(3, sent.fileType);
        assertEquals(Collections.singletonList("song.mp3"), names(sent));
        assertArrayEquals(SOUND, served(sent.fileList.get(0).fileName));

        MessageInfoNewActivity thread = show(sent.campusMessageID);
        assertEquals("song.mp3", layout(thread).record_Tv.getText().toString());
        pick = choose(thread, layout(thread).fileTv, "錄音", "選 擇 錄 音");
        returnResult(thread, pick, new Intent().setData(song));
        layout(thread).recordLayout.performClick();
        plays(thread, sent.fileList.get(0).fileName);
        State.Reply reply = sendReply(thread);
        assertEquals("song.mp3", reply.actualFileName);
        assertArrayEquals(SOUND, served(reply.fileName));
        assertEquals("song.mp3", ((MessageReplyAdapter.ViewHolder) replyRow(thread, 0)).replyFileNameTv.getText().toString());
    }

    @Test
    public void recordedVideoShowsItsThumbnailAndGoesWithANewMessageAndAReply() throws Exception {
        MessageAppendActivity compose = compose();
        MessageAppendLayout form = layout(compose);
        Intent rec = choose(compose, form.fileImg, "影片", "拍 攝 影 片");
        VideoSupport camera = launch(VideoSupport.class, rec);
        // VideoSupport launches the camera app itself; the next started activity is that capture
        // intent.
        film(camera, shadowOf(camera).getNextStartedActivity());
        // VideoSupport finishes as soon as the camera answers, before its result is handed to the
        // compose screen.
        assertTrue(camera.isFinishing());
        returnResult(compose, rec, camera);
        assertEquals(View.VISIBLE, form.vdo_recordflagTv.getVisibility());
        // The thumbnail is set asynchronously, so the test waits for it rather than checking at
        // once.
        waitFor(() -> form.vdo_recordImg.getDrawable() != null);

        State.Message sent = sendToAll(compose, "影片");
        assertEquals(2, sent.fileType);
        // A recorded clip gets a numeric .mp4 name, unlike a picked file, which keeps its own
        // name.
        assertTrue(names(sent).get(0).matches("\\d+\\.mp4"));
        assertArrayEquals(CLIP, served(sent.fileList.get(0).fileName));
        MessageInfoNewActivity thread = show(sent.campusMessageID);
        MessageInfoNewLayout detail = layout(thread);
        assertEquals(View.VISIBLE, detail.oneFileLayout.getVisibility());
        assertEquals("▶", detail.oneTv.getText().toString());
        detail.oneFileLayout.performClick();
        plays(thread, sent.fileList.get(0).fileName);

        rec = choose(thread, detail.fileTv, "影片", "拍 攝 影 片");
        camera = launch(VideoSupport.class, rec);
        film(camera, shadowOf(camera).getNextStartedActivity());
        returnResult(thread, rec, camera);
        assertEquals(View.VISIBLE, detail.videoFlagTv.getVisibility());
        waitFor(() -> detail.fileImg.getDrawable() != null);
        State.Reply reply = sendReply(thread);
        assertTrue(reply.fileName.endsWith(".mp4"));
        MessageReplyAdapter.ViewHolder row = replyRow(thread, 0);
        assertEquals(View.VISIBLE, row.viewVideoFlag.getVisibility());
        row.replyFileImg.performClick();
        plays(thread, reply.fileName);
    }

    @Test
    public void pickedVideoGoesWithANewMessageAndAReply() throws Exception {
        File clip = file("Movies/trip.mp4", CLIP);
        Uri video = addMedia(clip, MEDIA_TYPE_VIDEO, "video/mp4", 1);
        decodable(clip);
        // The frame is registered both under the picked path and under the same name inside
        // kaochiao, covering a thumbnail read from either place.
        decodable(new File(kaochiao, "trip.mp4"));
        MessageAppendActivity compose = compose();
        Intent pick = choose(compose, layout(compose).fileImg, "影片", "選 擇 影 片");
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        returnResult(compose, pick, new Intent().setData(video));
        assertEquals(View.VISIBLE, layout(compose).vdo_recordflagTv.getVisibility());
        State.Message sent = sendToAll(compose, "旅行");
        assertEquals(2, sent.fileType);
        assertEquals(Collections.singletonList("trip.mp4"), names(sent));

        MessageInfoNewActivity thread = show(sent.campusMessageID);
        pick = choose(thread, layout(thread).fileTv, "影片", "選 擇 影 片");
        returnResult(thread, pick, new Intent().setData(video));
        waitFor(() -> layout(thread).fileImg.getDrawable() != null);
        State.Reply reply = sendReply(thread);
        assertEquals("trip.mp4", reply.actualFileName);
        assertArrayEquals(CLIP, served(reply.fileName));
    }

    /** A gallery that gives no file path for the picked video (here one without a media store row). */
    @Test
    public void pickedVideoWithoutAPathAttachesNothing() throws Exception {
        MessageAppendActivity compose = compose();
        Intent pick = choose(compose, layout(compose).fileImg, "影片", "選 擇 影 片");
        // This Uri has no media store row, so it resolves to no file path and only the error toast
        // results.
        returnResult(compose, pick, new Intent().setData(Uri.parse("content://com.example.cloud/video/7")));
        assertEquals("檔案創建失敗", lastToast());
        assertEquals(View.GONE, layout(compose).vdo_record_Layout.getVisibility());
    }

    @Test
    public void cancelledRecordingsAttachNothing() throws Exception {
        MessageAppendActivity compose = compose();
        MessageAppendLayout form = layout(compose);
        Intent rec = choose(compose, form.fileImg, "影片", "拍 攝 影 片");
        VideoSupport camera = launch(VideoSupport.class, rec);
        // The camera answers RESULT_CANCELED with no data, and VideoSupport must still finish.
        shadowOf(camera).receiveResult(shadowOf(camera).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertTrue(camera.isFinishing());
        returnResult(compose, rec, camera);

        rec = choose(compose, form.fileImg, "錄音", "開 始 錄 音");
        SoundRecord recorder = launch(SoundRecord.class, rec);
        ((SoundRecordLayout) field(recorder, "layout")).startImg.performClick();
        // Taken after the start tap, while a recorder exists; the back button must then release it
        // and leave no result.
        ShadowMediaRecorder mic = shadowOf((MediaRecorder) field(recorder, "mediaRecorder"));
        ((SoundRecordLayout) field(recorder, "layout")).backImg.performClick();
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, mic.getState());
        assertNull(shadowOf(recorder).getResultIntent());
        returnResult(compose, rec, recorder);
        assertEquals(View.GONE, form.vdo_record_Layout.getVisibility());
    }

    /** A microphone another app holds: start fails, and stop on a recorder that never started throws, as on a device. */
    @Implements(MediaRecorder.class)
    public static class BusyMic extends ShadowMediaRecorder {
        /**
         * start throws, so the screen's start-recording path hits its error branch.
         */
        @Implementation
        protected void start() {
            throw new IllegalStateException("microphone busy");
        }

        /**
         * stop also throws, so the second tap must still close the screen even though stopping
         * fails.
         */
        @Implementation
        protected void stop() {
            throw new IllegalStateException("not started");
        }
    }

    @Test
    @Config(shadows = BusyMic.class)
    public void aBusyMicrophoneShowsTheErrorAndDoneAttachesNothing() throws Exception {
        MessageAppendActivity compose = compose();
        MessageAppendLayout form = layout(compose);
        Intent rec = choose(compose, form.fileImg, "錄音", "開 始 錄 音");
        SoundRecord recorder = launch(SoundRecord.class, rec);
        SoundRecordLayout panel = field(recorder, "layout");
        panel.startImg.performClick();
        assertEquals("系統檔案錯誤，無法開始錄音", lastToast());
        // A second tap after the failed start still closes the screen without a result.
        panel.startImg.performClick();
        assertTrue(recorder.isFinishing());
        assertNull(shadowOf(recorder).getResultIntent());
        returnResult(compose, rec, recorder);
        assertEquals(View.GONE, form.vdo_record_Layout.getVisibility());
    }

    @Test
    public void closingTheScreenWhileRecordingReleasesTheMicrophoneAndStopsTheTimer() {
        // Built directly, with no message screen to return to, so only the activity's own
        // lifecycle is exercised.
        ActivityController<SoundRecord> screen = Robolectric.buildActivity(SoundRecord.class, new Intent()).setup();
        ((SoundRecordLayout) field(screen.get(), "layout")).startImg.performClick();
        ShadowMediaRecorder mic = shadowOf((MediaRecorder) field(screen.get(), "mediaRecorder"));
        // Stopping the activity mid-recording must release the microphone.
        screen.pause().stop().destroy();
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, mic.getState());
        // Idling past the auto-stop window would let a surviving timer finish the screen with a
        // result; none appears, so destroy cancelled it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(181));
        assertNull(shadowOf(screen.get()).getResultIntent());
    }
}
