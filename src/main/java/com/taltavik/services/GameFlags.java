package com.taltavik.services;

import com.taltavik.platform.GameApp;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The ad placements ("start", "middle", "end"): set() makes one active; clear() completes it and
 * asks for an interstitial ad.
 */
public final class GameFlags {
    /** Keeps enemies from wrapping around the screen edge (boss.Enemy). */
    public static boolean noEnemyWrap;
    private static final Set<String> active = ConcurrentHashMap.newKeySet();
    private static final Set<String> completed = ConcurrentHashMap.newKeySet();

    public static void set(String name) {
        active.add(name);
    }

    public static void clear(String name) {
        active.remove(name);
        completed.add(name);
        GameApp.adHandler.showInterstitial();
    }

    public static boolean isActive(String name) {
        return active.contains(name);
    }

    public static boolean isCompleted(String name) {
        return completed.contains(name);
    }
}
