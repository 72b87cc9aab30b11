package com.taltavik.core;

/** State of the running level that enemies read and write. */
public final class GameWorld {
    /** A saved game is being restored; restoreRequested is consumed by the first enemy. */
    public static boolean loadingSave;
    public static boolean restoreRequested;
    public static boolean bossDefeated;
}
