package com.taltavik.services;

import com.taltavik.framework.AudioHelper;

/**
 * Stand-in for Google Play Games Services (sign-in, leaderboards, achievements). connect()
 * answers the status set by the system property gpgs.status (default 0, signed in; 3 = the
 * player turned sign-in down); scores and achievements are logged, not sent.
 */
public final class GpgsHelper {
    public static int connect() {
        return Integer.getInteger("gpgs.status", 0);
    }

    public static void submitScore(String leaderboard, long score) {
        AudioHelper.log("gpgs: score " + score + " to " + leaderboard, (short) 1);
    }

    public static void unlockAchievement(String id) {
        AudioHelper.log("gpgs: unlock " + id, (short) 1);
    }

    public static void incrementAchievement(String id) {
        AudioHelper.log("gpgs: increment " + id, (short) 1);
    }
}
