/*
 * Drives the launcher activity and the push-message service under Robolectric and checks where
 * each one leads. A launch with no extras, or with incomplete notification extras, makes
 * MainActivity start HomeActivity after a delay. A type plus a key routes straight to that type's
 * screen, passing the key on as fcmkey and the type as fcmtype. For pushes, push builds the data
 * intent the service receives, and notifications reads back what the service posted through the
 * shadow NotificationManager. A notification appears after a login from JobTestBase, and none
 * appears while logged out.
 */
package com.solrerel.kaochiaoapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import com.solrerel.kaochiaoapp.activity.home.HomeActivity;
import com.solrerel.kaochiaoapp.activity.message.MessageInfoNewActivity;
import com.solrerel.kaochiaoapp.activity.parentgrades.ParentGrades;
import com.solrerel.kaochiaoapp.activity.parentrollcall.ParentRollCall;
import com.solrerel.kaochiaoapp.activity.parentstay.ParentStay;
import com.solrerel.kaochiaoapp.fcm.MyMessagingService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

public class MainActivityTest extends JobTestBase {

    @Test
    public void launcherOpensHome() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Advances the main looper 600 ms so the delayed start of the home screen has run; without
        // this, getNextStartedActivity would have nothing to return yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void notificationExtrasRouteByType() {
        // Each pair is a notification type and the class name of the activity it must open; the
        // same key, 42, travels with every route.
        String[][] routes = {{"message", MessageInfoNewActivity.class.getName()},
                {"stay", ParentStay.class.getName()}, {"rollcall", ParentRollCall.class.getName()},
                {"exam", ParentGrades.class.getName()}};
        for (String[] route : routes) {
            Intent tap = new Intent().putExtra("type", route[0]).putExtra("key", "42");
            // Builds a fresh MainActivity for each route from the tapped intent; the started
            // intent is read right after setup, with no extra idling.
            MainActivity main = Robolectric.buildActivity(MainActivity.class, tap).setup().get();
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals(route[1], next.getComponent().getClassName());
            assertEquals("42", next.getStringExtra("fcmkey"));
            assertEquals(route[0], next.getStringExtra("fcmtype"));
        }
    }

    @Test
    public void notificationWithoutTypeOrKeyOpensHome() {
        // The intent has a type but no key, so it is treated like a plain launch and falls through
        // to the home screen after the same delay.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("type", "stay")).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(HomeActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pushWhileLoggedInPostsNotificationOpeningItsScreen() {
        login("parent1", "parent123");
        // The grades push type is spelled grades here, while the tap-routing test uses exam; both
        // end at ParentGrades.
        String[][] routes = {{"message", MessageInfoNewActivity.class.getName()},
                {"stay", ParentStay.class.getName()}, {"rollcall", ParentRollCall.class.getName()},
                {"grades", ParentGrades.class.getName()}};
        for (String[] route : routes) {
            push(route[0], "7");
            Notification posted = null;
            // Picks the posted notification whose body text equals the type, since push puts the
            // type in the body; if several match, the last one wins.
            for (Notification n : shadowOf(notifications()).getAllNotifications())
                if (route[0].equals(n.extras.getString(Notification.EXTRA_TEXT)))
                    posted = n;
            assertEquals("新通知", posted.extras.getString(Notification.EXTRA_TITLE));
            // The content intent is the PendingIntent the notification fires; its saved intent
            // names the target screen and carries the key.
            Intent target = shadowOf(posted.contentIntent).getSavedIntent();
            assertEquals(route[1], target.getComponent().getClassName());
            assertEquals("7", target.getStringExtra("fcmkey"));
        }
    }

    @Test
    public void pushWhileLoggedOutPostsNothing() {
        push("message", "7");
        assertTrue(shadowOf(notifications()).getAllNotifications().isEmpty());
    }

    /** A data message as the push service hands it to the app. */
    private static void push(String type, String key) {
        Intent data = new Intent().putExtra("title", "新通知").putExtra("body", type).putExtra("type", type).putExtra("key", key);
        // startCommand, with flags 0 and start id 1, hands the data intent to the service's start
        // handling synchronously, so the notification exists as soon as this returns.
        Robolectric.buildService(MyMessagingService.class, data).create().startCommand(0, 1);
    }

    private static NotificationManager notifications() {
        return RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
    }
}
