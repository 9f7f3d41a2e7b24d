/*
 * Robolectric tests that drive the message compose screen against a stub server and then check the
 * server's `State`: the stored messages, their targets and recipients, and the notices. Each test
 * logs in through `JobTestBase` helpers and opens compose from the inbox, or opens a message
 * thread. It fills the form, picks targets in `MessageTargetDialog` and presses save. The private
 * helpers chain: `compose` follows the activity the inbox starts, `openTargets` builds on a
 * compose screen, and `chooseClass` builds on `openTargets`. Every test shares the seeded server
 * state, so counts such as two stored messages are the seeded baseline, and `last()` is the
 * message a save just added.
 */
package com.solrerel.kaochiaoapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.solrerel.kaochiaoapp.activity.cource.MultipleCourceLayout;
import com.solrerel.kaochiaoapp.activity.cource.ParentLayout;
import com.solrerel.kaochiaoapp.activity.cource.ParentToStaffLayout;
import com.solrerel.kaochiaoapp.activity.cource.StaffLayout;
import com.solrerel.kaochiaoapp.activity.message.MessageAppendActivity;
import com.solrerel.kaochiaoapp.activity.message.MessageInfoNewActivity;
import com.solrerel.kaochiaoapp.adapter_layout.message.MessageReplyAdapterLayout;
import com.solrerel.kaochiaoapp.bean.CampusMessageStruct;
import com.solrerel.kaochiaoapp.bean.MessageTarget;
import com.solrerel.kaochiaoapp.dialog.CourseDialog;
import com.solrerel.kaochiaoapp.layout.message.MessageAppendLayout;
import com.solrerel.kaochiaoapp.layout.message.MessageInfoNewLayout;
import com.solrerel.kaochiaoapp.layout.message.MessageLayout;
import com.solrerel.kaochiaoapp.layout.message.MessageTargetDialog;
import com.solrerel.kaochiaoapp.layout.message.TextureLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import stubserver.State;

/** Compose and send, choose targets, add class teachers, answer a reply with a message. */
public class ComposeJobsTest extends JobTestBase {

    @Test
    @SuppressWarnings("unchecked")
    public void staffSendMessageWithStickerToAClassAndItsParentsGetIt() {
        // `login` returns the inbox activity, and `compose` then follows the activity started by
        // its append button.
        Activity inbox = login("teacher1", "teach123");
        MessageAppendActivity append = compose(inbox);
        MessageAppendLayout layout = field(append, "layout");
        // A teacher account has the send-to-all row hidden; the admin test below expects it
        // visible.
        assertEquals(View.GONE, layout.sendAllLayout.getVisibility());
        layout.titleEd.setText("校外教學通知");
        layout.messageContentEd.setText("詳情見 https://school.test/trip");
        // `chooseClass` opens the target dialog, waits for the class adapter, taps the named row
        // and confirms, so the target text shows the class name.
        chooseClass(append, "兒童美語A班");
        assertEquals("兒童美語A班", layout.targetListTv.getText().toString());
        // The sticker picker is a separate `textureLayout`; taking its first image and confirming
        // shows the sticker preview on the form and is stored as `stickerID` "0".
        layout.TextureImg.performClick();
        TextureLayout stickers = field(append, "textureLayout");
        stickers.img1.performClick();
        stickers.okTv.performClick();
        assertEquals(View.VISIBLE, layout.phizImg.getVisibility());

        // Called before each save click that is expected to reach the server; the validation-only
        // clicks in the next test do without it.
        pastClickGuard();
        layout.saveImg.performClick();
        // The compose screen finishes only after the save request completes, so waiting on
        // `isFinishing` orders the server checks after the write.
        waitFor(append::isFinishing);
        assertEquals("儲存成功", lastToast());
        State.Message sent = last();
        assertEquals("校外教學通知", sent.title);
        assertEquals("0", sent.stickerID);
        // Target type 1 goes with a class target, and the recipients are that class's two parents,
        // not the teacher who sent it.
        assertEquals(1, sent.targetType);
        assertEquals(Set.of("parent1", "parent2"), sent.recipients);
        // A notice for parent2 must carry the new message's ID as its `keyID`.
        assertTrue(server.state.notices.stream().anyMatch(n -> n.account.equals("parent2") && n.keyID == sent.campusMessageID));
        // Passing the compose result back makes the inbox reload, and the new message is expected
        // as the first list entry.
        returnResult(append, inbox);
        MessageLayout list = field(inbox, "layout");
        // The cast is needed because `field` is generic; the private `messageList` inside the list
        // view holds the loaded structs.
        waitFor(() -> "校外教學通知".equals(((List<CampusMessageStruct>) field(list.messageList, "messageList")).get(0).getTitle()));

        MessageInfoNewActivity got = open("parent2", "parent456", "校外教學通知");
        // The body holds one web address, so the parent's detail view must turn it into exactly
        // one link span.
        assertEquals(1, ((MessageInfoNewLayout) field(got, "layout")).msgContentTv.getUrls().length);
    }

