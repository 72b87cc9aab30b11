package com.taltavik.boss;

import com.badlogic.gdx.math.Vector2;
import com.taltavik.core.GameObject;
import com.taltavik.core.HitBox;
import com.taltavik.core.SpriteAnimator;
import com.taltavik.framework.AtlasLoader;
import com.taltavik.game.PlayerController;

/**
 * The skull boss's spit shot: flies along the path current (one point a frame, offsets from where
 * it was fired), hurts the player and is gone at the path's end.
 */
public final class PathMap extends GameObject {
    public static Vector2[] current;
    private static AtlasLoader image;
    private final Vector2 start;
    private int step;

    public PathMap(float x, float y) {
        if (image == null) {
            image = new AtlasLoader("Images/GameObjects/boss/skullBoss/spit.png", (byte) 0);
        }
        type = 501;
        start = new Vector2(x, y);
        position.x = x;
        position.y = y;
        animation = new SpriteAnimator(this);
        animation.loadFrames(new AtlasLoader[] {image}, 500);
        animation.play(0, false, -1);
        hitBox = new HitBox(this, 0, 0);
    }

    @Override
    public void update() {
        start.x -= PlayerController.cameraDeltaX;
        start.y -= PlayerController.verticalShift;
        if (current == null || step >= current.length) {
            markForRemoval();
            return;
        }
        position.x = start.x + current[step].x;
        position.y = start.y + current[step++].y;
        hitBox.update(this, 0, 0);
    }
}
