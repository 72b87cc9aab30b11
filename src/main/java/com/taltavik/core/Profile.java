package com.taltavik.core;

/** The player profile the game starts with. */
public final class Profile {
}