    @Test
    public void composeNamesEachMissingFieldAndSendsNothing() {
        // Without a target and with empty fields, each save stops at the first missing item. The
        // checks run in the order title, content, target, then reservation time.
        MessageAppendActivity append = compose(login("teacher1", "teach123"));
        MessageAppendLayout layout = field(append, "layout");
        layout.saveImg.performClick();
        assertEquals("尚未設定標題", lastToast());
        layout.titleEd.setText("通知");
        layout.saveImg.performClick();
        assertEquals("尚未設定內容", lastToast());
        layout.messageContentEd.setText("內容");
        layout.saveImg.performClick();
        assertEquals("尚未選擇發佈對象", lastToast());
        chooseClass(append, "數學先修班");
        // `setImg` switches on scheduled sending, which adds the missing-time check after the
        // target check.
        layout.setImg.performClick();
        layout.saveImg.performClick();
        assertEquals("尚未設定預約發送時間", lastToast());
        // Settling lets any stray request land before counting; 2 is the seeded message count, so
        // nothing was stored.
        settle(300);
        assertEquals(2, server.state.messages.size());
    }

    @Test
    public void reservedMessageIsHeldUntilItsTime() {
        MessageAppendActivity append = compose(login("teacher1", "teach123"));
        MessageAppendLayout layout = field(append, "layout");
        layout.titleEd.setText("家長會");
        layout.messageContentEd.setText("明天早上開會");
        chooseClass(append, "兒童美語A班");
        layout.setImg.performClick();
        layout.setDateTv.performClick();
        // Tomorrow is taken from the current date, so the scheduled time is always in the future
        // whenever the test runs.
        LocalDate tomorrow = LocalDate.now().plusDays(1);
        pickDate(tomorrow.getYear(), tomorrow.getMonthValue(), tomorrow.getDayOfMonth());
        pickTime(9, 30);
        // The expected label is the year, zero-padded month and day separated by slashes, then
        // 09:30. The server must store the same text.
        String at = String.format("%04d/%02d/%02d 09:30", tomorrow.getYear(), tomorrow.getMonthValue(), tomorrow.getDayOfMonth());
        assertEquals(at, layout.setDateTv.getText().toString());

        pastClickGuard();
        layout.saveImg.performClick();
        waitFor(append::isFinishing);
        assertEquals(at, last().reserveDateTime);
        // A scheduled message is stored unsent, and no notice exists for it yet.
        assertFalse(last().isSend);
        assertTrue(server.state.notices.stream().noneMatch(n -> n.keyID == last().campusMessageID));
    }

    @Test
    public void sendToAllAsksFirstAndReachesEveryone() {
        MessageAppendActivity append = compose(login("admin", "admin123"));
        MessageAppendLayout layout = field(append, "layout");
        // The admin account sees the send-to-all row.
        assertEquals(View.VISIBLE, layout.sendAllLayout.getVisibility());
        layout.titleEd.setText("停課通知");
        layout.messageContentEd.setText("颱風停課一天");
        layout.sendAllLayout.performClick();
        // While send-to-all is ticked, the target button opens no dialog and only shows a toast
        // that names the untick needed.
        layout.targetImg.performClick();
        assertEquals("已選擇發送給所有的班級、家長與教職員工，取消勾選才能選擇。", lastToast());

        pastClickGuard();
        layout.saveImg.performClick();
        // `question()` is the confirm dialog shown on save; cancelling it must leave the seeded
        // two messages.
        question().cancelTv.performClick();
        settle(300);
        assertEquals(2, server.state.messages.size());
        // The guard is passed again, because the earlier save click was followed straight away by
        // a second one.
        pastClickGuard();
        layout.saveImg.performClick();
        question().okTv.performClick();
        waitFor(append::isFinishing);
        // Target type 4 means everyone. The recipients are both teachers and all three parents,
        // without the admin who sent it.
        assertEquals(4, last().targetType);
        assertEquals(Set.of("teacher1", "teacher2", "parent1", "parent2", "parent3"), last().recipients);
    }

