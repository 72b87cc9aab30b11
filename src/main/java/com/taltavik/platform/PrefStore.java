package com.taltavik.platform;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

/** The saved settings and progress: string values, written to disk at once. */
public final class PrefStore {

    private static Preferences prefs() {
        return Gdx.app.getPreferences("taltavik");
    }

    /** The value saved under key, or null. */
    public static synchronized String get(String key) {
        return prefs().getString(key, null);
    }

    public static synchronized void put(String key, String value) {
        Preferences prefs = prefs();
        prefs.putString(key, value);
        prefs.flush();
    }
}
