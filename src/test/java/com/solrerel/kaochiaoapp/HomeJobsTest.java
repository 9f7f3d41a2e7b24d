/*
 * Tests the Home flow against the stub server: the version prompt, the Home lists for a logged-out
 * and then a logged-in user, and the info pages that open from the slider, the campus list and the
 * course grid. Each test opens real activities through JobTestBase, waits on the main looper until
 * the asynchronously filled views are ready, then taps views and reads the Intent each screen
 * starts. The private helpers lay out lists and pagers at a fixed size so that they create child
 * views, and read the HTML a WebView was given.
 */
package com.solrerel.kaochiaoapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.solrerel.freelayout.FreeLayout;
import com.solrerel.kaochiaoapp.activity.home.HomeActivity;
import com.solrerel.kaochiaoapp.activity.home.HomeInfoActivity;
import com.solrerel.kaochiaoapp.activity.login.LoginActivity;
import com.solrerel.kaochiaoapp.activity.message.MessageActivity;
import com.solrerel.kaochiaoapp.adapter.home.HomeCampusAdapter;
import com.solrerel.kaochiaoapp.adapter.home.HomeCourceAdapter;
import com.solrerel.kaochiaoapp.layout.home.HomeInfoLayout;
import com.solrerel.kaochiaoapp.layout.home.HomeLayout;
import com.solrerel.kaochiaoapp.utils.QuestionDialog;
import com.solrerel.kaochiaoapp.utils.photoselecter.PhotoViewerActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

/** Version check, browsing Home, the activity, campus and course pages. */
public class HomeJobsTest extends JobTestBase {

    @Test
    public void versionCheckPromptsOnlyWhenMajorOrMinorDiffer() {
        // With the server at 2.94 the test expects no dialog, so it runs the looper for a fixed
        // 500 ms with settle; waitFor would only wait for a condition to become true, not prove
        // that it stays false.
        server.state.appVersion = "2.94";
        open(LoginActivity.class, new Intent());
        settle(500);
        assertNull(question());

        server.state.appVersion = "2.95";
        open(HomeActivity.class, new Intent());
        // The prompt appears only after the version reply arrives, so the test polls until a
        // QuestionDialog is showing.
        waitFor(() -> question() != null);
        QuestionDialog prompt = question();
        assertEquals("有新版本", prompt.contentTv.getText().toString());
        // A visible cancel button means the user may skip this update; tapping it closes the
        // prompt before the next case.
        assertEquals(View.VISIBLE, prompt.cancelTv.getVisibility());
        prompt.cancelTv.performClick();

        // A new major number hides the cancel button, so OK is the only way out of the prompt.
        server.state.appVersion = "3.0";
        Activity login = open(LoginActivity.class, new Intent());
        waitFor(() -> question() != null);
        assertEquals(View.GONE, question().cancelTv.getVisibility());
        question().okTv.performClick();
        // OK starts a view Intent for the app's store page; its data string is the full store URL.
        Intent store = shadowOf(login).getNextStartedActivity();
        assertEquals("https://play.google.com/store/apps/details?id=com.solrerel.kaochiaoapp", store.getDataString());
    }

