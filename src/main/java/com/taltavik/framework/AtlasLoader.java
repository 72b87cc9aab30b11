package com.taltavik.framework;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.taltavik.core.Profile;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

/**
 * One image, and the loading of images and atlases. Paths may start with "/"; files are found in
 * the assets folder or on the classpath. GL objects are made on the GL thread: a call from
 * another thread is posted to it and waits.
 */
public class AtlasLoader {
    public static Profile defaultProfile = new Profile();
    /** The thread that owns the GL context; null runs everything on the caller's thread. */
    public static Thread glThread;

    /** The image, flipped to stand upright in the y-down screen. */
    public Sprite region;

    public AtlasLoader(String path, byte flags) {
        Texture texture = onGlThread(() -> new Texture(file(path)));
        region = new Sprite(texture);
        region.flip(false, true);
    }

    public int getWidth() {
        return region.getRegionWidth();
    }

    public int getHeight() {
        return region.getRegionHeight();
    }

    public static FileHandle file(String path) {
        return Gdx.files.internal(path.startsWith("/") ? path.substring(1) : path);
    }

    public static TextureAtlas load(String path) {
        return onGlThread(() -> new TextureAtlas(file(path)));
    }

    /** Draws img with its top-left corner at (x, y). */
    public static void draw(PolygonSpriteBatch batch, AtlasLoader img, float x, float y) {
        batch.draw(img.region, x, y);
    }

    public static void drawRegion(PolygonSpriteBatch batch, AtlasLoader img, float x, float y, float originX,
            float originY, float scaleX, float scaleY, float rotation) {
        batch.draw(img.region, x, y, originX, originY, img.getWidth(), img.getHeight(), scaleX, scaleY, rotation);
    }

    public static <T> T onGlThread(Callable<T> job) {
        try {
            if (glThread == null || Thread.currentThread() == glThread) {
                return job.call();
            }
            FutureTask<T> task = new FutureTask<>(job);
            Gdx.app.postRunnable(task);
            return task.get();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