    @Test
    public void classTabFiltersByCampusAndNameAndSelectsAll() {
        MessageAppendActivity append = compose(loginFromHome("admin", "admin123"));
        MessageTargetDialog dialog = openTargets(append);
        MultipleCourceLayout classes = field(dialog, "multipleCourceLayout");
        waitFor(() -> classes.courceAdapter != null);
        // Five classes are seeded, and the campus name is shown in the row text.
        assertEquals(5, classes.recyclerView.getAdapter().getItemCount());
        assertTrue(text(rowWith(classes.recyclerView, "作文班")).contains("西區一校"));

        classes.spinnerTv.performClick();
        // Each spinner opens its own dialog, and `dialogView()` is assumed to return the newest
        // one.
        clickText(dialogView(), "西區一校");
        assertEquals(List.of("作文班"), names(classes.filterList));
        classes.spinnerTv.performClick();
        // Returning to all campuses before the name search shows that the campus and name filters
        // combine; `filterList` holds the rows that pass both.
        clickText(dialogView(), "全部校區");
        classes.searchEd.setText("美語");
        assertEquals(List.of("兒童美語A班"), names(classes.filterList));
        // Select-all acts on the filtered rows only, so just the one matching class becomes the
        // target.
        classes.selectAllTv.performClick();
        classes.doneTv.performClick();
        assertEquals("兒童美語A班", ((MessageAppendLayout) field(append, "layout")).targetListTv.getText().toString());
    }

    @Test
    public void parentAndStaffTabsFilterAndSwitchingClearsTheChoice() {
        MessageAppendActivity append = compose(loginFromHome("admin", "admin123"));
        chooseClass(append, "兒童美語A班");
        // This is the activity's own target list, and it is held across the rest of the test, so
        // the later asserts see the dialog's changes to it.
        List<MessageTarget> targets = field(append, "targetList");
        assertEquals(1, targets.size());

        MessageTargetDialog dialog = openTargets(append);
        ((View) field(dialog, "parentTv")).performClick();
        // Switching to the parents tab clears the earlier class choice at once, before anything is
        // confirmed.
        assertTrue(targets.isEmpty());
        ParentLayout parents = field(dialog, "parentLayout");
        waitFor(() -> parents.parentAdapter != null);
        assertEquals(3, parents.filterList.size());
        parents.searchEd.setText("李");
        assertEquals("李爸爸", parents.filterList.get(0).getParentName());
        // The search is cleared before the class spinner, so only the class filter decides the
        // next count.
        parents.searchEd.setText("");
        parents.spinnerTv.performClick();
        clickText(dialogView(), "數學先修班");
        // Filtering parents by class needs a server reply, hence the wait rather than a direct
        // assert.
        waitFor(() -> parents.filterList.size() == 1);
        assertEquals("王媽媽", parents.filterList.get(0).getParentName());
        parents.searchEd.setText("媽");
        // With the search on top of the class filter, the visible rows reduce to one name once the
        // row separators from `text` are removed.
        assertEquals("王媽媽", text(parents.recyclerView).replace("|", ""));

        ((View) field(dialog, "staffTv")).performClick();
        StaffLayout staff = field(dialog, "staffLayout");
        waitFor(() -> staff.staffAdapter != null);
        assertEquals("林老師", text(staff.recyclerView).replace("|", ""));
        staff.spinnerTv.performClick();
        clickText(dialogView(), "西區一校");
        // A campus change reloads staff from the server; the wait ends when only the one teacher
        // from that campus is left.
        waitFor(() -> staff.filterList.size() == 1 && staff.filterList.get(0).getUserName().equals("黃老師"));
        staff.searchEd.setText("老師");
        assertEquals("黃老師", text(staff.recyclerView).replace("|", ""));
        // Picking on the staff tab replaces the target list with one entry of type 3.
        clickText(staff.recyclerView, "黃老師");
        staff.doneTv.performClick();
        assertEquals(1, targets.size());
        assertEquals(3, targets.get(0).targetType);
        assertEquals("黃老師", ((MessageAppendLayout) field(append, "layout")).targetListTv.getText().toString());
    }

