package com.taltavik.core;

import com.badlogic.gdx.math.MathUtils;

/** Shakes the screen: offsetX/offsetY jitter by up to the given amount until the time runs out. */
public final class Shaker {
    public float offsetX;
    public float offsetY;
    private int msLeft;
    private float amount;

    public void shake(int ms, float amount) {
        this.msLeft = ms;
        this.amount = amount;
    }

    /** Called once a frame. */
    public void update() {
        if (msLeft > 0) {
            msLeft -= SpriteAnimator.FRAME_MS;
            offsetX = MathUtils.random(-amount, amount);
            offsetY = MathUtils.random(-amount, amount);
        } else {
            offsetX = 0;
            offsetY = 0;
        }
    }
}
