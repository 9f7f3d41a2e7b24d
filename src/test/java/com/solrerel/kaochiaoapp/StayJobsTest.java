/*
 * Walks the stay-after-class screens against a stub server whose state the tests both read and
 * change directly. Most tests start in openList, then tap course rows, follow whichever activity
 * was started, edit student rows and save. Results are checked in toasts and in
 * server.state.stays. RollCallJobsTest supplies its roll-call helpers and session ids such as
 * TODAY_11, and JobTestBase supplies login, open, follow, waitFor and returnResult. Lists load
 * asynchronously, so each step that depends on loaded rows waits for them first.
 */
package com.solrerel.kaochiaoapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.solrerel.kaochiaoapp.activity.rollcall.RollCallDetail;
import com.solrerel.kaochiaoapp.activity.stay.StayBrow;
import com.solrerel.kaochiaoapp.activity.stay.StayDetail;
import com.solrerel.kaochiaoapp.activity.stay.StayList;
import com.solrerel.kaochiaoapp.adapter.stay.StayStudentAdapter;
import com.solrerel.kaochiaoapp.layout.rollcall.RollCallDetailLayout;
import com.solrerel.kaochiaoapp.layout.stay.StayBrowLayout;
import com.solrerel.kaochiaoapp.layout.stay.StayDetailLayout;
import com.solrerel.kaochiaoapp.layout.stay.StayListLayout;
import com.solrerel.kaochiaoapp.utils.SpInfo;

import org.junit.Test;

import java.util.List;
import java.util.stream.Collectors;

import stubserver.State;

/** Staying after class, from the stay list through browsing and editing a session's stays. */
public class StayJobsTest extends JobTestBase {
    /**
     * Set by openList; these stay null in tests that never call it.
     */
    private StayList list;
    private StayListLayout l;

    private void openList() {
        loginFromHome("teacher1", "teach123");
        list = open(StayList.class, new Intent());
        l = field(list, "layout");
        // Both tabs load on opening; later loads must not race the first ones.
        waitFor(() -> l.courceList.recyclerView.getAdapter() != null && l.stayStudentList.recyclerView_stay.getAdapter() != null);
    }

    /**
     * After picking the date, the wait for 應到 in the course list shows that that day's course rows
     * have loaded.
     */
    private void pickMay6() {
        l.DateTv.performClick();
        pickDate(2024, 5, 6);
        waitFor(() -> text(l.courceList.recyclerView).contains("應到"));
    }

    /**
     * A non-null adapter means the session's student rows have arrived; tests that fill searchEd
     * earlier read the layout directly instead.
     */
    private StayDetailLayout detailLayout(StayDetail detail) {
        StayDetailLayout d = field(detail, "layout");
        waitFor(() -> d.recyclerView_student.getAdapter() != null);
        return d;
    }

    /**
     * rowWith finds the row whose text contains the name; the cast fails if that row's holder is
     * not a StayStudentAdapter.ViewHolder.
     */
    private static StayStudentAdapter.ViewHolder student(StayDetailLayout d, String name) {
        return (StayStudentAdapter.ViewHolder) d.recyclerView_student.getChildViewHolder(rowWith(d.recyclerView_student, name));
    }

    /**
     * Reads the live server list, so the result reflects every save made so far in the test.
     */
    private List<State.Stay> staysOf(long courceTimeID) {
        return server.state.stays.stream().filter(y -> y.courceTimeID == courceTimeID).collect(Collectors.toList());
    }

