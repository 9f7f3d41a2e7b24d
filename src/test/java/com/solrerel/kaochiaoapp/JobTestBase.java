package com.solrerel.kaochiaoapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

import com.lzy.okgo.OkGo;
import com.solrerel.kaochiaoapp.activity.home.HomeActivity;
import com.solrerel.kaochiaoapp.activity.login.LoginActivity;
import com.solrerel.kaochiaoapp.layout.login.LoginLayout;
import com.solrerel.kaochiaoapp.utils.ButtonUtils;
import com.solrerel.kaochiaoapp.utils.DataUtil;
import com.solrerel.kaochiaoapp.utils.QuestionDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** Shared set-up of the tests: the stub server from its seed, and ways to let the app run. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class JobTestBase {
    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(18080);
        server.reset();
    }

    /** UserUtil keeps the first SpInfo it makes; each test has a new app, so it starts without one. */
    @Before
    public void forgetCachedPreferences() throws Exception {
        Field cached = com.solrerel.kaochiaoapp.utils.UserUtil.class.getDeclaredField("spInfo");
        cached.setAccessible(true);
        cached.set(null, null);
    }

    /** Lets the requests a test left running answer now, so no reply lands in the next test. */
    @After
    public void drainRequests() {
        waitForReplies();
    }

    /** Waits until every request sent so far is answered and its reply handled. */
    protected static void waitForReplies() {
        okhttp3.Dispatcher calls = OkGo.getInstance().getOkHttpClient().dispatcher();
        waitFor(() -> calls.runningCallsCount() + calls.queuedCallsCount() == 0);
        settle(50);
    }

    /** Runs the main looper, with time for the server's replies, until cond holds (30 s at most). */
    protected static void waitFor(BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 30000;
        shadowOf(Looper.getMainLooper()).idle();
        while (!cond.getAsBoolean()) {
            if (System.currentTimeMillis() > end)
                throw new AssertionError("timed out waiting");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Lets pending requests finish: runs the looper for the given time. */
    protected static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    protected static String lastToast() {
        CharSequence text = ShadowToast.getTextOfLatestToast();
        return text == null ? null : text.toString();
    }

    protected static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Opens the screen the activity started last, as the system would. */
    protected static Activity follow(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null)
            throw new AssertionError("no activity started from " + from.getClass().getSimpleName());
        try {
            return open(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The view the screen set with setContentView. */
    @SuppressWarnings("unchecked")
    protected static <V extends View> V content(Activity activity) {
        return (V) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    /** Logs in through LoginActivity as a person would and returns the screen it opens. */
    protected Activity login(String account, String password) {
        LoginActivity login = open(LoginActivity.class, new Intent());
        shadowOf(login).clearNextStartedActivities(); // the started list is shared; only this login's start counts
        LoginLayout layout = content(login);
        layout.accountEd.setText(account);
        layout.passwordEd.setText(password);
        layout.loginBtn.performClick();
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        return follow(login);
    }

    /** The confirm dialog (QuestionDialog) showing now, or null. */
    protected static QuestionDialog question() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            View root = d.isShowing() ? d.getWindow().getDecorView() : null;
            QuestionDialog q = root == null ? null : find(root, QuestionDialog.class);
            if (q != null)
                return q;
        }
        return null;
    }

    /** The first view of the type in the tree, or null. */
    protected static <V extends View> V find(View root, Class<V> type) {
        if (type.isInstance(root))
            return type.cast(root);
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                V v = find(((ViewGroup) root).getChildAt(i), type);
                if (v != null)
                    return v;
            }
        return null;
    }

    /** Opens Home first, as the app starts, so the campus list the staff screens read is cached; then logs in. */
    protected Activity loginFromHome(String account, String password) {
        HomeActivity home = open(HomeActivity.class, new Intent());
        waitFor(() -> !DataUtil.getCampusList(RuntimeEnvironment.getApplication()).isEmpty());
        while (shadowOf(home).getNextStartedActivity() != null) {
            // Home asks for permissions first; the person grants nothing here
        }
        return login(account, password);
    }

    /** Waits out ButtonUtils' 3-second guard left by an earlier save, as a person would. */
    protected static void pastClickGuard() {
        long last = field(null, ButtonUtils.class, "lastClickTime");
        settle(Math.max(0, last + 3100 - System.currentTimeMillis()));
    }

    /** Reads a field the screen keeps to itself, such as its layout. */
    protected static <T> T field(Object owner, String name) {
        return field(owner, owner.getClass(), name);
    }

    @SuppressWarnings("unchecked")
    private static <T> T field(Object owner, Class<?> type, String name) {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return (T) f.get(owner);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("no field " + name);
    }

    /** The row at a list position, laid out as the screen would show it. */
    protected static View row(RecyclerView rv, int position) {
        lay(rv);
        RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(position);
        if (holder == null)
            throw new AssertionError("no row " + position);
        return holder.itemView;
    }

    private static void lay(RecyclerView rv) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1080, rv.getMeasuredHeight());
    }

    /** The shown row of a list whose texts contain the given one. */
    protected static View rowWith(RecyclerView rv, String part) {
        lay(rv);
        for (int i = 0; i < rv.getChildCount(); i++)
            if (text(rv.getChildAt(i)).contains(part))
                return rv.getChildAt(i);
        throw new AssertionError("no row with " + part + " in " + text(rv));
    }

    /** The content of the dialog shown last. */
    protected static View dialogView() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing())
            throw new AssertionError("no dialog shown");
        return dialog.getWindow().getDecorView();
    }

    /** Sets a date in the date picker shown last and confirms it (month 1-12). */
    protected static void pickDate(int year, int month, int day) {
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month - 1, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Hands the result a finished screen set back to the screen that started it, as the system does. */
    protected static void returnResult(Activity from, Activity to) {
        if (!from.isFinishing())
            throw new AssertionError(from.getClass().getSimpleName() + " did not finish");
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts a view shows, visible ones only, joined by "|". */
    protected static String text(View view) {
        if (view.getVisibility() != View.VISIBLE)
            return "";
        StringBuilder sb = new StringBuilder();
        if (view instanceof TextView)
            sb.append(((TextView) view).getText()).append('|');
        if (view instanceof RecyclerView)
            lay((RecyclerView) view);
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                sb.append(text(((ViewGroup) view).getChildAt(i)));
        return sb.toString();
    }

    /** Taps the visible text under root that, trimmed, is the given one (the tap reaches its clickable parent). */
    protected static void clickText(View root, String label) {
        View found = find(root, label);
        if (found == null)
            throw new AssertionError("no \"" + label + "\" on screen");
        while (!found.hasOnClickListeners() && found.getParent() instanceof View)
            found = (View) found.getParent();
        found.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View find(View view, String label) {
        if (view.getVisibility() != View.VISIBLE)
            return null;
        if (view instanceof TextView && ((TextView) view).getText().toString().trim().equals(label))
            return view;
        if (view instanceof RecyclerView)
            lay((RecyclerView) view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), label);
            if (found != null)
                return found;
        }
        return null;
    }

    /** The drawer menu of a drawer screen. */
    protected static android.view.Menu drawerMenu(Activity screen) {
        return find(screen.getWindow().getDecorView(), NavigationView.class).getMenu();
    }

    /** Taps a drawer entry (R.id.menu_*) as a person would. */
    protected static void tapMenu(Activity screen, int itemId) {
        drawerMenu(screen).performIdentifierAction(itemId, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
