/*
 * Player shot for weapon 503, built by the shared base with shot image 1.
 */
package com.taltavik.game.enemies;

/** The 503 weapon's shot. */
public final class SpreadBullet extends RenderCommand {
    public SpreadBullet(float x, float y, float angle, boolean facingRight) {
        super(x, y, angle, facingRight, 503, 1);
    }
}
