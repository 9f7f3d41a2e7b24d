/*
 * Tests of the staff grade screens: the exam list, entering a new exam, and viewing then editing
 * one, each checked against the stub server's exams. `openList` logs in and opens `GradesList`,
 * then sets the shared fields `list` and `l`, so every test calls it first. The list's save button
 * leads to `GradesDetail` for a new exam, and tapping an exam leads to `GradesDetailBrow`, whose
 * save button opens `GradesDetail` for editing. Returning results back down that chain makes the
 * list reload.
 */
package com.solrerel.kaochiaoapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.solrerel.kaochiaoapp.activity.grades.GradesDetail;
import com.solrerel.kaochiaoapp.activity.grades.GradesDetailBrow;
import com.solrerel.kaochiaoapp.activity.grades.GradesList;
import com.solrerel.kaochiaoapp.adapter.grades.GradesDetailBrowAdapter;
import com.solrerel.kaochiaoapp.adapter_layout.grades.StudentAdapterLayout;
import com.solrerel.kaochiaoapp.layout.grades.GradesDetailBrowLayout;
import com.solrerel.kaochiaoapp.layout.grades.GradesDetailLayout;
import com.solrerel.kaochiaoapp.layout.grades.GradesListLayout;

import org.junit.Test;

import java.time.Duration;
import java.util.List;

import stubserver.State;

/** The staff's exam list, entering an exam's grades, viewing and editing them. */
public class GradesJobsTest extends JobTestBase {
    /**
     * Both fields are null until `openList` runs.
     */
    private GradesList list;
    private GradesListLayout l;

    private void openList() {
        loginFromHome("teacher1", "teach123");
        list = open(GradesList.class, new Intent());
        l = field(list, "layout");
        // Waits for both the exam adapter and the course list, since choosing a course needs the
        // latter.
        waitFor(() -> l.recyclerView.getAdapter() != null && field(list, "courceList") != null);
    }

    private void chooseCourse(String name) {
        l.selectImg.performClick();
        View picker = dialogView();
        clickText(picker, name);
        // The picker applies the course only after this confirm button.
        clickText(picker, "確 定");
        assertEquals(name, l.courceNameTv.getText().toString());
    }

    private GradesDetailLayout detailLayout(GradesDetail detail) {
        GradesDetailLayout d = field(detail, "layout");
        List<StudentAdapterLayout> rows = field(detail, "viewlist");
        // The chosen class has two seeded students, so two rows mean the form is ready.
        waitFor(() -> rows.size() == 2);
        return d;
    }

    private static StudentAdapterLayout student(GradesDetailLayout d, int row) {
        // Student rows are the children of `detailLayout` in order, so row 0 is the first student.
        return (StudentAdapterLayout) d.detailLayout.getChildAt(row);
    }

    /** Types a score the way a person does: into the focused field. */
    private static void score(GradesDetailLayout d, int row, String value) {
        student(d, row).scoreEd.requestFocus();
        // Percentages and the averages update from this text change, as the tests check right
        // after.
        student(d, row).scoreEd.setText(value);
    }

    @Test
    public void examListLoadsMoreAndFollowsTheChosenCourse() {
        // The 31 extra exams plus the seeded one make 32, two more than the first page of 30.
        for (int i = 1; i <= 31; i++) {
            State.Exam e = new State.Exam();
            e.courceExamID = 5000 + i;
            e.courceID = 12;
            e.courceName = "數學先修班";
            e.examName = "練習" + i;
            e.examDate = "2024-04-01";
            server.state.exams.add(e);
        }
        openList();
        assertEquals(30, l.recyclerView.getAdapter().getItemCount());
        assertTrue(text(rowWith(l.recyclerView, "單字小考")).contains("兒童美語A班"));
        l.definRefreshLayout.autoLoadMore();
        // Idling two seconds lets the load-more run before waiting for the last two rows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitFor(() -> l.recyclerView.getAdapter().getItemCount() == 32);
        // With all 32 loaded, loading more is switched off.
        assertFalse(field(l.definRefreshLayout, "mEnableLoadMore"));

        l.selectImg.performClick();
        View picker = dialogView();
        assertTrue(text(picker).contains("南屯校"));
        assertTrue(text(picker).contains("數學先修班"));
        // Switching campus removes the other campus's courses, and switching back restores them.
        clickText(picker, "南屯校");
        clickText(dialogView(), "西區一校");
        assertFalse(text(picker).contains("數學先修班"));
        clickText(picker, "西區一校");
        clickText(dialogView(), "南屯校");
        View row = rowWith(find(picker, RecyclerView.class), "數學先修班");
        row.performClick();
        // Tapping twice before relayout, then picking another class, still ends with the last
        // class chosen.
        row.performClick(); // again, before the list is laid out anew
        clickText(picker, "兒童美語A班");
        clickText(picker, "確 定");
        assertEquals("兒童美語A班", l.courceNameTv.getText().toString());
        assertEquals("南屯校", l.campusTv.getText().toString());
        // After the course filter, only that class's single exam remains.
        waitFor(() -> l.recyclerView.getAdapter().getItemCount() == 1);
        assertTrue(text(l.recyclerView).contains("單字小考"));
    }

