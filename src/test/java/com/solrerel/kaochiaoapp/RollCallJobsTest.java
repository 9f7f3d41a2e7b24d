/*
 * Covers the staff's roll-call screens, driving the real activities against the stub server and
 * asserting on both the views and the server state. openList logs in as a teacher and waits for
 * both tabs of RollCallListActivity to load. From there a test taps a session row and reaches
 * RollCallDetail (taking a roll call) or RollCallBrow (viewing a saved one), using follow to get
 * the started activity and returnResult to hand its result back. holdStayLists swaps OkGo's shared
 * client for one that stalls stay-list requests, and releaseStayLists always lets them go and puts
 * the saved client back.
 */
package com.solrerel.kaochiaoapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.lzy.okgo.OkGo;
import com.solrerel.kaochiaoapp.activity.rollcall.RollCallBrow;
import com.solrerel.kaochiaoapp.activity.rollcall.RollCallDetail;
import com.solrerel.kaochiaoapp.activity.rollcall.RollCallListActivity;
import com.solrerel.kaochiaoapp.adapter.rollcall.RollCallBrowAdapter;
import com.solrerel.kaochiaoapp.adapter.rollcall.StudentAdapter;
import com.solrerel.kaochiaoapp.layout.rollcall.RollCallBrowLayout;
import com.solrerel.kaochiaoapp.layout.rollcall.RollCallDetailLayout;
import com.solrerel.kaochiaoapp.layout.rollcall.RollCallListLayout;

import org.junit.After;
import org.junit.Test;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.concurrent.Semaphore;

import okhttp3.OkHttpClient;

import stubserver.State;

