/*
 * Player shot for weapon 504, built by the shared base with shot image 2.
 */
package com.taltavik.game.enemies;

/** The 504 weapon's shot. */
public final class PlasmaShot extends RenderCommand {
    public PlasmaShot(float x, float y, float angle, boolean facingRight, byte kind) {
        super(x, y, angle, facingRight, 504, 2);
    }
}
