/*
 * Runs the app from a plain main method. main starts ShopServer, publishes its address as the
 * shop.server property, runs Screen through JUnitCore so Robolectric sets up the Android
 * environment, prints any failure traces, stops the server and exits with 0 or 1. Screen.show
 * starts the launcher activity and calls follow(), which relies on settle() to pump the main
 * looper while watching for newly started activities. Optionally clicks a view and follows again,
 * then prints the view tree and writes a PNG.
 */
package com.calrabex.dev;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.view.PixelCopy;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.calrabex.shopserver.ShopServer;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: brings up the stand-in shop server, points the app at it (shop.server) and runs the launcher
 * activity on Robolectric, following the activities it starts; prints the visible view tree and, with
 * -Dapp.png=FILE, saves a PNG of the window. -Dapp.click=ID_NAME clicks that view first.
 *   mvn -q test-compile exec:exec@run-app -Dapp.png=screen.png
 */
public final class RunApp {
    public static void main(String[] args) throws Exception {
        // The property is set before the test runs, so it is already in place when the app starts
        // inside Robolectric.
        System.setProperty("shop.server", ShopServer.start());
        Result r = new JUnitCore().run(Screen.class);
        r.getFailures().forEach(f -> System.err.println(f.getTrace()));
        ShopServer.stop();
        // Exit code 1 when any failure was recorded, so the calling build step reports the run as
        // failed.
        System.exit(r.wasSuccessful() ? 0 : 1);
    }

    /** Idles the main looper for about the given time, so that timers and replies from other threads land. */
    public static void settle(long millis) throws InterruptedException {
        // The do-while idles at least once even when millis is 0; for settle(100) the looper is
        // idled at about 0, 50 and 100 ms.
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            // The sleep lets other threads post their replies, which the next idle then runs.
            Thread.sleep(50);
        } while (System.currentTimeMillis() < end);
        // This final idle runs whatever was posted during the last sleep.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Follows the activities that the given one starts, for up to the given time; returns the last. */
    public static Activity follow(Activity activity, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        // Keeps polling until the time runs out even after finding an activity, so a chain such as
        // splash then home is followed to its end.
        while (System.currentTimeMillis() < end) {
            settle(100);
            // Only one started intent is taken per round; an intent without an explicit component
            // would fail at getComponent().
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                @SuppressWarnings("unchecked")
                Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
                // setup() creates, starts and resumes the next activity; the previous one is
                // neither finished nor destroyed here.
                activity = Robolectric.buildActivity(cls, next).setup().get();
            }
        }
        return activity;
    }

    /**
     * Native graphics mode lets PixelCopy and drawing produce real pixels; the qualifiers fix the
     * screen at 360x640 dp at xhdpi (density 2), so 720x1280 px.
     */
    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public static class Screen {
        @Test
        public void show() throws Exception {
            Context app = RuntimeEnvironment.getApplication();
            // The launcher intent comes from the manifest; it is null when no launcher activity
            // exists, which would fail on the next line.
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls =
                    (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
            Activity activity = follow(Robolectric.buildActivity(cls, launch).setup().get(), 4000);

            // An empty value, the default, means no click.
            String click = System.getProperty("app.click", "");
            if (!click.isEmpty()) {
                // getIdentifier returns 0 for an unknown name, and then findViewById gives null
                // and performClick throws.
                int id = activity.getResources().getIdentifier(click, "id", app.getPackageName());
                activity.findViewById(id).performClick();
                activity = follow(activity, 1500);
            }

            View root = activity.getWindow().getDecorView();
            System.out.println("Activity " + activity.getClass().getName() + " (" + root.getWidth() + "x" + root.getHeight() + " px)");
            dump(root, "  ");

            String png = System.getProperty("app.png", "");
            if (!png.isEmpty()) {
                Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
                // PixelCopy renders through the native hardware renderer; plain View.draw(Canvas) is the fallback
                int[] copy = {-1};
                // copy[0] starts at -1, so a callback that never runs counts as a failure; idling
                // the main looper delivers the callback posted to this handler.
                PixelCopy.request(activity.getWindow(), bmp, r -> copy[0] = r, new Handler(Looper.getMainLooper()));
                shadowOf(Looper.getMainLooper()).idle();
                // On failure the view tree is drawn in software into the same bitmap.
                if (copy[0] != PixelCopy.SUCCESS) {
                    root.draw(new Canvas(bmp));
                }
                try (FileOutputStream out = new FileOutputStream(png)) {
                    // PNG is lossless, so Android ignores the quality value of 100.
                    bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                System.out.println("Saved " + png);
            }
        }

        private static void dump(View v, String indent) {
            // Views that are invisible or gone are skipped together with all their children.
            if (v.getVisibility() != View.VISIBLE) return;
            // Only ids above 0 are named, which excludes View.NO_ID (-1).
            String id = v.getId() > 0 ? " #" + name(v) : "";
            // Also covers TextView subclasses such as Button and EditText.
            String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
            System.out.println(indent + v.getClass().getSimpleName() + id + text
                    + " [" + v.getLeft() + "," + v.getTop() + " " + v.getWidth() + "x" + v.getHeight() + "]");
            if (v instanceof ViewGroup) {
                ViewGroup g = (ViewGroup) v;
                for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), indent + "  ");
            }
        }

        private static String name(View v) {
            try {
                return v.getResources().getResourceEntryName(v.getId());
            } catch (RuntimeException e) {
                return String.valueOf(v.getId());
            }
        }
    }
}
