package com.taltavik.boss;

/** The boss fight's tallies. */
public final class BossStats {
    public static int kills, hits, shots, damage, score;
}
