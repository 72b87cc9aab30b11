package com.taltavik.game.enemies;

import com.taltavik.game.PlayerController;

/** The shot fired while hovering or shooting in the air: straight ahead, using no ammo. */
public final class AirShot extends RenderCommand {
    public AirShot(float x, float y) {
        super(x, y, 0, !PlayerController.facingLeft, 502, 0);
    }
}
