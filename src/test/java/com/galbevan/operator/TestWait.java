package com.galbevan.operator;

import android.os.Looper;

import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * Under Robolectric's paused looper: idles the main looper while a request is in flight, until its callback ran
 * (500 rounds of 20 ms at most).
 */
public final class TestWait {

    private TestWait() {
    }

    public static void until(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (holds(condition)) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("condition not met");
    }

    /** The condition's value; false while a view it reads is not there yet (a loading view may stand in its place). */
    public static boolean holds(Callable<Boolean> condition) throws Exception {
        try {
            return condition.call();
        } catch (NullPointerException notYet) {
            return false;
        }
    }
}
