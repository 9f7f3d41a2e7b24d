/*
 * Exercises the message detail screen against the stub server. openFromInbox logs in, waits for
 * the inbox list, taps the row with the given title, follows into MessageInfoNewActivity and
 * returns once the title has loaded. Tests then read the screen's private layouts through field
 * and check the shared server.state, where message index 1 is the trip notice holding one existing
 * reply, so new replies land at index 1 and up. Sending passes a click guard, so tests call
 * pastClickGuard before each send they expect to count.
 */
package com.solrerel.kaochiaoapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.solrerel.kaochiaoapp.activity.message.MessageInfoNewActivity;
import com.solrerel.kaochiaoapp.activity.message.ReadDetailActivity;
import com.solrerel.kaochiaoapp.adapter_layout.message.MessageReplyAdapterLayout;
import com.solrerel.kaochiaoapp.layout.message.MessageInfoNewLayout;
import com.solrerel.kaochiaoapp.layout.message.MessageLayout;
import com.solrerel.kaochiaoapp.layout.message.ReadDetailLayout;
import com.solrerel.kaochiaoapp.layout.message.TextureLayout;
import com.solrerel.kaochiaoapp.utils.photoselecter.PhotoViewerActivity;

import org.junit.Test;


import stubserver.State;

/** Open a message, reply in it, who read it (downloads are in DocumentJobsTest and PhotoJobsTest). */
public class MessageDetailJobsTest extends JobTestBase {

    @Test
    public void parentOpensMessageAndItIsMarkedRead() {
        MessageInfoNewActivity detail = openFromInbox("parent2", "parent456", "美語班戶外教學");
        MessageInfoNewLayout layout = field(detail, "layout");
        // Opening the detail as a parent is enough for the server to record that account among the
        // message's readers.
        assertTrue(server.state.messages.get(1).readers.contains("parent2"));
        assertEquals("林老師", layout.teacherTv.getText().toString());
        assertEquals("下週六戶外教學，請準備水壺。", layout.msgContentTv.getText().toString());
        // The fixture message has one attachment, so the single-file block shows; the read and
        // reply counters stay hidden for a parent, and the reply list starts empty even though the
        // server holds one reply.
        assertEquals(View.VISIBLE, layout.msgphizImg.getVisibility());
        assertEquals(View.VISIBLE, layout.oneFileLayout.getVisibility());
        assertEquals(View.GONE, layout.oneTv.getVisibility());
        assertEquals(View.GONE, layout.msgReplyTvLayout.getVisibility());
        assertEquals(View.GONE, layout.backToOriginMessageIDTv.getVisibility());
        assertEquals(0, layout.recyclerView.getAdapter().getItemCount());
    }

    /** The fourth cell is as high as the placeholder when the picture loads, so that has to show. */
    @Test
    public void fourPicturesEachShowInTheirCell() {
        State.Message message = server.state.messages.get(1);
        // Copies the first attachment three times, so the message carries four files and the
        // many-file grid is used.
        for (int i = 0; i < 3; i++)
            message.fileList.add(message.fileList.get(0));
        MessageInfoNewLayout layout = field(openFromInbox("parent2", "parent456", "美語班戶外教學"), "layout");
        assertEquals(View.VISIBLE, layout.manyFileLayout.getVisibility());
        // Waits until the fourth cell's drawable has been created from some resource other than
        // the loading placeholder, meaning the real picture has been set.
        waitFor(() -> layout.manyImg_4.getDrawable() != null
                && shadowOf(layout.manyImg_4.getDrawable()).getCreatedFromResId() != R.drawable.img_loading);
        // Gives layout a short time to run after the drawable changes, so the cell heights are
        // measured with the new picture.
        settle(200);
        assertTrue(layout.manyImg_4.getHeight() > layout.manyImg_3.getHeight() / 4);
    }

