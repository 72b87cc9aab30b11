package com.taltavik.boss;

/** Counts a span of seconds of wall-clock time from its start. */
public final class Timer {
    private final long spanMs;
    private long startMs;

    public Timer(float seconds) {
        spanMs = (long) (seconds * 1000);
        reset();
    }

    public void reset() {
        startMs = System.currentTimeMillis();
    }

    public boolean isFinished() {
        return System.currentTimeMillis() - startMs >= spanMs;
    }
}
