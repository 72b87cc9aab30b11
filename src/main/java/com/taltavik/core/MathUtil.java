package com.taltavik.core;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Disposable;
import com.taltavik.framework.AtlasLoader;
import java.util.ArrayList;

/** Maths and small drawing helpers. Angles are in degrees unless a name says otherwise. */
public final class MathUtil {
    private static Texture pixel;

    public static boolean contains(int[] values, int value) {
        for (int v : values) {
            if (v == value) {
                return true;
            }
        }
        return false;
    }

    public static float lerp(float from, float to, float t) {
        return from + (to - from) * t;
    }

    public static float toDegrees(float radians) {
        return normalizeAngle(radians * MathUtils.radiansToDegrees);
    }

    /** The same angle in 0..360. */
    public static float normalizeAngle(float degrees) {
        degrees %= 360;
        return degrees < 0 ? degrees + 360 : degrees;
    }

    public static float cos(float degrees) {
        return MathUtils.cosDeg(degrees);
    }

    public static float sin(float degrees) {
        return MathUtils.sinDeg(degrees);
    }

    /**
     * The heading from b toward a in the game's movement convention (x grows with -cos, y with
     * sin), in 0..360.
     */
    public static double angleBetween(Vector2 a, Vector2 b) {
        return normalizeAngle((float) Math.toDegrees(Math.atan2(a.y - b.y, b.x - a.x)));
    }

    /** Turns from toward to by the fraction t, the short way round. */
    public static float lerpAngle(float from, float to, float t) {
        float diff = normalizeAngle(to - from);
        if (diff > 180) {
            diff -= 360;
        }
        return normalizeAngle(from + diff * t);
    }

    /** One slide step of 40 pixels from current toward target, never past it. */
    public static float moveTowards(float current, float target) {
        float step = 40;
        if (Math.abs(target - current) <= step) {
            return target;
        }
        return current + Math.signum(target - current) * step;
    }

    /** The entries of tiles equal to id. */
    public static short[] findTiles(short[] tiles, short id) {
        int n = 0;
        for (short t : tiles) {
            if (t == id) {
                n++;
            }
        }
        short[] found = new short[n];
        for (int i = 0; i < n; i++) {
            found[i] = id;
        }
        return found;
    }

    /** A path file: one "x,y" point a line. */
    public static Vector2[] loadMap(String path) {
        ArrayList<Vector2> points = new ArrayList<>();
        for (String line : AtlasLoader.file(path).readString().split("\n")) {
            String[] xy = line.trim().split(",");
            if (xy.length == 2) {
                points.add(new Vector2(Float.parseFloat(xy[0].trim()), Float.parseFloat(xy[1].trim())));
            }
        }
        return points.toArray(new Vector2[0]);
    }

    public static void dispose(Object resource) {
        if (resource instanceof Disposable) {
            ((Disposable) resource).dispose();
        }
    }

    /** A flat dark ellipse-like shadow of the given width centred on (x, y). */
    public static void drawShadow(PolygonSpriteBatch batch, float x, float y, float width) {
        if (pixel == null) {
            Pixmap p = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
            p.setColor(Color.WHITE);
            p.fill();
            pixel = new Texture(p);
            p.dispose();
        }
        Color old = batch.getColor().cpy();
        batch.setColor(0, 0, 0, 0.3f);
        batch.draw(pixel, x - width / 2, y - 4, width, 8);
        batch.setColor(old);
    }
}
