package com.taltavik.boss;

/** The boss backdrop's scroll offset. */
public final class ParallaxScroll {
    public static float offsetX, offsetY;
}
