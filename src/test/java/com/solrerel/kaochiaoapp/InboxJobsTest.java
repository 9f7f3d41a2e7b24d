/*
 * Tests the message inbox against the stub server: how parents and staff see it, paging and
 * refresh, the redirect when no user is stored, search, and the unread-only filter. Each test logs
 * in through JobTestBase.login, changes server.state directly where needed, and polls the private
 * messageList of MessageList through titles until the shown list matches. Search is triggered by
 * simulating the soft keyboard opening and closing, and post adds messages addressed to parent1.
 */
package com.solrerel.kaochiaoapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.view.Display;
import android.view.View;

import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.solrerel.kaochiaoapp.activity.login.LoginActivity;
import com.solrerel.kaochiaoapp.activity.message.MessageActivity;
import com.solrerel.kaochiaoapp.activity.message.MessageInfoNewActivity;
import com.solrerel.kaochiaoapp.activity.message.MessageList;
import com.solrerel.kaochiaoapp.adapter_layout.message.MessageListAdapterLayout;
import com.solrerel.kaochiaoapp.bean.CampusMessageStruct;
import com.solrerel.kaochiaoapp.layout.message.MessageLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowDisplay;

import java.util.List;
import java.util.stream.Collectors;

import stubserver.State;

/** The inbox, its search, and unread only. */
public class InboxJobsTest extends JobTestBase {

    @Test
    public void parentInboxShowsMessagesNewestFirstAndOpensOne() {
        Activity inbox = login("parent1", "parent123");
        MessageLayout layout = field(inbox, "layout");
        // The list fills after the first reply, so the test waits for both seeded messages.
        waitFor(() -> titles(layout.messageList).size() == 2);
        assertEquals("Hello!\n王媽媽", layout.userNameTv.getText().toString());
        assertEquals(View.GONE, layout.appendTv.getVisibility());
        assertEquals(List.of("美語班戶外教學", "歡迎使用校園通知"), titles(layout.messageList));
        // unReadTv is a static field of MessageLayout, so it is read from the class and not from
        // this layout.
        assertEquals("未讀 1", MessageLayout.unReadTv.getText().toString());

        MessageListAdapterLayout replied = (MessageListAdapterLayout) row(layout.messageList.recyclerView, 0);
        assertEquals("林老師", replied.teacherTv.getText().toString());
        // The first row is read, so its unread mark is hidden; a parent sees no reply count, and
        // the row shows a single attachment.
        assertEquals(View.INVISIBLE, replied.unReadImg.getVisibility());
        assertEquals(View.INVISIBLE, replied.msgReplyTvLayout.getVisibility());
        assertEquals(View.VISIBLE, replied.oneFileLayout.getVisibility());
        MessageListAdapterLayout welcome = (MessageListAdapterLayout) row(layout.messageList.recyclerView, 1);
        assertEquals(View.VISIBLE, welcome.unReadImg.getVisibility());

        welcome.performClick();
        Intent open = shadowOf(inbox).getNextStartedActivity();
        assertEquals(MessageInfoNewActivity.class.getName(), open.getComponent().getClassName());
        // The welcome message is row 1 on screen but message 0 on the server, because the list
        // shows newest first; its ID travels as a long extra.
        assertEquals(server.state.messages.get(0).campusMessageID, open.getLongExtra("campusMessageID", 0));
    }

    @Test
    public void staffInboxHasAddButtonAndReplyCounts() {
        Activity inbox = login("teacher1", "teach123");
        MessageLayout layout = field(inbox, "layout");
        waitFor(() -> titles(layout.messageList).size() == 2);
        assertEquals(View.VISIBLE, layout.appendTv.getVisibility());
        MessageListAdapterLayout own = (MessageListAdapterLayout) row(layout.messageList.recyclerView, 0);
        assertEquals(View.VISIBLE, own.msgReplyTvLayout.getVisibility());
        // The message staff sent themselves shows the reply count, here one reply.
        assertEquals("1人回覆", own.msgReplyTv.getText().toString());
    }

