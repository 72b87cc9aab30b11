/*
 * Plays the three flash frames once at a fixed map spot, then asks to be removed; being passive,
 * Game's collision test skips it.
 */
package com.taltavik.game;

import com.taltavik.core.GameObject;
import com.taltavik.core.SpriteAnimator;
import com.taltavik.core.World;

/** The flash shown where the player (re)enters the level; it removes itself when its frames end. */
public final class DeathEffect extends GameObject {
    public DeathEffect(int effectType, float x, float y) {
        subType = effectType;
        position.x = x;
        position.y = y;
        passive = true;
        animation = new SpriteAnimator(this);
        // 300 ms over three frames gives 100 ms each; at 16 ms per update the last frame ends on
        // the 19th update.
        animation.loadFrames(AssetManager.flashFrames, 300);
        animation.play(0, false, 1);
    }

    @Override
    public void update() {
        position.x -= PlayerController.cameraDeltaX;
        position.y -= PlayerController.verticalShift;
        animation.update();
    }

    @Override
    public void onAnimationComplete(int animId) {
        World.removeObject = true;
    }
}
