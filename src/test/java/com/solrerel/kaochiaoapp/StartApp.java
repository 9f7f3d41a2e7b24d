/*
 * Drives one launch of the app under Robolectric on a 360 by 640 dp, extra-high-density screen
 * with native graphics. MainActivity is built from the launcher intent, and the activity it starts
 * is then built from that same started intent. Only after several rounds of sleeping and idling is
 * that second activity's decor view walked for text and drawn. The order matters: the started
 * intent exists only once MainActivity's looper work has run, and the bitmap needs a window that
 * already has a size.
 */
package com.solrerel.kaochiaoapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The app's start on its host here, Robolectric: launches MainActivity as the launcher intent
 * does, runs the main looper until the next screen has opened and loaded, prints the texts on
 * screen and writes target/start.png. Not a test: run it with `mvn test -Dtest=StartApp`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.solrerel.kaochiaoapp", MainActivity.class.getName());
        Activity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        // Runs main-looper tasks due within one second of fake time, so work MainActivity posts
        // with a delay up to that long also fires. If nothing was started by then, next is null
        // and the following line throws a NullPointerException.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent next = shadowOf(main).getNextStartedActivity();
        // The class name is taken from the started intent, and asSubclass throws a
        // ClassCastException if it is not an Activity. Passing next along gives the screen the
        // same extras MainActivity put in.
        Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                .asSubclass(Activity.class), next).setup().get();
        // Real sleeps let background threads finish, and each idle runs what they posted to the
        // main looper; 50 rounds of 100 ms give them about five seconds.
        for (int i = 0; i < 50; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        View root = screen.getWindow().getDecorView();
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        printTexts(root);
        // A decor view that was never measured has a width or height of 0, and createBitmap then
        // throws an IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/start.png");
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Wrote " + png.getAbsolutePath());
    }

    /**
     * Prints in depth-first order, one indented line per non-empty text. A view that is not
     * VISIBLE is skipped together with its whole subtree, even if some children are visible
     * themselves.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE)
            return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            System.out.println("  " + ((TextView) view).getText());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                printTexts(((ViewGroup) view).getChildAt(i));
    }
}
