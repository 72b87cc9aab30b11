package com.taltavik.boss;

/** The robot boss: no level has it; GameFlow resets it with the others. */
public final class RobotBoss {
    public static void reset() {
    }
}
