package com.taltavik.game;

/** Whether a level session is on; GameFlow.resetState clears it. */
public final class SessionState {
    public static boolean active;
}