    @Test
    public void staffSeeCountsAndReplies() {
        MessageInfoNewActivity detail = openFromInbox("teacher1", "teach123", "美語班戶外教學");
        MessageInfoNewLayout layout = field(detail, "layout");
        assertEquals(View.VISIBLE, layout.msgReplyTvLayout.getVisibility());
        // Staff see both counters: one reader and the single fixture reply.
        assertEquals("1人已讀", layout.readTxt.getText().toString());
        assertEquals("1人回覆", layout.msgReplyTv.getText().toString());
        MessageReplyAdapterLayout reply = (MessageReplyAdapterLayout) row(layout.recyclerView, 0);
        assertEquals("王媽媽", reply.teacherTv.getText().toString());
        assertEquals("收到，謝謝老師", reply.msgContentTv.getText().toString());
        // The fixture reply carries no sticker, so its sticker image is gone.
        assertEquals(View.GONE, reply.stickerImg.getVisibility());
    }

    @Test
    public void replyWithTextThenStickerShowsInThread() {
        MessageInfoNewActivity detail = openFromInbox("parent2", "parent456", "美語班戶外教學");
        MessageInfoNewLayout layout = field(detail, "layout");
        State.Message message = server.state.messages.get(1);

        // A send with an empty box is refused with a toast and posts nothing, leaving only the
        // fixture reply on the server.
        layout.sendTv.performClick();
        assertEquals("尚未輸入任何內容", lastToast());
        assertEquals(1, message.replyList.size());

        // Moves past the click guard so the earlier tap does not swallow this send.
        pastClickGuard();
        layout.contentEd.setText("好的，會準備");
        layout.sendTv.performClick();
        // The server round trip is asynchronous, so both the success toast and the list refresh
        // are awaited before anything is checked.
        waitFor(() -> "回覆成功".equals(lastToast()) && layout.recyclerView.getAdapter().getItemCount() == 1);
        assertEquals("parent2", message.replyList.get(1).currentUser);
        assertEquals("好的，會準備", message.replyList.get(1).replyContent);
        assertEquals("好的，會準備", ((MessageReplyAdapterLayout) row(layout.recyclerView, 0)).msgContentTv.getText().toString());
        // A successful send clears the input box.
        assertEquals("", layout.contentEd.getText().toString());

        layout.phizTv.performClick();
        TextureLayout stickers = field(detail, "textureLayout");
        // Picks the third sticker image and confirms it; after sending, this choice shows up as
        // stickerID 2.
        stickers.img3.performClick();
        stickers.okTv.performClick();
        assertEquals(View.VISIBLE, layout.phizLayout.getVisibility());
        // This send follows the previous one within the guard's 3 s and is dropped; settle lets
        // any queued work finish before the replies are counted.
        layout.sendTv.performClick();
        settle(300);
        assertEquals("a second send within 3 s is ignored", 2, message.replyList.size());
        pastClickGuard();
        layout.sendTv.performClick();
        waitFor(() -> layout.recyclerView.getAdapter().getItemCount() == 2);
        assertEquals("2", message.replyList.get(2).stickerID);
        assertEquals(View.VISIBLE, ((MessageReplyAdapterLayout) row(layout.recyclerView, 1)).stickerImg.getVisibility());
        // Sending the sticker hides its preview again.
        assertEquals(View.GONE, layout.phizLayout.getVisibility());
    }

    @Test
    public void closedStickerIsNotSentWithTheText() {
        MessageInfoNewActivity detail = openFromInbox("parent2", "parent456", "美語班戶外教學");
        MessageInfoNewLayout layout = field(detail, "layout");
        layout.phizTv.performClick();
        TextureLayout stickers = field(detail, "textureLayout");
        stickers.img3.performClick();
        stickers.okTv.performClick();
        // Closing the preview drops the chosen sticker, so the following text reply carries a null
        // stickerID.
        layout.stickerClose.performClick();
        layout.contentEd.setText("好的");
        pastClickGuard();
        layout.sendTv.performClick();
        waitFor(() -> "回覆成功".equals(lastToast()));
        assertNull(server.state.messages.get(1).replyList.get(1).stickerID);
    }

    /** A notice can name a message the server no longer has; the reply box stays, with nothing to reply to. */
    @Test
    public void sendWhenTheMessageDidNotLoadSendsNothing() {
        login("parent2", "parent456");
        // Opened directly rather than from the inbox, with a campusMessageID that server.state
        // does not hold, so the load finds no message.
        MessageInfoNewActivity detail = open(MessageInfoNewActivity.class, new Intent().putExtra("campusMessageID", 424242L));
        MessageInfoNewLayout layout = field(detail, "layout");
        waitForReplies();
        layout.contentEd.setText("好的");
        pastClickGuard();
        layout.sendTv.performClick();
        waitForReplies();
        // The text stays in the box, whereas a sent reply would have cleared it.
        assertEquals("好的", layout.contentEd.getText().toString());
    }

