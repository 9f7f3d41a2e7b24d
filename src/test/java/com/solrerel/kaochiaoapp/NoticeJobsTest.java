/*
 * Tests the notice screen as parent1 against the stub server's notice list. notice inserts entries
 * at the front of server.state.notices, so the newest comes first, and mine filters parent1's
 * entries there each time it is called. openNotices logs in and goes through the drawer. Tests
 * watch the screen's private noticePushStructList, which grows by pages of 30 on load-more and is
 * replaced on refresh. animations idles the main looper between pulls so the refresh layout can
 * accept the next one.
 */
package com.solrerel.kaochiaoapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.solrerel.kaochiaoapp.activity.message.MessageInfoNewActivity;
import com.solrerel.kaochiaoapp.activity.notice.Notice;
import com.solrerel.kaochiaoapp.activity.parentgrades.ParentGrades;
import com.solrerel.kaochiaoapp.activity.parentrollcall.ParentRollCall;
import com.solrerel.kaochiaoapp.activity.parentstay.ParentStay;
import com.solrerel.kaochiaoapp.adapter_layout.notice.NoticeAdapterLayout;
import com.solrerel.kaochiaoapp.bean.NoticePushStruct;
import com.solrerel.kaochiaoapp.layout.notice.NoticeLayout;

import org.junit.Test;

import java.time.Duration;
import java.util.List;

import stubserver.State;

/** The notice list with paging and pull-to-refresh, deleting, and where a tap leads. */
public class NoticeJobsTest extends JobTestBase {

    @Test
    public void pageRefreshAndDeleteNotices() {
        // 33 notices make one full page of 30 plus three more, on top of whatever fixture notices
        // parent1 already has.
        for (int i = 0; i < 33; i++)
            notice(2, i, "到班通知 " + i);
        long total = mine().size();
        Notice screen = openNotices();
        NoticeLayout layout = field(screen, "layout");
        List<NoticePushStruct> shown = field(screen, "noticePushStructList");
        waitFor(() -> shown.size() == 30);
        // The last notice added, number 32, tops the list.
        assertTrue(text(row(layout.recyclerView, 0)).contains("到班通知 32"));

        layout.definRefreshLayout.autoLoadMore();
        // The second page brings the count up to all of parent1's notices.
        waitFor(() -> shown.size() == total);
        animations();
        layout.definRefreshLayout.autoLoadMore();
        // A further load-more finds nothing left and says so in a toast.
        waitFor(() -> "沒有更多資料".equals(lastToast()));

        notice(4, 99, "成績通知 新");
        animations();
        layout.definRefreshLayout.autoRefresh();
        // Refresh starts again from the first page: 30 rows, topped by the notice just added.
        waitFor(() -> shown.size() == 30 && shown.get(0).getNoticeTitle().equals("成績通知 新"));

        layout.saveImg.performClick();
        assertEquals("尚未選擇刪除項目", lastToast());
        ((NoticeAdapterLayout) row(layout.recyclerView, 1)).checkImg.performClick();
        // Ticks the second row and keeps its ID to check that it leaves the server.
        String ticked = shown.get(1).getNoticePushID();
        layout.saveImg.performClick();
        waitFor(() -> "刪除成功".equals(lastToast()));
        assertEquals(29, shown.size());
        assertFalse(mine().stream().anyMatch(n -> n.noticePushID.equals(ticked)));
        // total was counted before the extra notice, so the server holds total + 1 − 1 = total
        // after one deletion.
        assertEquals(total, mine().size());

        layout.selectAllTv.performClick();
        layout.saveImg.performClick();
        waitFor(shown::isEmpty);
        // Select-all covers only the 29 loaded rows, leaving total + 1 − 1 − 29 = total − 29 on
        // the server.
        assertEquals(total - 29, mine().size());
    }

    @Test
    public void tapOpensTheScreenOfItsType() {
        notice(4, 0, "成績");
        notice(3, 0, "留校");
        notice(2, 0, "到班");
        // Added last, the message notice comes first, so rows 0 to 3 are message, type 2, type 3
        // and type 4, in reverse insertion order, matching targets.
        notice(1, 7, "訊息");
        Notice screen = openNotices();
        NoticeLayout layout = field(screen, "layout");
        List<NoticePushStruct> shown = field(screen, "noticePushStructList");
        waitFor(() -> shown.size() >= 4);
        Class<?>[] targets = {MessageInfoNewActivity.class, ParentRollCall.class, ParentStay.class, ParentGrades.class};
        for (int i = 0; i < targets.length; i++) {
            row(layout.recyclerView, i).performClick();
            Intent next = shadowOf(screen).getNextStartedActivity();
            assertEquals(targets[i].getName(), next.getComponent().getClassName());
            // Only a message notice passes its keyID on, as campusMessageID.
            if (i == 0)
                assertEquals(7L, next.getLongExtra("campusMessageID", 0));
        }
    }

    /** Lets the pull and load animations of the list run to their end. */
    private static void animations() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    /** A notice for parent1 on the server, newest first, as the server files them. */
    private void notice(int type, long keyID, String title) {
        State.Notice n = new State.Notice();
        // The ID joins 9, the type, the key and the title's hash, so each call in these tests gets
        // its own ID.
        n.noticePushID = "9" + type + keyID + title.hashCode();
        n.noticeType = type;
        n.keyID = keyID;
        n.account = "parent1";
        n.noticeTitle = title;
        n.noticeBody = title;
        n.pushDateTime = "2024/05/01 16:00";
        // Inserted at index 0, so the latest call is served first.
        server.state.notices.add(0, n);
    }

    private List<State.Notice> mine() {
        // Filters the shared state again on each call, so counts reflect deletions made by the
        // app.
        return server.state.notices.stream().filter(n -> n.account.equals("parent1")).toList();
    }

    /** Logs in as parent1 and opens 推播通知 from the drawer. */
    private Notice openNotices() {
        Activity messages = login("parent1", "parent123");
        tapMenu(messages, R.id.menu_notice);
        return (Notice) follow(messages);
    }
}
