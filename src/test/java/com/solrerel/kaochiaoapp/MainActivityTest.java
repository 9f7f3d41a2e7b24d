package com.solrerel.kaochiaoapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.solrerel.kaochiaoapp.activity.home.HomeActivity;
import com.solrerel.kaochiaoapp.activity.message.MessageInfoNewActivity;
import com.solrerel.kaochiaoapp.activity.parentgrades.ParentGrades;
import com.solrerel.kaochiaoapp.activity.parentrollcall.ParentRollCall;
import com.solrerel.kaochiaoapp.activity.parentstay.ParentStay;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

public class MainActivityTest extends JobTestBase {

    @Test
    public void launcherOpensHome() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void notificationExtrasRouteByType() {
        String[][] routes = {{"message", MessageInfoNewActivity.class.getName()},
                {"stay", ParentStay.class.getName()}, {"rollcall", ParentRollCall.class.getName()},
                {"exam", ParentGrades.class.getName()}};
        for (String[] route : routes) {
            Intent tap = new Intent().putExtra("type", route[0]).putExtra("key", "42");
            MainActivity main = Robolectric.buildActivity(MainActivity.class, tap).setup().get();
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals(route[1], next.getComponent().getClassName());
            assertEquals("42", next.getStringExtra("fcmkey"));
            assertEquals(route[0], next.getStringExtra("fcmtype"));
        }
    }
}
