/*
 * Player shot for weapon 506, built by the shared base with shot image 4.
 */
package com.taltavik.game.enemies;

/** The 506 weapon's shot. */
public final class RocketShot extends RenderCommand {
    public RocketShot(float x, float y, float angle, boolean facingRight, byte kind) {
        super(x, y, angle, facingRight, 506, 4);
    }
}
