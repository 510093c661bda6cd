/*
 * Starts the app the way a launch would, under Robolectric and against the stub server, and prints
 * the screen it lands on. It finds the launcher activity through the package manager and builds
 * it, then lets the splash's queued work run. The activity the splash starts is not started by the
 * framework: its intent is read back from the splash's shadow and built by hand, and that screen's
 * visible text is printed.
 */
package com.galbevan.operator;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import stub.server.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command: the manifest's launcher activity with its Application, against the stand-in servers;
 * prints the screen it lands on. Not part of the test run (run it with -Dtest=StartApp).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        StubServer.ensureStarted();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        System.out.println("Application: " + RuntimeEnvironment.getApplication().getClass().getName());
        System.out.println("Launcher: " + launch.getComponent().getClassName());
        Activity splash = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        // This pause is real time, which gives background threads a moment; idleFor below only
        // moves the paused main looper's clock forward by three seconds.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Null if the splash started nothing within those three seconds, and then the next line
        // throws.
        Intent next = shadowOf(splash).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Landed on: " + screen.getClass().getName());
        print(screen.getWindow().getDecorView(), "  ");
    }

    private static void print(View view, String indent) {
        // A hidden or gone view ends the walk for its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // Empty views without a hint print nothing; an empty field with the hint "Phone"
            // prints as [Phone].
            if (text.length() > 0 || text.getHint() != null) {
                System.out.println(indent + view.getClass().getSimpleName() + ": "
                        + (text.length() > 0 ? text.getText() : "[" + text.getHint() + "]"));
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Children keep the same indent, so the output is one flat list in tree order.
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
