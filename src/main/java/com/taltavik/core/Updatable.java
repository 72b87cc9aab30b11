/*
 * Declares one update() method for types that advance their own state.
 */
package com.taltavik.core;

public interface Updatable {
    void update();
}