    /**
     * Before any roll call, tapping the course only shows a refusal dialog. Its OK button starts
     * RollCallDetail, and a stay can be recorded once the roll call is saved.
     */
    @Test
    public void takeRollCallFirstThenRecordAStay() {
        openList();
        rowWith(l.courceList.recyclerView, "兒童美語A班").performClick();
        assertTrue(text(dialogView()).contains("該堂課尚未點名，無法留校!!!"));
        clickText(dialogView(), "確 定");
        RollCallDetail rollCall = (RollCallDetail) follow(list);
        RollCallDetailLayout r = RollCallJobsTest.detailLayout(rollCall);
        RollCallJobsTest.student(r, "李小華").notArrivedRd.performClick();
        pastClickGuard();
        r.saveImg.performClick();
        waitFor(rollCall::isFinishing);
        // Hands the roll call's result back to the list; the list's course text is then awaited
        // again before the second tap.
        returnResult(rollCall, list);
        waitFor(() -> text(l.courceList.recyclerView).contains("應到"));

        rowWith(l.courceList.recyclerView, "兒童美語A班").performClick();
        waitFor(() -> shadowOf(list).peekNextStartedActivity() != null);
        StayDetail detail = (StayDetail) follow(list);
        StayDetailLayout d = detailLayout(detail);
        assertEquals("兒童美語A班", d.courceNameTv.getText().toString());
        StayStudentAdapter.ViewHolder hua = student(d, "李小華");
        // A student marked not arrived cannot get a stay, so the radio button is disabled and the
        // status reads 未到.
        assertFalse(hua.stayRd.isEnabled());
        assertEquals("未到", hua.rollCallStatusTv.getText().toString());
        StayStudentAdapter.ViewHolder ming = student(d, "王小明");
        ming.stayRd.performClick();
        // Checking a stay shows that student's own note field.
        assertEquals(View.VISIBLE, ming.stayNoteEd.getVisibility());
        ming.stayNoteEd.setText("等家長接送");
        pastClickGuard();
        d.saveImg.performClick();
        waitFor(detail::isFinishing);
        assertEquals("儲存成功", lastToast());

        // Exactly one stay exists for the session: student 101 with the typed note, and 林老師
        // recorded as its creator.
        List<State.Stay> stays = staysOf(RollCallJobsTest.TODAY_11);
        assertEquals(1, stays.size());
        assertEquals(101, stays.get(0).studentID);
        assertEquals("等家長接送", stays.get(0).stayNote);
        assertEquals("林老師", stays.get(0).createUser);

        returnResult(detail, list);
        l.notarrivedImg.performClick();
        // The stay tab row is expected to read course, student and note separated by |.
        waitFor(() -> text(l.stayStudentList.recyclerView_stay).contains("兒童美語A班|王小明|等家長接送"));
    }

    /**
     * On the seeded day the session already has a stay, so tapping the course opens StayBrow
     * rather than StayDetail.
     */
    @Test
    public void browseTheStaysThenChangeANote() {
        openList();
        pickMay6();
        // The id of the seeded stay, used below to show that a save writes a new record.
        long old = staysOf(2024050601L).get(0).staySchoolInfoID;
        rowWith(l.courceList.recyclerView, "兒童美語A班").performClick();
        waitFor(() -> shadowOf(list).peekNextStartedActivity() != null);
        StayBrow brow = (StayBrow) follow(list);
        StayBrowLayout b = field(brow, "layout");
        waitFor(() -> text(b.recyclerView_student).contains("王小明"));
        assertEquals("兒童美語A班", b.courceNameTv.getText().toString());
        assertTrue(text(b.recyclerView_student).contains("王小明|等家長接送"));

        // In StayBrow this button opens StayDetail for editing.
        b.saveImg.performClick();
        StayDetail detail = (StayDetail) follow(brow);
        StayDetailLayout d = detailLayout(detail);
        StayStudentAdapter.ViewHolder ming = student(d, "王小明");
        assertTrue(ming.stayRd.isChecked());
        // A stay that already exists stays checked and cannot be unchecked; only its note can
        // change.
        assertFalse(ming.stayRd.isEnabled());
        assertEquals("等家長接送", ming.stayNoteEd.getText().toString());
        ming.stayNoteEd.setText("留校寫功課");
        pastClickGuard();
        d.saveImg.performClick();
        waitFor(detail::isFinishing);
        assertEquals("儲存成功", lastToast());

        List<State.Stay> stays = staysOf(2024050601L);
        assertEquals(1, stays.size());
        // Still a single stay, but with a new staySchoolInfoID: the save replaced the old record
        // instead of adding a second one.
        assertTrue(stays.get(0).staySchoolInfoID != old);
        assertEquals("留校寫功課", stays.get(0).stayNote);
        returnResult(detail, brow);
        // StayBrow finishes once it receives the detail's result.
        assertTrue(brow.isFinishing());
    }

    @Test
    public void eachStayNeedsItsNoteOrTheSharedOne() {
        // With no stays on the seeded day, the course opens StayDetail directly.
        server.state.stays.clear();
        openList();
        pickMay6();
        rowWith(l.courceList.recyclerView, "兒童美語A班").performClick();
        waitFor(() -> shadowOf(list).peekNextStartedActivity() != null);
        StayDetail detail = (StayDetail) follow(list);
        StayDetailLayout d = detailLayout(detail);
        // checkLayout checks only the students who can stay: 王小明, not 李小華. It also shows the
        // shared note field.
        d.checkLayout.performClick();
        assertTrue(student(d, "王小明").stayRd.isChecked());
        assertFalse(student(d, "李小華").stayRd.isChecked());
        assertEquals(View.VISIBLE, d.stayNoteEd.getVisibility());
        d.saveImg.performClick();
        // A checked student with neither a note of their own nor a shared note blocks the save.
        // The short settle then confirms that nothing reached the server.
        assertEquals("尚有留校學生未填寫留校原因", lastToast());
        settle(200);
        assertTrue(server.state.stays.isEmpty());

        // Filling only the shared note is enough; it is stored as 王小明's note.
        d.stayNoteEd.setText("補課");
        pastClickGuard();
        d.saveImg.performClick();
        waitFor(detail::isFinishing);
        List<State.Stay> stays = staysOf(2024050601L);
        assertEquals(1, stays.size());
        assertEquals(101, stays.get(0).studentID);
        assertEquals("補課", stays.get(0).stayNote);
    }

