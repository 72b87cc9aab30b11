/*
 * Holds static pools shared across the game: three GameLists, two arrays of 100 preallocated
 * Vector2 values, and six Anchor constants that alias the enum values FIRST to SIXTH. The pools
 * and arrays stay null until initPools runs. Calling initPools again replaces them with fresh,
 * empty instances.
 */
package com.taltavik.core;

import com.badlogic.gdx.math.Vector2;
import com.taltavik.framework.GameList;

public final class SharedPools {
    public static GameList effectPool;
    public static GameList particlePool;
    public static GameList decalPool;

    // Temp Vector2 pools
    private static Vector2[] tempPositions;
    private static Vector2[] tempVelocities;

    public static final Anchor anchorA = Anchor.FIRST;
    public static final Anchor anchorB = Anchor.SECOND;
    public static final Anchor anchorC = Anchor.THIRD;
    public static final Anchor anchorD = Anchor.FOURTH;
    public static final Anchor anchorE = Anchor.FIFTH;
    public static final Anchor anchorF = Anchor.SIXTH;

    public static void initPools() {
        effectPool = new GameList();
        particlePool = new GameList();
        decalPool = new GameList();

        // Both arrays have length 100 and are filled in the same loop. Every slot holds its own
        // Vector2, so no entry is null after initPools.
        tempPositions = new Vector2[100];
        tempVelocities = new Vector2[100];

        for (int i = 0; i < tempPositions.length; i++) {
            tempPositions[i] = new Vector2();
            tempVelocities[i] = new Vector2();
        }
    }
}
