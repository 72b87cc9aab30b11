/*
 * Wraps one libGDX Sound loaded from a game asset path. play() loops it when loops is negative and
 * plays it once otherwise, while loop(), stop() and release() pass straight to the sound.
 */
package com.taltavik.platform;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.taltavik.framework.AtlasLoader;

/** One sound effect; loops -1 makes it loop until stopped. */
public final class ClickSound {
    public final int loops;
    private final Sound sound;

    public ClickSound(String path, int loops) {
        this.loops = loops;
        sound = Gdx.audio.newSound(AtlasLoader.file(path));
    }

    public void play() {
        if (loops < 0) {
            sound.loop();
        } else {
            sound.play();
        }
    }

    public void loop() {
        sound.loop();
    }

    public void stop() {
        sound.stop();
    }

    public void release() {
        sound.dispose();
    }
}