    @Test
    public void inboxLoadsTwentyAPageAndRefreshes() {
        // The 25 new messages plus parent1's 2 seeded ones make 27 in all.
        for (int i = 1; i <= 25; i++)
            post("通知" + i);
        Activity inbox = login("parent1", "parent123");
        MessageList list = ((MessageLayout) field(inbox, "layout")).messageList;
        waitFor(() -> titles(list).size() == 20);
        assertEquals("通知25", titles(list).get(0));

        ((OnLoadMoreListener) field(list, "onLoadMoreListener")).onLoadMore(field(list, "definRefreshLayout"));
        // The second page adds the remaining 7 (20 + 7 = 27), and the oldest seeded message ends
        // up last at index 26.
        waitFor(() -> titles(list).size() == 27);
        assertEquals("歡迎使用校園通知", titles(list).get(26));
        ((OnLoadMoreListener) field(list, "onLoadMoreListener")).onLoadMore(field(list, "definRefreshLayout"));
        // A third load-more finds nothing new and only shows a toast.
        assertEquals("沒有更多資料", lastToast());

        // Refresh reloads just the first page, so the list drops back to 20 rows, headed by the
        // newest message.
        post("最新通知");
        ((OnRefreshListener) field(list, "onRefreshListener")).onRefresh(field(list, "definRefreshLayout"));
        waitFor(() -> titles(list).size() == 20 && titles(list).get(0).equals("最新通知"));
    }

    @Test
    public void inboxWithoutUserDataSendsToLogin() {
        MessageActivity inbox = open(MessageActivity.class, new Intent());
        // Without stored user data, which forgetCachedPreferences ensures, the inbox shows a toast
        // and starts Login.
        assertEquals("請重新登入", lastToast());
        assertEquals(LoginActivity.class.getName(), shadowOf(inbox).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void searchFindsTheWordInTitleOrContent() {
        Activity inbox = login("parent1", "parent123");
        MessageLayout layout = field(inbox, "layout");
        waitFor(() -> titles(layout.messageList).size() == 2);

        // The word appears in only one message, in its title or its content; after the empty query
        // both messages return.
        layout.searchEd.setText("水壺");
        keyboardOpenedAndClosed(inbox);
        waitFor(() -> titles(layout.messageList).equals(List.of("美語班戶外教學")));
        layout.searchEd.setText("歡迎");
        keyboardOpenedAndClosed(inbox);
        waitFor(() -> titles(layout.messageList).equals(List.of("歡迎使用校園通知")));
        layout.searchEd.setText("");
        keyboardOpenedAndClosed(inbox);
        waitFor(() -> titles(layout.messageList).size() == 2);
    }

    @Test
    public void unreadTogglesBetweenUnreadAndAll() {
        Activity inbox = login("parent2", "parent456");
        MessageLayout layout = field(inbox, "layout");
        waitFor(() -> titles(layout.messageList).size() == 2);
        assertEquals("未讀 2", MessageLayout.unReadTv.getText().toString());
        // Marking message 1 read on the server before the toggle leaves only message 0 as unread,
        // and the counter drops from 2 to 1.
        server.state.messages.get(1).readers.add("parent2");

        MessageLayout.unReadTv.performClick();
        waitFor(() -> titles(layout.messageList).equals(List.of("歡迎使用校園通知")));
        assertEquals("未讀 1", MessageLayout.unReadTv.getText().toString());
        // A second tap switches back to showing all messages.
        MessageLayout.unReadTv.performClick();
        waitFor(() -> titles(layout.messageList).size() == 2);
    }

    private static List<String> titles(MessageList list) {
        // Reads the adapter's backing list through reflection, so the check does not depend on
        // rows being laid out.
        List<CampusMessageStruct> rows = field(list, "messageList");
        return rows.stream().map(CampusMessageStruct::getTitle).collect(Collectors.toList());
    }

    /** A message from teacher1 to parent1, delivered now. */
    private void post(String title) {
        State.Message m = new State.Message();
        // IDs start at 90000 plus the current count, so they stay distinct as long as messages are
        // only appended.
        m.campusMessageID = 90000 + server.state.messages.size();
        m.title = title;
        m.messageContent = "內容";
        m.owner = "teacher1";
        m.createUser = m.currentUser = "林老師";
        m.reserveDateTime = "2024/05/06 08:00";
        // The message is marked as sent and addressed to parent1, so it appears in parent1's inbox
        // at once.
        m.isSend = true;
        m.recipients.add("parent1");
        server.state.messages.add(m);
    }

    /** The soft keyboard takes the lower part of the screen and then goes away again. */
    private static void keyboardOpenedAndClosed(Activity activity) {
        Display display = ShadowDisplay.getDefaultDisplay();
        Rect size = new Rect();
        display.getRectSize(size);
        View decor = activity.getWindow().getDecorView();
        // The display is shrunk by 600 px and a global layout is dispatched, then the height is
        // restored and dispatched again, so the screen's layout listeners see the keyboard open
        // and then close.
        shadowOf(display).setHeight(size.height() - 600);
        decor.getViewTreeObserver().dispatchOnGlobalLayout();
        shadowOf(display).setHeight(size.height());
        decor.getViewTreeObserver().dispatchOnGlobalLayout();
    }
}
