/*
 * Player shot for weapon 519, built by the shared base with shot image 5.
 */
package com.taltavik.game.enemies;

/** The 519 weapon's shot. */
public final class FlameShot extends RenderCommand {
    public FlameShot(float x, float y, float angle, boolean facingRight, byte kind) {
        super(x, y, angle, facingRight, 519, 5);
    }
}