    /** A reply's file opens by the part after its last dot; a name without a dot opens nothing. */
    @Test
    public void replyFileOpensByItsLastExtension() {
        State.Message message = server.state.messages.get(1);
        State.Reply dots = message.replyList.get(0), none = new State.Reply();
        // With two dots in the name, only png, the part after the last dot, decides how the file
        // opens.
        dots.fileName = "trip.2024.png";
        // Builds a second reply that copies the first one's message and users, with empty text and
        // a file name without a dot.
        none.campusMessageID = message.campusMessageID;
        none.currentUser = dots.currentUser;
        none.replyUser = dots.replyUser;
        none.replyContent = "";
        none.fileName = "trip";
        message.replyList.add(none);
        MessageInfoNewActivity detail = openFromInbox("teacher1", "teach123", "美語班戶外教學");
        MessageInfoNewLayout layout = field(detail, "layout");
        waitFor(() -> layout.recyclerView.getAdapter().getItemCount() == 2);
        ((MessageReplyAdapterLayout) row(layout.recyclerView, 0)).replyFileImg.performClick();
        // The png reply opens the photo viewer.
        assertEquals(PhotoViewerActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        ((MessageReplyAdapterLayout) row(layout.recyclerView, 1)).replyFileImg.performClick();
        // The reply whose file name has no dot starts no activity.
        assertNull(shadowOf(detail).getNextStartedActivity());
    }

    @Test
    public void staffSeeWhoHasAndHasNotRead() {
        MessageInfoNewActivity detail = openFromInbox("teacher1", "teach123", "美語班戶外教學");
        MessageInfoNewLayout layout = field(detail, "layout");
        layout.readLayout.performClick();
        // Tapping the read counter starts ReadDetailActivity, and follow launches that started
        // intent.
        ReadDetailActivity readers = (ReadDetailActivity) follow(detail);
        ReadDetailLayout list = field(readers, "layout");
        waitFor(() -> list.recyclerView.getAdapter().getItemCount() == 1);
        assertEquals("已讀 1 人", list.read.text.getText().toString());
        assertEquals("未讀 1 人", list.unRead.text.getText().toString());
        // The expected strings are the list's texts, each followed by a bar: a tab label, then one
        // account name.
        assertEquals("已讀|王媽媽|", text(list.recyclerView));
        // Switching tabs replaces the list with the unread accounts, and switching back restores
        // the read ones.
        list.unReadBtn.performClick();
        assertEquals("未讀|李爸爸|", text(list.recyclerView));
        list.readBtn.performClick();
        assertEquals("已讀|王媽媽|", text(list.recyclerView));
    }

    @Test
    public void nobodyHasReadYetOpensNoReadList() {
        // The admin's own opening is not counted, so the counter reads zero.
        MessageInfoNewActivity detail = openFromInbox("admin", "admin123", "歡迎使用校園通知");
        MessageInfoNewLayout layout = field(detail, "layout");
        assertEquals("0人已讀", layout.readTxt.getText().toString());
        layout.readLayout.performClick();
        // With zero readers, a tap on the read counter starts nothing.
        assertNull(shadowOf(detail).getNextStartedActivity());
    }

    /** Logs in and taps the inbox row with the title; returns the detail once it has loaded. */
    private MessageInfoNewActivity openFromInbox(String account, String password, String title) {
        Activity inbox = login(account, password);
        MessageLayout list = field(inbox, "layout");
        // The inbox loads asynchronously, and rowWith needs the rows to be present.
        waitFor(() -> list.messageList.recyclerView.getAdapter().getItemCount() > 0);
        rowWith(list.messageList.recyclerView, title).performClick();
        MessageInfoNewActivity detail = (MessageInfoNewActivity) follow(inbox);
        MessageInfoNewLayout layout = field(detail, "layout");
        // A matching title confirms that the detail data has arrived, not just the activity.
        waitFor(() -> title.equals(layout.msgTitleTv.getText().toString()));
        return detail;
    }
}
