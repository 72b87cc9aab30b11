package com.taltavik.services;

import com.taltavik.framework.AudioHelper;
import com.taltavik.framework.GameList;

/** Stand-in for the analytics service: logs each event and its parameters. */
public final class Analytics {
    public static void logEvent(String event, GameList params) {
        AudioHelper.log("analytics: " + event + (params == null ? "" : " " + params), (short) 1);
    }
}
