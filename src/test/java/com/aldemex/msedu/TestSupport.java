package com.aldemex.msedu;

import android.os.Looper;

import standin.backend.StandInBackend;

import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * The stand-in backend for the tests (one per run, on the port that the property msedu.backend,
 * set by surefire, names), and a loop that lets the main looper run until a network answer is in.
 */
public final class TestSupport {
    private static StandInBackend backend;

    private TestSupport() {
    }

    public static synchronized StandInBackend backend() {
        if (backend == null) {
            String url = System.getProperty("msedu.backend");
            backend = StandInBackend.start(Integer.parseInt(url.replaceAll(".*:(\\d+)/?$", "$1")));
        }
        return backend;
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    public static void idleUntil(Callable<Boolean> condition) throws Exception {
        long end = System.nanoTime() + 10_000_000_000L;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.nanoTime() > end) {
                throw new AssertionError("condition not met in time");
            }
            Thread.sleep(20);
        }
    }
}
