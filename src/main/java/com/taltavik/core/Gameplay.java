package com.taltavik.core;

import com.taltavik.framework.AtlasLoader;
import com.taltavik.game.PlayerController;

/** The boss fight's shared state and the vomit the skull boss spawns. */
public final class Gameplay {
    public static boolean vomiting;
    public static boolean gameOver;
    private static AtlasLoader vomitImage;

    /** A blob of vomit at (x, y) that slides to the left and hurts the player. */
    public static void spawn(float x, int y) {
        if (vomitImage == null) {
            vomitImage = new AtlasLoader("Images/GameObjects/boss/skullBoss/vomit.png", (byte) 0);
        }
        GameObject blob = new GameObject() {
            @Override
            public void update() {
                position.x += velocity.x - PlayerController.cameraDeltaX;
                position.y -= PlayerController.verticalShift;
                hitBox.update(this, 0, 0);
                if (position.x < -animation.getWidth()) {
                    markForRemoval();
                }
            }
        };
        blob.type = 501;
        blob.position.x = x;
        blob.position.y = y;
        blob.velocity.x = -4;
        blob.animation = new SpriteAnimator(blob);
        blob.animation.loadFrames(new AtlasLoader[] {vomitImage}, 500);
        blob.animation.play(0, false, -1);
        blob.hitBox = new HitBox(blob, 0, 0);
        World.objects.add(blob);
    }
}