    @Test
    public void choosingAParentClassEmptiesTheListAtOnce() {
        // Twenty extra parents make the list long enough to scroll. Their child 102 is not in the
        // class chosen later, since only one parent remains after the filter.
        for (int i = 1; i <= 20; i++) { // more parents than the list shows at once
            State.Account a = new State.Account();
            a.userID = 300 + i;
            a.accountType = 3;
            a.account = "more" + i;
            a.parentInfoID = 300 + i;
            a.userName = "家長" + i;
            a.children.add(102L);
            server.state.accounts.add(a);
        }
        MessageTargetDialog dialog = openTargets(compose(loginFromHome("admin", "admin123")));
        ((View) field(dialog, "parentTv")).performClick();
        ParentLayout parents = field(dialog, "parentLayout");
        waitFor(() -> parents.parentAdapter != null);
        parents.spinnerTv.performClick();
        ((CourseDialog.ItemLayout) rowWith(find(dialogView(), RecyclerView.class), "數學先修班")).item.performClick();
        // The scroll comes before the class's parents arrive. The final check shows that none of
        // the earlier unfiltered rows remain and that no extra page was added.
        parents.recyclerView.scrollBy(0, 3000); // before the class's parents have come
        waitForReplies();
        assertEquals("王媽媽", text(parents.recyclerView).replace("|", ""));
    }

    @Test
    public void chosenParentsBringTheirClassTeachersAlong() {
        MessageAppendActivity append = compose(login("teacher1", "teach123"));
        MessageAppendLayout layout = field(append, "layout");
        layout.titleEd.setText("請假規定");
        layout.messageContentEd.setText("請假請先告知班導");
        MessageTargetDialog dialog = openTargets(append);
        ((View) field(dialog, "parentTv")).performClick();
        ParentLayout parents = field(dialog, "parentLayout");
        waitFor(() -> parents.parentAdapter != null);
        clickText(parents.recyclerView, "王媽媽");
        parents.doneTv.performClick();

        // Confirming parents opens a second step in the dialog to pick the teachers of those
        // parents' classes.
        ParentToStaffLayout teachers = find(dialogView(), ParentToStaffLayout.class);
        // Select-all and the search run while the teacher list is still empty. The later checks
        // show they select nothing and do not block the list that loads afterwards.
        teachers.selectAllTv.performClick(); // before the teachers have come
        teachers.searchEd.setText("陳");
        teachers.searchEd.setText("");
        waitFor(() -> teachers.staffAdapter != null);
        // Sorting makes the check independent of the order the server returns teachers in.
        assertEquals(List.of("林老師", "陳主任"), teachers.dataList.stream().map(t -> t.getUserName()).sorted().collect(Collectors.toList()));
        clickText(teachers.recyclerView, "陳主任");
        teachers.doneTv.performClick();
        // The target text joins the chosen parent and teacher names with a comma.
        assertEquals("王媽媽,陳主任", layout.targetListTv.getText().toString());

        pastClickGuard();
        layout.saveImg.performClick();
        waitFor(append::isFinishing);
        assertEquals(2, last().targetType);
        // Targets are stored as a parent entry (type 2, ID 201) followed by a staff entry (type 3,
        // ID 1). The message type follows the parent choice, and the staff pick reaches the admin
        // account.
        assertEquals(List.of("2:201", "3:1"), last().targetList.stream().map(t -> t.targetType + ":" + t.targetID).collect(Collectors.toList()));
        assertEquals(Set.of("parent1", "admin"), last().recipients);
    }

    @Test
    public void staffAnswerParentReplyWithNewMessageLinkedToTheOriginal() {
        MessageInfoNewActivity detail = open("teacher1", "teach123", "美語班戶外教學");
        MessageInfoNewLayout thread = field(detail, "layout");
        // Seeded message 1 is the thread opened above, and its first reply is the one being
        // answered.
        State.Reply reply = server.state.messages.get(1).replyList.get(0);
        ((MessageReplyAdapterLayout) row(thread.recyclerView, 0)).teacherImg.performClick();
        MessageAppendActivity append = (MessageAppendActivity) follow(detail);
        MessageAppendLayout layout = field(append, "layout");
        assertEquals("Re:美語班戶外教學", layout.titleEd.getText().toString());
        // The body starts with four empty lines, then a quoted header with the replier's name and
        // the reply's stored time, then the reply text.
        assertEquals("\n\n\n\n>>王媽媽於" + reply.replyDateTime + "\n收到，謝謝老師", layout.messageContentEd.getText().toString());
        assertEquals("王媽媽", layout.targetListTv.getText().toString());
        // The answer text is inserted at position 0, which keeps the quoted part below it.
        layout.messageContentEd.getText().insert(0, "記得帶水壺");

        pastClickGuard();
        layout.saveImg.performClick();
        waitFor(append::isFinishing);
        State.Message answer = last();
        // The answer stores the original message's ID as `originMessageID`, which drives the
        // back-link checked below.
        assertEquals(server.state.messages.get(1).campusMessageID, answer.originMessageID);
        assertEquals(2, answer.targetType);
        assertEquals(Set.of("parent1"), answer.recipients);
        // The answered reply is marked `isReply` on the server.
        assertTrue(reply.isReply);
        returnResult(append, detail);
        // The detail screen passes an OK result on after the compose result returns to it.
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());

