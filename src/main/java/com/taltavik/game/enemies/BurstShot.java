/*
 * Passes 505 and a fixed 3 to RenderCommand, along with the position, angle and facing.
 */
package com.taltavik.game.enemies;

/** The 505 weapon's shot. */
public final class BurstShot extends RenderCommand {
    public BurstShot(float x, float y, float angle, boolean facingRight, byte kind) {
        super(x, y, angle, facingRight, 505, 3);
    }
}
