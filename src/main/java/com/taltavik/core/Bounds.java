/*
 * Lets callers ask any implementer for its width and height.
 */
package com.taltavik.core;

public interface Bounds {
    float getWidth();

    float getHeight();
}