/** The staff's roll-call list, taking a roll call, browsing and editing it. */
public class RollCallJobsTest extends JobTestBase {
    /** Course 11 runs every day in slot 1. */
    static final long TODAY_11 = Long.parseLong(LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE)) * 100 + 1;

    /**
     * Set by openList; every test that touches the list screen must call openList first.
     */
    private RollCallListActivity list;
    private RollCallListLayout l;

    /**
     * Both waits are needed because each tab fills its RecyclerView asynchronously, and the
     * adapter is null until the first load arrives.
     */
    private void openList() {
        loginFromHome("teacher1", "teach123");
        list = open(RollCallListActivity.class, new Intent());
        l = field(list, "layout");
        // Both tabs load on opening; later loads must not race the first ones.
        waitFor(() -> l.courceList.recyclerView.getAdapter() != null && l.notArriveList.recyclerView_notArrive.getAdapter() != null);
    }

    /**
     * Clicking the date label opens a picker; the wait holds until the session rows show
     * attendance counts and the absentee list has rows, so both tabs have reloaded for 2024-05-06.
     */
    private void pickMay6() {
        l.DateTv.performClick();
        pickDate(2024, 5, 6);
        waitFor(() -> text(l.courceList.recyclerView).contains("應到") && l.notArriveList.recyclerView_notArrive.getAdapter().getItemCount() > 0);
    }

    /**
     * Starts with zero permits, so any stay-list request blocks until something releases one.
     */
    private final Semaphore stayLists = new Semaphore(0);
    /**
     * The client OkGo held before holdStayLists ran; it stays null in tests that never hold, and
     * then releaseStayLists skips the restore.
     */
    private OkHttpClient client;

    /** Holds every stay-list request back until stayLists is released, as a slow network would. */
    private void holdStayLists() {
        client = OkGo.getInstance().getOkHttpClient();
        // The interceptor runs on OkHttp's calling thread, so only that request waits, never the
        // UI thread.
        OkGo.getInstance().setOkHttpClient(client.newBuilder().addInterceptor(chain -> {
            if (chain.request().url().encodedPath().endsWith("GetStayInfoList")) {
                // Taking a permit and giving it straight back means one release lets every waiting
                // and later stay-list request through in turn, instead of only the first.
                stayLists.acquireUninterruptibly();
                stayLists.release();
            }
            return chain.proceed(chain.request());
        }).build());
    }

    @After
    public void releaseStayLists() {
        stayLists.release();
        if (client != null)
            OkGo.getInstance().setOkHttpClient(client);
    }

    /**
     * Builds the extras a detail or browse screen expects for campus 1, course 11. The date comes
     * from the id: 2024050601 / 100 = 20240506, which is split into "2024-05-06".
     */
    static Intent session(long courceTimeID) {
        String day = String.valueOf(courceTimeID / 100);
        return new Intent().putExtra("campusID", 1L).putExtra("courceID", 11L).putExtra("courceTimeID", courceTimeID)
                .putExtra("queryDate", day.substring(0, 4) + "-" + day.substring(4, 6) + "-" + day.substring(6));
    }

    /**
     * Waits for both the student and teacher lists, because the screen fills them from separate
     * responses.
     */
    static RollCallDetailLayout detailLayout(RollCallDetail detail) {
        RollCallDetailLayout d = field(detail, "layout");
        waitFor(() -> d.recyclerView_student.getAdapter() != null && d.recyclerView_teacher.getAdapter() != null);
        return d;
    }

    static StudentAdapter.ViewHolder student(RollCallDetailLayout d, String name) {
        return (StudentAdapter.ViewHolder) d.recyclerView_student.getChildViewHolder(rowWith(d.recyclerView_student, name));
    }

    /**
     * Throws NoSuchElementException if the student is not in the saved roll call.
     */
    static int status(State.RollCall rc, long studentID) {
        return rc.studentList.stream().filter(s -> s.studentID == studentID).findFirst().get().rollCallStatus;
    }

    @Test
    public void listShowsTheSessionsAndAbsenteesOfThePickedDay() {
        openList();
        assertEquals("南屯校", l.courceList.spinnerTv.getText().toString());
        assertEquals(2, l.courceList.recyclerView.getAdapter().getItemCount());
        assertTrue(text(rowWith(l.courceList.recyclerView, "兒童美語A班")).contains("16:00-17:30"));
        assertFalse(text(l.courceList.recyclerView).contains("應到"));

        pickMay6();
        assertEquals("2024/05/06", l.DateTv.getText().toString());
        assertTrue(text(rowWith(l.courceList.recyclerView, "兒童美語A班")).contains("應到：2     實到：1"));
        l.notarrivedImg.performClick();
        assertEquals(View.VISIBLE, l.notArriveList.getVisibility());
        String absent = text(l.notArriveList.recyclerView_notArrive);
        assertTrue(absent, absent.contains("兒童美語A班|李小華|未到"));

        // Steps one day forward, where the stub has no absentees, then one day back to check the
        // absentees reload.
        l.tomorrowImg.performClick();
        assertEquals("2024/05/07", l.DateTv.getText().toString());
        waitFor(() -> "本日此校區無未到學生".equals(lastToast()));
        assertEquals("", text(l.notArriveList.recyclerView_notArrive));
        l.yesterdayImg.performClick();
        waitFor(() -> text(l.notArriveList.recyclerView_notArrive).contains("李小華"));
    }

    @Test
    public void listFiltersByNameStatusAndCampus() {
        // Drops every campus-4 course from the stub state before the list first loads.
        server.state.courses.removeIf(c -> c.campusID == 4);
        openList();
        // The filter applies as the text changes, with no server round trip, so the count can be
        // checked at once.
        l.courceList.searchEd.setText("美語");
        assertEquals(1, l.courceList.recyclerView.getAdapter().getItemCount());
        l.courceList.searchEd.setText("");
        pickMay6();

        l.notarrivedImg.performClick();
        l.notArriveList.studentEd.setText("李");
        assertTrue(text(l.notArriveList.recyclerView_notArrive).contains("李小華"));
        // Clicking 未到 in the status dialog unticks it, so the label lists the three remaining
        // statuses and the only absentee, 李小華 (shown as 未到), drops out of the list.
        l.notArriveList.stateTv.performClick();
        clickText(dialogView(), "未到");
        assertEquals("遲到、病假、事假", l.notArriveList.stateTv.getText().toString());
        assertEquals("", text(l.notArriveList.recyclerView_notArrive));

        l.rollcallImg.performClick();
        l.courceList.spinnerTv.performClick();
        clickText(dialogView(), "西屯校");
        assertEquals("西屯校", l.courceList.spinnerTv.getText().toString());
        waitFor(() -> "本日此校區無課程".equals(lastToast()));
        assertEquals(0, l.courceList.recyclerView.getAdapter().getItemCount());
    }

    @Test
    public void takeRollCallForTodaysSession() {
        openList();
        rowWith(l.courceList.recyclerView, "兒童美語A班").performClick();
        // On today's session the row opens RollCallDetail, whereas on a past day with a saved roll
        // call it opens RollCallBrow (see browseATakenRollCallThenEditIt).
        RollCallDetail detail = (RollCallDetail) follow(list);
        RollCallDetailLayout d = detailLayout(detail);
        assertEquals("兒童美語A班", d.courceNameTv.getText().toString());
        assertEquals("全部學生均到班(2)", d.studentCountTv.getText().toString());

        student(d, "王小明").sickLeaveRd.performClick();
        student(d, "李小華").lateArrivedRd.performClick();
        d.teacherImg.performClick();
        assertEquals(View.VISIBLE, d.recyclerView_teacher.getVisibility());
        rowWith(d.recyclerView_teacher, "陳主任").performClick();
        pastClickGuard();
        d.saveImg.performClick();
        waitFor(detail::isFinishing);
        assertEquals("儲存成功", lastToast());

        // The stub server keys saved roll calls by session id, here today's date × 100 + slot 1.
        State.RollCall rc = server.state.rollCalls.get(TODAY_11);
        assertEquals("teacher1", rc.currentUser);
        assertEquals(4, status(rc, 101));
        assertEquals(3, status(rc, 102));
        assertEquals(1, rc.teacherList.size());
        assertEquals(502, rc.teacherList.get(0).staffInfoID);

        // Handing the detail's result back makes the list reload the session row with the new
        // counts.
        returnResult(detail, list);
        waitFor(() -> text(l.courceList.recyclerView).contains("應到：2     實到：1"));
    }

    @Test
    public void saveNeedsATickedTeacher() {
        openList();
        rowWith(l.courceList.recyclerView, "兒童美語A班").performClick();
        RollCallDetail detail = (RollCallDetail) follow(list);
        RollCallDetailLayout d = detailLayout(detail);
        // After these two clicks no teacher is ticked, which is what the save check below rejects.
        rowWith(d.recyclerView_teacher, "林老師").performClick();
        rowWith(d.recyclerView_teacher, "陳主任").performClick();
        d.saveImg.performClick();
        assertEquals("尚未勾選上課老師", lastToast());
        // A failed check switches the screen to the teacher list and hides the students.
        assertEquals(View.VISIBLE, d.recyclerView_teacher.getVisibility());
        assertEquals(View.GONE, d.recyclerView_student.getVisibility());
        // Gives a stray save request time to reach the server before the two negative checks.
        settle(300);
        assertFalse(detail.isFinishing());
        assertNull(server.state.rollCalls.get(TODAY_11));
    }

    @Test
    public void browseATakenRollCallThenEditIt() {
        openList();
        pickMay6();
        rowWith(l.courceList.recyclerView, "兒童美語A班").performClick();
        RollCallBrow brow = (RollCallBrow) follow(list);
        RollCallBrowLayout b = field(brow, "layout");
        waitFor(() -> b.recyclerView_student.getAdapter() != null);
        // The trailing space is part of the label text, so the comparison must keep it.
        assertEquals("上課老師：林老師 ", b.teacherTv.getText().toString());
        RollCallBrowAdapter.ViewHolder ming = (RollCallBrowAdapter.ViewHolder)
                b.recyclerView_student.getChildViewHolder(rowWith(b.recyclerView_student, "王小明"));
        assertEquals("已到", ming.rollCallStatusTv.getText().toString());
        // The stay-time label shows only for the student who is present.
        assertEquals(View.VISIBLE, ming.stayTv.getVisibility());
        RollCallBrowAdapter.ViewHolder hua = (RollCallBrowAdapter.ViewHolder)
                b.recyclerView_student.getChildViewHolder(rowWith(b.recyclerView_student, "李小華"));
        assertEquals("未到", hua.rollCallStatusTv.getText().toString());
        assertEquals(View.INVISIBLE, hua.stayTv.getVisibility());

        b.saveImg.performClick();
        RollCallDetail detail = (RollCallDetail) follow(brow);
        RollCallDetailLayout d = detailLayout(detail);
        // In edit mode the student with a stay record has the absent and sick-leave choices
        // hidden, but late remains available.
        StudentAdapter.ViewHolder staying = student(d, "王小明");
        assertEquals(View.VISIBLE, staying.stayTv.getVisibility());
        assertEquals(View.INVISIBLE, staying.notArrivedRd.getVisibility());
        assertEquals(View.INVISIBLE, staying.sickLeaveRd.getVisibility());
        assertEquals(View.VISIBLE, staying.lateArrivedRd.getVisibility());
        assertTrue(student(d, "李小華").notArrivedRd.isChecked());
        student(d, "李小華").personnalLeaveRd.performClick();
        pastClickGuard();
        d.saveImg.performClick();
        waitFor(detail::isFinishing);
        // The edit updates the existing May 6 roll call rather than creating a new one.
        assertEquals(5, status(server.state.rollCalls.get(2024050601L), 102));

        returnResult(detail, brow);
        // Returning the detail's result also closes the browse screen.
        assertTrue(brow.isFinishing());
    }

    @Test
    public void searchAndSaveWhileTheStayListIsSlow() {
        login("teacher1", "teach123");
        pastClickGuard();
        // The stay list is never released here, so the save must go through while that request is
        // still outstanding.
        holdStayLists();
        RollCallDetail detail = open(RollCallDetail.class, session(TODAY_11));
        RollCallDetailLayout d = field(detail, "layout");
        waitFor(() -> d.recyclerView_teacher.getAdapter() != null);
        // Typing a filter before the stay list arrives must not stop the teacher list from being
        // used.
        d.searchEd.setText("李");
        rowWith(d.recyclerView_teacher, "陳主任").performClick();
        d.saveImg.performClick();
        waitFor(detail::isFinishing);
        assertEquals("儲存成功", lastToast());
        assertEquals(1, status(server.state.rollCalls.get(TODAY_11), 102));
    }

    @Test
    public void browseSearchWhileTheStayListIsSlow() {
        login("teacher1", "teach123");
        holdStayLists();
        RollCallBrow brow = open(RollCallBrow.class, session(2024050601L));
        RollCallBrowLayout b = field(brow, "layout");
        // The teacher label fills from a separate response, so the screen is open before the held
        // stay list is released.
        waitFor(() -> b.teacherTv.getText().length() > 0);
        b.searchEd.setText("李");
        // Only after the search is typed is the stay list released, so the student list must apply
        // the filter set before it loaded.
        stayLists.release();
        waitFor(() -> b.recyclerView_student.getAdapter() != null);
        String shown = text(b.recyclerView_student);
        assertTrue(shown, shown.contains("李小華") && !shown.contains("王小明"));
    }
}
