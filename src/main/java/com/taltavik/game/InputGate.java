package com.taltavik.game;

/**
 * Holds back the player's input while enabled is false: for a second when a boss appears
 * (begin, then end once an update), and while a boss dies until its death is over.
 */
public final class InputGate {
    public static boolean enabled = true;
    private static int framesLeft;

    public static void begin() {
        enabled = false;
        framesLeft = 60;
    }

    public static void end() {
        if (framesLeft > 0 && --framesLeft == 0) {
            enabled = true;
        }
    }
}
