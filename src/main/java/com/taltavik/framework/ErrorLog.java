package com.taltavik.framework;

import com.badlogic.gdx.math.MathUtils;

/**
 * System helpers: loading progress, event codes kept until flush() writes them to the log,
 * the time of a timed section (begin/end), the clock and random numbers.
 */
public final class ErrorLog {
    /** Load progress shown by the loading bar. */
    public static int loadProgress;
    private static final StringBuilder events = new StringBuilder();
    private static long sectionStart;

    public static void setLoadProgress(int progress) {
        loadProgress = progress;
    }

    public static synchronized void logEvent(int code) {
        events.append(' ').append(code);
    }

    public static synchronized void flush() {
        if (events.length() > 0) {
            AudioHelper.log("events:" + events, (short) 1);
            events.setLength(0);
        }
    }

    public static void begin() {
        sectionStart = now();
    }

    public static void end() {
        AudioHelper.log("section took " + (now() - sectionStart) + " ms", (short) 1);
    }

    public static long now() {
        return System.currentTimeMillis();
    }

    /** A random int from 0 to n - 1. */
    public static int nextInt(int n) {
        return MathUtils.random.nextInt(n);
    }
}
