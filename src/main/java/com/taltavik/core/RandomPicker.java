package com.taltavik.core;

import com.badlogic.gdx.math.MathUtils;

/** Picks the given values in random order, each once before any repeats. */
public final class RandomPicker {
    private final int[] values;
    private int left;

    public RandomPicker(int[] values) {
        this.values = values.clone();
    }

    public int next() {
        if (left == 0) {
            left = values.length;
        }
        int i = MathUtils.random(left - 1);
        int picked = values[i];
        values[i] = values[--left];
        values[left] = picked;
        return picked;
    }
}
