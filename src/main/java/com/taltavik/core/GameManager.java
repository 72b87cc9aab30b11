package com.taltavik.core;

/** Game-wide modes that change how enemies behave. */
public final class GameManager {
    /** Set for arena fights: enemies neither wrap round the screen nor turn off ledges. */
    public static boolean arenaMode;
}
