/*
 * Runs parents through the grades, stays and roll-call screens against the stub server. Each
 * screen loads its list asynchronously and filters rows as text is typed into its search box. On
 * the grades and stays screens, tapping a row's sign control marks the record signed on the server
 * and redraws the row. background reads the drawable resource a view's background was created
 * from, which is how signed and unsigned states are told apart. Further tests cover a reload the
 * server rejects and a parent with no records.
 */
package com.solrerel.kaochiaoapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.solrerel.kaochiaoapp.activity.parentgrades.ParentGrades;
import com.solrerel.kaochiaoapp.activity.parentrollcall.ParentRollCall;
import com.solrerel.kaochiaoapp.activity.parentstay.ParentStay;
import com.solrerel.kaochiaoapp.adapter.parentgrades.ParentGradesAdapter;
import com.solrerel.kaochiaoapp.adapter.parentrollcall.ParentRollCallAdapter;
import com.solrerel.kaochiaoapp.adapter.parentstay.ParentStayAdapter;
import com.solrerel.kaochiaoapp.layout.parentgrades.ParentGradesLayout;
import com.solrerel.kaochiaoapp.layout.parentstay.ParentStayLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** A parent reads the children's grades, stays and attendance, and signs grades and stays. */
public class ParentRecordsJobsTest extends JobTestBase {

    private static int background(View view) {
        // Robolectric records the resource ID a drawable came from, so states are compared by ID
        // rather than by pixels.
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    @Test
    public void parentReadsAndSignsGrades() {
        login("parent1", "parent123");
        ParentGrades grades = open(ParentGrades.class, new Intent());
        ParentGradesLayout g = field(grades, "layout");
        waitFor(() -> text(g.recyclerView).contains("單字小考"));
        View row = rowWith(g.recyclerView, "單字小考");
        String shown = text(row);
        for (String part : new String[]{"王小明", "兒童美語A班", "2024-05-06", "分數：90", "班平均：85.0", "評語：很好"})
            assertTrue(shown, shown.contains(part));
        ParentGradesAdapter.ViewHolder holder = (ParentGradesAdapter.ViewHolder) g.recyclerView.getChildViewHolder(row);
        assertEquals(R.drawable.parent_uncheck, background(holder.isSignTv));

        g.searchEd.setText("數學");
        // The filter matches against the row text, including the score, so 90 brings the row back
        // while the other term leaves the list empty.
        assertEquals("", text(g.recyclerView));
        g.searchEd.setText("90");
        assertTrue(text(g.recyclerView).contains("單字小考"));

        // Checks the row is shown again before its sign control, from the holder found earlier, is
        // tapped.
        rowWith(g.recyclerView, "單字小考");
        holder.isSignTv.performClick();
        waitFor(() -> "簽閱完畢".equals(lastToast()));
        // Signing sets isSign on the first student of the first exam on the server.
        assertTrue(server.state.exams.get(0).studentList.get(0).isSign);
        // The row is looked up anew because the list redraws after signing; its background is now
        // the checked drawable.
        assertEquals(R.drawable.btn_check, background(((ParentGradesAdapter.ViewHolder)
                g.recyclerView.getChildViewHolder(rowWith(g.recyclerView, "單字小考"))).isSignTv));
    }

    @Test
    public void parentReadsAndSignsStays() {
        login("parent1", "parent123");
        ParentStay stays = open(ParentStay.class, new Intent());
        ParentStayLayout s = field(stays, "layout");
        waitFor(() -> text(s.recyclerView).contains("等家長接送"));
        View row = rowWith(s.recyclerView, "等家長接送");
        assertTrue(text(row).contains("王小明") && text(row).contains("兒童美語A班"));
        ParentStayAdapter.ViewHolder holder = (ParentStayAdapter.ViewHolder) s.recyclerView.getChildViewHolder(row);
        assertEquals(R.drawable.parent_uncheck, background(holder.isSignTv));

        s.searchEd.setText("作文");
        assertEquals("", text(s.recyclerView));
        s.searchEd.setText("接送");
        rowWith(s.recyclerView, "等家長接送");
        holder.isSignTv.performClick();
        waitFor(() -> "簽閱完畢".equals(lastToast()));
        // Signing a stay gives it a non-empty parentSignTime on the server.
        assertFalse(server.state.stays.get(0).parentSignTime.isEmpty());
        assertEquals(R.drawable.btn_check, background(((ParentStayAdapter.ViewHolder)
                s.recyclerView.getChildViewHolder(rowWith(s.recyclerView, "等家長接送"))).isSignTv));
    }

    @Test
    public void parentReadsAttendance() {
        login("parent1", "parent123");
        ParentRollCall rollCall = open(ParentRollCall.class, new Intent());
        // The roll-call screen uses the same layout class as the stay screen.
        ParentStayLayout r = field(rollCall, "layout");
        waitFor(() -> text(r.recyclerView).contains("王小明"));
        View row = rowWith(r.recyclerView, "王小明");
        // The row text runs class, attendance state, then child name.
        assertTrue(text(row), text(row).contains("兒童美語A班|已到|王小明|"));
        ParentRollCallAdapter.ViewHolder holder = (ParentRollCallAdapter.ViewHolder) r.recyclerView.getChildViewHolder(row);
        // An arrived child's row shows the roll-call background.
        assertEquals(R.drawable.rollcall_isrollcall, background(holder.isSignTv));

        r.searchEd.setText("未到");
        assertEquals("", text(r.recyclerView));
        r.searchEd.setText("已到");
        assertTrue(text(r.recyclerView).contains("王小明"));
    }

    @Test
    public void aFailedReloadEmptiesTheShownLists() {
        login("parent1", "parent123");
        // Controllers are kept so that a new intent can be sent to each open screen later.
        ActivityController<ParentRollCall> rollCall = Robolectric.buildActivity(ParentRollCall.class, new Intent()).setup();
        ParentStayLayout r = field(rollCall.get(), "layout");
        waitFor(() -> text(r.recyclerView).contains("王小明"));
        ActivityController<ParentStay> stays = Robolectric.buildActivity(ParentStay.class, new Intent()).setup();
        ParentStayLayout s = field(stays.get(), "layout");
        waitFor(() -> text(s.recyclerView).contains("等家長接送"));

        // Logged out elsewhere, then a notification reaches both open screens: the server refuses
        // the blank account with an error object where a list is expected.
        rollCall.get().clearHeader();
        // A new intent carrying fcmkey makes each screen reload its list; both reloads fail after
        // the header is cleared.
        rollCall.newIntent(new Intent().putExtra("fcmkey", "1"));
        stays.newIntent(new Intent().putExtra("fcmkey", "1"));
        waitForReplies();
        // The failed reloads show a connection-error toast and empty both lists instead of keeping
        // the old rows.
        assertEquals("API連線錯誤", lastToast());
        assertEquals("", text(r.recyclerView));
        assertEquals("", text(s.recyclerView));
    }

    @Test
    public void parentWithoutRecordsIsTold() {
        // parent3 has no records of any kind, so each screen shows its own empty-record toast.
        login("parent3", "parent789");
        open(ParentGrades.class, new Intent());
        waitFor(() -> "無學習紀錄".equals(lastToast()));
        open(ParentStay.class, new Intent());
        waitFor(() -> "無留校紀錄".equals(lastToast()));
        open(ParentRollCall.class, new Intent());
        waitFor(() -> "無到班紀錄".equals(lastToast()));
    }
}
