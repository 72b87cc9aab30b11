/*
 * Keeps one shared GameList of ClickSound objects keyed by id, filled by loadAll from
 * GameConstants.SOUND_FILES. play and playLoop look a sound up and start it only while sound is
 * enabled, but the stop methods work whatever that flag says. Every lookup allows for a list that
 * was never created, so calls made before loadAll do nothing.
 */
package com.taltavik.game;

import com.taltavik.framework.GameList;
import com.taltavik.platform.ClickSound;

/** The sound effects by id; they play only while GameFlow.soundEnabled. */
public final class SoundManager {
    /** id -> ClickSound. */
    public static GameList sounds;

    /** loops -1 makes a looping sound. A sound already loaded under id is kept. */
    public static void load(int id, String path, int loops) {
        // A repeated id keeps its first path and loop count, and later rows with the same id are
        // ignored.
        if (!sounds.containsKey(id)) {
            sounds.put(id, new ClickSound(path, loops));
        }
    }

    /** Loads every row {id, path, loops} of GameConstants.SOUND_FILES. */
    public static void loadAll() {
        // Creating the list only once lets loadAll run again without reloading sounds that are
        // already there.
        if (sounds == null) {
            sounds = new GameList();
        }
        for (Object[] row : GameConstants.SOUND_FILES) {
            load((Integer) row[0], (String) row[1], (Integer) row[2]);
        }
    }

    private static ClickSound get(int id) {
        // Reads the field once into a local, so the null check and the lookup use the same list.
        GameList list = sounds;
        return list == null ? null : (ClickSound) list.get(id);
    }

    public static void play(int id) {
        ClickSound sound = get(id);
        if (GameFlow.soundEnabled && sound != null) {
            sound.play();
        }
    }

    public static void playLoop(int id) {
        ClickSound sound = get(id);
        if (GameFlow.soundEnabled && sound != null) {
            sound.loop();
        }
    }

    public static void stop(int id) {
        ClickSound sound = get(id);
        if (sound != null) {
            sound.stop();
        }
    }

    public static void stopAll() {
        GameList list = sounds;
        if (list != null) {
            for (Object sound : list.values()) {
                ((ClickSound) sound).stop();
            }
        }
    }

    /** Stops the looping sounds. */
    public static void stopAmbient() {
        GameList list = sounds;
        if (list != null) {
            for (Object sound : list.values()) {
                // A negative loop count marks a looping sound, as the -1 passed to load does.
                if (((ClickSound) sound).loops < 0) {
                    ((ClickSound) sound).stop();
                }
            }
        }
    }
}
