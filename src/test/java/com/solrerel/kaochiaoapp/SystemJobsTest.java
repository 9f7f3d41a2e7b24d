/*
 * Checks what is reached from System settings, each test entering through settings(), which logs
 * in and follows the drawer's system item. Confirmation prompts go through question(), and the
 * cancel button is often tried first to show that it changes nothing. Results are read from the
 * stub server's state, the app's SpInfo preferences, the public Documents folder and a WebView's
 * last loaded data.
 */
package com.solrerel.kaochiaoapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.webkit.WebView;

import com.solrerel.kaochiaoapp.activity.home.HomeInfoActivity;
import com.solrerel.kaochiaoapp.activity.login.LoginActivity;
import com.solrerel.kaochiaoapp.layout.home.HomeInfoLayout;
import com.solrerel.kaochiaoapp.layout.system.QuestionLayout;
import com.solrerel.kaochiaoapp.layout.system.SystemSettingLayout;
import com.solrerel.kaochiaoapp.utils.SpInfo;

import org.junit.Test;

import java.io.File;

/** Delete my account, clear temporary files, the FAQ; all from System settings. */
public class SystemJobsTest extends JobTestBase {

    @Test
    public void deleteAccountThenNextRequestLogsOut() {
        Activity system = settings("parent3", "parent789");
        SystemSettingLayout layout = field(system, "layout");
        layout.deleteLayout.performClick();
        question().cancelTv.performClick();
        layout.deleteLayout.performClick();
        assertEquals("您是否確定要刪除帳號?", question().contentTv.getText().toString());
        question().okTv.performClick();
        waitFor(() -> "帳號已刪除".equals(lastToast()));
        assertNull(server.state.account("parent3"));
        // Deleting the account does not log out locally: isLogin is still true until the next
        // request.
        assertTrue(new SpInfo(system).getBoolean("isLogin"));

        layout.relativeLayout2.performClick();
        // The screen opened here sends a request for the deleted account. Its 401 answer clears
        // isLogin and account, then starts LoginActivity with FLAG_ACTIVITY_CLEAR_TASK.
        Activity preference = follow(system);
        // The 401 logs out on OkHttp's thread, so wait until Login is started there.
        waitFor(() -> {
            Intent started = shadowOf(preference).peekNextStartedActivity();
            return started != null && LoginActivity.class.getName().equals(started.getComponent().getClassName());
        });
        assertFalse(new SpInfo(system).getBoolean("isLogin"));
        assertEquals("", new SpInfo(system).getString("account"));
        Intent next = shadowOf(preference).getNextStartedActivity();
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    @Test
    public void clearTemporaryFilesAfterConfirm() throws Exception {
        Activity system = settings("teacher1", "teach123");
        SystemSettingLayout layout = field(system, "layout");
        File documents = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS);
        documents.mkdirs();
        // A photo file placed in the public Documents folder, where confirming the clear must
        // delete it and cancelling must keep it.
        File photo = new File(documents, "1700000000000.jpg");
        assertTrue(photo.createNewFile());

        layout.relativeLayout5.performClick();
        question().cancelTv.performClick();
        assertTrue(photo.exists());

        layout.relativeLayout5.performClick();
        question().okTv.performClick();
        assertFalse(photo.exists());
        assertEquals("清除完成", lastToast());
    }

    @Test
    public void faqForParentsAndForStaff() {
        // Each row holds an account, its password, a question that must appear in that account's
        // FAQ, and one that must not.
        String[][] cases = {{"parent1", "parent123", "如何簽閱成績？", "如何點名？"}, {"teacher1", "teach123", "如何點名？", "如何簽閱成績？"}};
        for (String[] c : cases) {
            Activity system = settings(c[0], c[1]);
            ((SystemSettingLayout) field(system, "layout")).relativeLayout3.performClick();
            Activity faq = follow(system);
            QuestionLayout list = field(faq, "layout");
            waitFor(() -> list.recyclerView.getAdapter() != null);
            assertTrue(text(list.recyclerView).contains(c[2]));
            assertFalse(text(list.recyclerView).contains(c[3]));

            rowWith(list.recyclerView, c[2]).performClick();
            HomeInfoActivity entry = (HomeInfoActivity) follow(faq);
            HomeInfoLayout page = field(entry, "layout");
            assertEquals("Q & A", page.headerTv.getText().toString());
            assertEquals(c[2], page.question_aboutMeTv.getText().toString());
            waitFor(() -> html(page.activity_aboutMeTv) != null);
            // Maps each title to its questionID in the stub server; the page's HTML must equal
            // that question's questionContent.
            String id = c[2].equals("如何點名？") ? "3" : "1";
            assertEquals(server.state.questions.stream().filter(q -> q.get("questionID").getAsString().equals(id))
                    .findFirst().get().get("questionContent").getAsString(), html(page.activity_aboutMeTv));
        }
    }

    /** Logs in and opens System settings from the drawer. */
    private Activity settings(String account, String password) {
        Activity messages = login(account, password);
        tapMenu(messages, R.id.menu_system);
        return follow(messages);
    }

    /**
     * Returns null until the WebView has loaded data, which is what the wait above relies on.
     */
    private static String html(WebView web) {
        return shadowOf(web).getLastLoadData() == null ? null : shadowOf(web).getLastLoadData().data;
    }
}
