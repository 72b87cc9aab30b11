package com.taltavik.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.taltavik.framework.AtlasLoader;

/** The music: the level-clear jingle, played only while GameFlow.musicEnabled. */
public final class MusicManager {
    private static Music music;

    public static void playClear() {
        if (!GameFlow.musicEnabled) {
            return;
        }
        if (music == null) {
            music = Gdx.audio.newMusic(AtlasLoader.file("/Audio/Music/clear.ogg"));
        }
        music.stop();
        music.play();
    }

    public static void stop() {
        if (music != null) {
            music.stop();
        }
    }

    /** Releases the music; the next playClear() loads it again. */
    public static void reset() {
        if (music != null) {
            music.dispose();
            music = null;
        }
    }
}
