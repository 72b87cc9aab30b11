package com.taltavik.core;

/** The 800x480 virtual screen (y grows downward) and the view on it. */
public final class Screen {
    public static int width = 800;
    public static int height = 480;
    public static volatile GameView currentView;
    public static final Shaker shaker = new Shaker();
}
