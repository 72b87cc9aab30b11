package com.taltavik.framework;

/** The game's console log (level 1 info, 2 warning) and the master volume setting. */
public final class AudioHelper {
    public static int volume;

    public static void log(String message, short level) {
        (level > 1 ? System.err : System.out).println(message);
    }
}
