package com.taltavik.core;

/** A 2D point or direction in the game's y-down screen space. */
public class Vector22 {
    public float x;
    public float y;

    public Vector22() {
    }

    public Vector22(float x, float y) {
        this.x = x;
        this.y = y;
    }

    /** The vector from a to b. */
    public static Vector22 difference(Vector22 a, Vector22 b) {
        return new Vector22(b.x - a.x, b.y - a.y);
    }

    public Vector22 normalize() {
        float len = (float) Math.sqrt(x * x + y * y);
        if (len != 0) {
            x /= len;
            y /= len;
        }
        return this;
    }
}