        MessageInfoNewActivity got = open("parent1", "parent123", "Re:美語班戶外教學");
        MessageInfoNewLayout gotLayout = field(got, "layout");
        assertEquals(View.VISIBLE, gotLayout.backToOriginMessageIDTv.getVisibility());
        // The back-link opens the original message, which is shown with `contentLayout` hidden.
        gotLayout.backToOriginMessageIDTv.performClick();
        MessageInfoNewActivity origin = (MessageInfoNewActivity) follow(got);
        MessageInfoNewLayout originLayout = field(origin, "layout");
        waitFor(() -> "美語班戶外教學".equals(originLayout.msgTitleTv.getText().toString()));
        assertEquals(View.GONE, originLayout.contentLayout.getVisibility());
    }

    @Test
    public void staffCannotAnswerTheirOwnReply() {
        MessageInfoNewActivity detail = open("teacher1", "teach123", "美語班戶外教學");
        MessageInfoNewLayout thread = field(detail, "layout");
        pastClickGuard();
        thread.contentEd.setText("補充：集合時間八點");
        // The teacher first posts a reply of their own, which becomes row 1 once the list holds
        // two rows.
        thread.sendTv.performClick();
        waitFor(() -> thread.recyclerView.getAdapter().getItemCount() == 2);
        ((MessageReplyAdapterLayout) row(thread.recyclerView, 1)).teacherImg.performClick();
        // Answering one's own reply only shows a toast and starts no activity.
        assertEquals("不能對自己回覆", lastToast());
        assertNull(shadowOf(detail).getNextStartedActivity());
    }

    private static MessageAppendActivity compose(Activity inbox) {
        ((MessageLayout) field(inbox, "layout")).appendTv.performClick();
        // `follow` returns the activity the inbox started, cast to compose.
        return (MessageAppendActivity) follow(inbox);
    }

    private static MessageTargetDialog openTargets(MessageAppendActivity append) {
        ((MessageAppendLayout) field(append, "layout")).targetImg.performClick();
        waitForReplies(); // the class list loads when the dialog is made and again when it shows
        // The dialog is kept in the compose activity's field, so it can be read only after the
        // click has created it.
        return field(append, "messageTargetDialog");
    }

    private static void chooseClass(MessageAppendActivity append, String name) {
        MultipleCourceLayout classes = field(openTargets(append), "multipleCourceLayout");
        waitFor(() -> classes.courceAdapter != null);
        // `rowWith` finds the row by its visible text, so `name` must match a class name exactly.
        rowWith(classes.recyclerView, name).performClick();
        classes.doneTv.performClick();
    }

    private static List<String> names(List<com.solrerel.kaochiaoapp.bean.CourceInfoStruct> list) {
        // Keeps the list's order, so the asserts also check the filter's ordering.
        return list.stream().map(c -> c.getName()).collect(Collectors.toList());
    }

    /** Logs in and opens the message with the title from the inbox; returns it once loaded. */
    private MessageInfoNewActivity open(String account, String password, String title) {
        // Each call logs in afresh, so a test can switch accounts between checks.
        Activity inbox = login(account, password);
        MessageLayout list = field(inbox, "layout");
        // The row is clicked only once the inbox text contains the title, because the list loads
        // asynchronously.
        waitFor(() -> text(list.messageList.recyclerView).contains(title));
        rowWith(list.messageList.recyclerView, title).performClick();
        MessageInfoNewActivity detail = (MessageInfoNewActivity) follow(inbox);
        MessageInfoNewLayout layout = field(detail, "layout");
        // Returns only after the detail screen shows the title, so callers can read the thread
        // straight away.
        waitFor(() -> title.equals(layout.msgTitleTv.getText().toString()));
        return detail;
    }

    private State.Message last() {
        // New messages are appended to the stub's list, so the last entry is the newest save; at
        // least one message must exist.
        return server.state.messages.get(server.state.messages.size() - 1);
    }

    private static void pickTime(int hour, int minute) {
        // Assumes the time picker is the newest dialog, opened after `pickDate` confirmed the
        // date.
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the confirm callback, so the date label is updated before
        // the caller reads it.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
