package com.taltavik.game;

import com.taltavik.core.GameObject;
import com.taltavik.core.SkeletonAnimation;
import com.taltavik.util.SkeletonRenderer;

/**
 * A map object drawn by a spine skeleton that plays idleAnim until the player passes it, then
 * activateAnim once and activeAnim after. Once active it is the player's respawn column. It
 * scrolls with the map and takes no part in collisions.
 */
public class Entity extends GameObject {
    final Game game;
    int idleAnim, activateAnim, activeAnim;

    public Entity(Game game, int health, SkeletonRenderer skeletonRenderer) {
        this.game = game;
        animation = new SkeletonAnimation(this, skeletonRenderer);
        passive = true;
    }

    @Override
    public void update() {
        position.x -= PlayerController.cameraDeltaX;
        position.y -= PlayerController.verticalShift;
        if (animation.currentAnim < 0) {
            animation.play(idleAnim, false, -1);
        } else if (animation.currentAnim == idleAnim && game.player.position.x >= position.x) {
            animation.play(activateAnim, false, 1);
        }
        if (animation.currentAnim != idleAnim) {
            game.player.respawnPos.x = position.x;
        }
        animation.update();
    }

    @Override
    public void onAnimationComplete(int animId) {
        animation.play(activeAnim, false, -1);
    }
}
