package com.galbevan.operator;

import android.os.Looper;

import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Under Robolectric's paused looper: idles the main looper while a request is in flight, until its callback ran
 * (until: 500 rounds of 20 ms at most; forUpTo: a time bound of the caller's).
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

    /** Runs the main looper (and its frames) in 20 ms steps until the condition holds, failing after millis. */
    public static void forUpTo(long millis, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (!holds(condition)) {
            if (System.currentTimeMillis() > end) fail("timed out");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
    }

    /** The condition's value; false while a view it reads is not there yet (a loading view may stand in its place). */
    private static boolean holds(Callable<Boolean> condition) throws Exception {
        try {
            return condition.call();
        } catch (NullPointerException notYet) {
            return false;
        }
    }
}
