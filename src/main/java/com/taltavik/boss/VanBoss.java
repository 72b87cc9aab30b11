package com.taltavik.boss;

/** The van boss: no level has it; GameFlow resets it with the others. */
public final class VanBoss {
    public static void reset() {
    }
}
