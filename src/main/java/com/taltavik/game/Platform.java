package com.taltavik.game;

import com.taltavik.framework.ErrorLog;

/** Reports the end of the game to the platform's log. */
public final class Platform {
    public static void finish(int code) {
        ErrorLog.logEvent(code);
        ErrorLog.flush();
    }
}