    @Test
    public void stayEntryWithoutStoredUserOpensTheStayList() {
        Activity inbox = login("teacher1", "teach123");
        // Empties the stored userData; the stay menu must still start StayList.
        new SpInfo(inbox).putSP("userData", "");
        tapMenu(inbox, R.id.menu_stay);
        assertEquals(StayList.class.getName(), shadowOf(inbox).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * The stay tab lists stays for one campus and day. The course, note and student filters narrow
     * the shown rows as soon as each field changes, with no wait needed. Moving to the next day
     * gives no stays and a toast.
     */
    @Test
    public void stayTabFiltersTheCampusDay() {
        openList();
        l.notarrivedImg.performClick();
        l.DateTv.performClick();
        pickDate(2024, 5, 6);
        waitFor(() -> text(l.stayStudentList.recyclerView_stay).contains("王小明"));
        assertEquals("南屯校", l.stayStudentList.spinnerTv.getText().toString());
        l.stayStudentList.courceEd.setText("數學");
        // A course filter that matches nothing leaves the list empty; clearing it restores the
        // rows for the next filters.
        assertEquals("", text(l.stayStudentList.recyclerView_stay));
        l.stayStudentList.courceEd.setText("");
        l.stayStudentList.noteEd.setText("接送");
        l.stayStudentList.studentEd.setText("小明");
        assertTrue(text(l.stayStudentList.recyclerView_stay).contains("王小明"));

        l.tomorrowImg.performClick();
        waitFor(() -> "本日此校區無留校學生".equals(lastToast()));
        assertEquals("", text(l.stayStudentList.recyclerView_stay));
    }

    /**
     * Returns the server's own live student list for course 11, so adding to or removing from it
     * changes what the server accepts. get() throws if there is no course 11.
     */
    private List<Long> studentsOfCourse11() {
        return server.state.courses.stream().filter(c -> c.courceID == 11).findFirst().get().students;
    }

    @Test
    public void searchAndAllStayBeforeAnyStudentIsListed() {
        login("teacher1", "teach123");
        StayDetail detail = open(StayDetail.class, RollCallJobsTest.session(2024050601L));
        StayDetailLayout d = field(detail, "layout");
        // The search text is typed before the students load, and it still applies once they
        // arrive.
        d.searchEd.setText("王");
        detailLayout(detail);
        d.searchEd.setText("李小");
        assertFalse(text(d.recyclerView_student).contains("王小明"));

        // With no students in course 11, opening today's session shows a toast. checkLayout then
        // leaves checkImg unchecked, since there is nobody to check.
        studentsOfCourse11().clear();
        StayDetail none = open(StayDetail.class, RollCallJobsTest.session(RollCallJobsTest.TODAY_11));
        waitFor(() -> "本課程尚未設定上課學生".equals(lastToast()));
        StayDetailLayout n = field(none, "layout");
        n.checkLayout.performClick();
        assertFalse(n.checkImg.isChecked());
    }

    @Test
    public void saveAgainAfterTheNewStayWasRefused() {
        login("teacher1", "teach123");
        StayDetail detail = open(StayDetail.class, RollCallJobsTest.session(2024050601L));
        StayDetailLayout d = detailLayout(detail);
        student(d, "王小明").stayNoteEd.setText("留校寫功課");
        // Removing student 101 from the course makes the server refuse the new stay. The detail
        // stays open with 儲存失敗, and the next save works once 101 is back.
        studentsOfCourse11().remove(101L);
        pastClickGuard();
        d.saveImg.performClick();
        waitFor(() -> "儲存失敗".equals(lastToast()));
        studentsOfCourse11().add(101L);
        pastClickGuard();
        d.saveImg.performClick();
        waitFor(detail::isFinishing);
        assertEquals("儲存成功", lastToast());
        List<State.Stay> stays = staysOf(2024050601L);
        // The refused save added nothing, so the retry leaves exactly one stay.
        assertEquals(1, stays.size());
        assertEquals("留校寫功課", stays.get(0).stayNote);
    }
}