    @Test
    public void browseHomeLoggedOutThenLoggedIn() {
        HomeActivity home = open(HomeActivity.class, new Intent());
        HomeLayout layout = field(home, "layout");
        // The slider, campus and course adapters are set only after server replies, so all three
        // are awaited before any of them is read.
        waitFor(() -> layout.cource_recyclerView.getAdapter() != null && layout.campus_recyclerView.getAdapter() != null
                && layout.viewPager.getAdapter() != null);
        // The slider has one page per seeded activity.
        assertEquals(server.state.activities.size(), layout.viewPager.getAdapter().getCount());
        HomeCampusAdapter.ViewHolder campus = holder(layout.campus_recyclerView, 1);
        assertEquals("西區一校", campus.schoolTv.getText().toString());
        assertEquals(4, layout.campus_recyclerView.getAdapter().getItemCount());
        HomeCourceAdapter.ViewHolder page = holder(layout.cource_recyclerView, 0);
        assertEquals("南屯校", page.schoolList.get(0).getText().toString());
        assertEquals("兒童美語", page.freeTextViewList.get(0).getText().toString());
        // With the seed data the fourth cell of the first course page is hidden but still takes
        // its space (INVISIBLE, not GONE).
        assertEquals(View.INVISIBLE, page.layoutList.get(3).getVisibility());

        DrawerLayout drawer = content(home);
        // While logged out the start drawer is locked closed.
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawer.getDrawerLockMode(GravityCompat.START));
        layout.msgBtn.performClick();
        // Tapping the message button while logged out leads to Login.
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // The started-activity list is shared across activities, so leftovers are cleared before
        // logging in.
        shadowOf(home).clearNextStartedActivities();
        login("parent1", "parent123");
        // A new HomeActivity is opened because it reads the login state when it is created; the
        // old one stays as it was.
        HomeActivity again = open(HomeActivity.class, new Intent());
        drawer = content(again);
        assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, drawer.getDrawerLockMode(GravityCompat.START));
        ((HomeLayout) field(again, "layout")).msgBtn.performClick();
        assertEquals(MessageActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void activityCampusAndCoursePagesFromHome() {
        // A dialer and a browser on the device.
        ComponentName other = new ComponentName("other.app", "other.app.Main");
        // Registers an outside activity for dial tel: and view http Intents so that these implicit
        // Intents resolve; implicit starts match only filters that carry CATEGORY_DEFAULT.
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        pm.addActivityIfNotPresent(other);
        IntentFilter dial = new IntentFilter(Intent.ACTION_DIAL);
        dial.addDataScheme("tel");
        IntentFilter view = new IntentFilter(Intent.ACTION_VIEW);
        view.addDataScheme("http");
        view.addCategory(Intent.CATEGORY_DEFAULT);
        dial.addCategory(Intent.CATEGORY_DEFAULT);
        pm.addIntentFilterForActivity(other, dial);
        pm.addIntentFilterForActivity(other, view);
        HomeActivity home = open(HomeActivity.class, new Intent());
        HomeLayout layout = field(home, "layout");
        waitFor(() -> layout.cource_recyclerView.getAdapter() != null && layout.campus_recyclerView.getAdapter() != null
                && layout.viewPager.getAdapter() != null);

        // The activity from the slider: title, HTML text, and a picture opens the viewer.
        laidOut(layout.viewPager);
        ((ViewGroup) layout.viewPager.getChildAt(0)).getChildAt(0).performClick();
        // follow opens the HomeInfoActivity that the slider tap started, with the same Intent.
        HomeInfoActivity info = (HomeInfoActivity) follow(home);
        HomeInfoLayout page = field(info, "layout");
        assertEquals("暑期夏令營", page.activity_titleTv.getText().toString());
        // The description reaches the WebView through loadData after a reply, so the test polls
        // html until some data is there.
        waitFor(() -> html(page.activity_aboutMeTv) != null);
        assertTrue(html(page.activity_aboutMeTv).contains("七月開課"));
        // The pager inside the info page has no child pages until it is measured and laid out;
        // page 1 holds the second picture.
        laidOut(page.viewPager);
        ((ViewGroup) page.viewPager.getChildAt(1)).getChildAt(0).performClick();
        Intent viewer = shadowOf(info).getNextStartedActivity();
        assertEquals(PhotoViewerActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals("activity2.png", viewer.getStringArrayListExtra("filelist").get(0));
        // The viewer gets the file list and the useInternet flag, which tells it to load the
        // pictures from the network.
        assertTrue(viewer.getBooleanExtra("useInternet", false));

        // The campus: address opens the map, phone the dialer, and the sign-up link.
        holder(layout.campus_recyclerView, 0).itemView.performClick();
        // home's started list now holds the campus tap's Intent, because the earlier ones have
        // already been taken by follow and getNextStartedActivity.
        info = (HomeInfoActivity) follow(home);
        HomeInfoLayout campus = field(info, "layout");
        assertEquals("南屯校", campus.headerTv.getText().toString());
        waitFor(() -> html(campus.school_aboutMeTv) != null);
        assertTrue(html(campus.school_aboutMeTv).contains("小班教學"));
        campus.school_telTv.performClick();
        // The dial Intent's data is "tel:" followed by the text that the phone field shows.
        assertEquals("tel:" + campus.school_telTv.getText(), shadowOf(info).getNextStartedActivity().getDataString());
        campus.school_addrTv.performClick();
        // Only the start of the map URL is checked; the rest is built from the address.
        assertTrue(shadowOf(info).getNextStartedActivity().getDataString().startsWith("http://maps.google.com.tw/maps"));
        campus.signupImg.performClick();
        assertEquals("https://enroll.example.org/nantun", shadowOf(info).getNextStartedActivity().getDataString());

        // The course from the grid: header from its title, and its HTML text.
        HomeCourceAdapter.ViewHolder grid = holder(layout.cource_recyclerView, 0);
        // Cell 1 of the first grid page is a different course from cell 0.
        grid.layoutList.get(1).performClick();
        info = (HomeInfoActivity) follow(home);
        HomeInfoLayout course = field(info, "layout");
        // The header joins the campus name and the course title with a space.
        assertEquals("西區一校 數學先修", course.headerTv.getText().toString());
        assertEquals("04-2371-0002", course.course_telTv.getText().toString());
        waitFor(() -> html(course.course_aboutMeTv) != null);
        assertTrue(html(course.course_aboutMeTv).contains("國小數學先修"));
        // The message button is hidden on a course page.
        assertEquals(View.GONE, course.msgBtn.getVisibility());
    }

    @Test
    public void campusWithoutEnrollUrlHasNoSignUp() {
        HomeActivity home = open(HomeActivity.class, new Intent());
        HomeLayout layout = field(home, "layout");
        waitFor(() -> layout.campus_recyclerView.getAdapter() != null);
        // Position 3 is the seeded campus that has no enroll URL.
        holder(layout.campus_recyclerView, 3).itemView.performClick();
        HomeInfoLayout campus = field(follow(home), "layout");
        assertEquals("西屯校", campus.headerTv.getText().toString());
        assertEquals(View.GONE, campus.signupImg.getVisibility());
    }

    /**
     * Returns the data passed to the WebView's last loadData call, or null if loadData was never
     * called, which is the condition that waitFor polls.
     */
    private static String html(WebView web) {
        return shadowOf(web).getLastLoadData() == null ? null : shadowOf(web).getLastLoadData().data;
    }

    private static void laidOut(View view) {
        // Measures at exactly 720 by 1280 and lays out at that size so that pagers and lists
        // create their child views off screen.
        view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 720, 1280);
    }

    @SuppressWarnings("unchecked")
    private static <H extends RecyclerView.ViewHolder> H holder(RecyclerView list, int position) {
        // The first layout gives the list a size; scrollToPosition takes effect only at the next
        // layout, so a second layout is needed before the holder can be found.
        laidOut(list);
        list.scrollToPosition(position);
        laidOut(list);
        // The cast is unchecked: a caller that asks for the wrong holder type fails with a
        // ClassCastException where it uses the result.
        H holder = (H) list.findViewHolderForAdapterPosition(position);
        assertNotNull(holder);
        return holder;
    }

    @Test
    public void aSpacerSetLaterPutsTheViewBelowAndRightOfIt() {
        FreeLayout screen = new FreeLayout(RuntimeEnvironment.getApplication());
        View tile = screen.addFreeView(new View(RuntimeEnvironment.getApplication()), 100, 100);
        // setFreeView with an offset of 540 by 270 inserts a spacer as child 0. The test checks
        // that the tile's left and top edges equal the spacer's width and height after a 1080 by
        // 1920 layout.
        screen.setFreeView(tile, 540, 270, 100, 100);
        screen.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 1080, 1920);
        View spacer = screen.getChildAt(0);
        assertTrue(spacer.getWidth() > 0);
        assertEquals(spacer.getWidth(), tile.getLeft());
        assertEquals(spacer.getHeight(), tile.getTop());
    }
}
