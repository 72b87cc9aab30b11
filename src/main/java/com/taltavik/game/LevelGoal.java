package com.taltavik.game;

import com.taltavik.core.GameObject;
import com.taltavik.core.HitBox;
import com.taltavik.core.SpriteAnimator;
import com.taltavik.framework.AtlasLoader;

/** The end of a level (type 101): a gate across the screen that the player clears on touch. */
public final class LevelGoal extends GameObject {
    public LevelGoal(float x, float y) {
        type = 101;
        position.x = x;
        position.y = y;
        animation = new SpriteAnimator(this);
        animation.loadFrames(new AtlasLoader[] {AssetManager.goalImage}, 100);
        animation.play(0, false, -1);
        hitBox = new HitBox(this, 0, 0);
    }

    @Override
    public void update() {
        position.x -= PlayerController.cameraDeltaX;
        position.y -= PlayerController.verticalShift;
        hitBox.update(this, 0, 0);
    }
}
