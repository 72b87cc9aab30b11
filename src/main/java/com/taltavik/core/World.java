package com.taltavik.core;

import java.util.ArrayList;

/**
 * The live objects of the running level, the player aside. While an object's update() runs,
 * removeObject is false; an object sets it to ask to be taken out after that update.
 */
public final class World {
    public static final ArrayList<GameObject> objects = new ArrayList<>();
    public static final FloatingText floatingText = new FloatingText();
    public static boolean removeObject;
    public static boolean hintsEnabled;
    public static boolean hintShown;
}