    @Test
    public void enterAnExamsGrades() {
        openList();
        chooseCourse("兒童美語A班");
        l.saveImg.performClick();
        GradesDetail detail = (GradesDetail) follow(list);
        GradesDetailLayout d = detailLayout(detail);
        assertEquals("兒童美語A班", d.courceNameTv.getText().toString());
        assertEquals("王小明", student(d, 0).studentNameTv.getText().toString());

        d.examNameEd.setText("期中考");
        d.examDateTv.performClick();
        pickDate(2024, 6, 1);
        assertEquals("考試時間：2024/06/01", d.examDateTv.getText().toString());
        d.totalScoreEd.setText("50");
        score(d, 0, "45");
        // A score of 45 out of a total of 50 gives 90%.
        assertEquals("90%", student(d, 0).percentageEd.getText().toString());
        score(d, 1, "40");
        student(d, 1).noteEd.setText("進步很多");
        assertEquals("80%", student(d, 1).percentageEd.getText().toString());
        // The average of 45 and 40 is 42.50, and 42.5 of 50 is 85%.
        assertEquals("42.50", d.averageEd.getText().toString());
        assertEquals("85%", d.percentageEd.getText().toString());
        pastClickGuard();
        d.saveImg.performClick();
        waitFor(detail::isFinishing);
        assertEquals("儲存成功", lastToast());

        State.Exam e = server.state.exams.get(server.state.exams.size() - 1);
        assertEquals("期中考", e.examName);
        // ID 11 is the class chosen, and the date is stored with dashes instead of slashes.
        assertEquals(11, e.courceID);
        assertEquals("2024-06-01", e.examDate);
        assertEquals(50, e.totalScore, 0);
        assertEquals(42.5, e.average, 0.001);
        assertEquals(90, e.studentList.get(0).percentage, 0.001);
        assertEquals("進步很多", e.studentList.get(1).note);
        returnResult(detail, list);
        // Returning the result reloads the list with the new exam.
        waitFor(() -> text(l.recyclerView).contains("期中考"));
    }

    @Test
    public void anExamNeedsACourseANameATotalAndAScore() {
        openList();
        // The checks run in the order course, exam name, total, then at least one score.
        l.saveImg.performClick();
        assertEquals("尚未選擇課程", lastToast());
        chooseCourse("兒童美語A班");
        l.saveImg.performClick();
        GradesDetail detail = (GradesDetail) follow(list);
        GradesDetailLayout d = detailLayout(detail);
        d.saveImg.performClick();
        assertEquals("尚未輸入考試名稱", lastToast());
        d.examNameEd.setText("期中考");
        d.saveImg.performClick();
        assertEquals("尚未輸入總分", lastToast());
        d.totalScoreEd.setText("100");
        d.saveImg.performClick();
        assertEquals("尚未輸入學生成績", lastToast());
        settle(200);
        assertFalse(detail.isFinishing());
        // No save went through, so only the seeded exam remains.
        assertEquals(1, server.state.exams.size());
    }

    @Test
    public void viewAnExamsGradesThenEditThem() {
        // Signing the first student lets the view show both the checked and unchecked icons.
        server.state.exams.get(0).studentList.get(0).isSign = true;
        openList();
        clickText(rowWith(l.recyclerView, "單字小考"), "單字小考");
        GradesDetailBrow brow = (GradesDetailBrow) follow(list);
        GradesDetailBrowLayout b = field(brow, "layout");
        waitFor(() -> b.recyclerView.getAdapter() != null);
        assertEquals("兒童美語A班", b.courceNameTv.getText().toString());
        assertEquals("2024-05-06", b.examDateTv.getText().toString());
        assertEquals("單字小考", b.examNameTv.getText().toString());
        assertEquals("100", b.totalScoreTv.getText().toString());
        assertEquals("85", b.averageTv.getText().toString());
        // Scores of 90 and 80 average 85, which is 85% of 100.
        assertEquals("85%", b.percentageTv.getText().toString());
        GradesDetailBrowAdapter.ViewHolder ming = (GradesDetailBrowAdapter.ViewHolder)
                b.recyclerView.getChildViewHolder(rowWith(b.recyclerView, "王小明"));
        assertEquals("90", ming.scoreTv.getText().toString());
        assertEquals("90%", ming.percentageTv.getText().toString());
        assertEquals("很好", ming.noteTv.getText().toString());
        assertEquals(R.drawable.btn_check, shadowOf(ming.isSignImg.getBackground()).getCreatedFromResId());
        GradesDetailBrowAdapter.ViewHolder hua = (GradesDetailBrowAdapter.ViewHolder)
                b.recyclerView.getChildViewHolder(rowWith(b.recyclerView, "李小華"));
        assertEquals(R.drawable.btn_nocheck, shadowOf(hua.isSignImg.getBackground()).getCreatedFromResId());

        b.saveImg.performClick();
        GradesDetail detail = (GradesDetail) follow(brow);
        GradesDetailLayout d = detailLayout(detail);
        assertEquals("單字小考", d.examNameEd.getText().toString());
        assertEquals("考試時間：2024/05/06", d.examDateTv.getText().toString());
        assertEquals("100", d.totalScoreEd.getText().toString());
        assertEquals("80", student(d, 1).scoreEd.getText().toString());
        d.examNameEd.setText("單字測驗");
        score(d, 1, "70");
        assertEquals("70%", student(d, 1).percentageEd.getText().toString());
        // With the second score changed to 70, the average of 90 and 70 is 80.
        assertEquals("80", d.averageEd.getText().toString());
        pastClickGuard();
        d.saveImg.performClick();
        waitFor(detail::isFinishing);
        assertEquals("修改成功", lastToast());

        State.Exam e = server.state.exams.get(0);
        assertEquals(80, e.average, 0.001);
        assertEquals(70, e.studentList.get(1).percentage, 0.001);
        // Editing scores keeps the first student's signed flag.
        assertTrue(e.studentList.get(0).isSign);
        returnResult(detail, brow);
        // Each screen passes its result down the chain in turn, so the list reloads with the new
        // name.
        returnResult(brow, list);
        waitFor(() -> text(l.recyclerView).contains("單字測驗"));
    }
}
