/*
 * Immobile enemy drawn with a frame animation that scrolls with the camera and keeps a fixed-size
 * hitbox around its anchor point. markForRemoval raises the removal flag at once, and
 * disableHitBox clears its hitbox while drawing continues.
 */
package com.taltavik.game.enemies;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.taltavik.core.FrameAnimation;
import com.taltavik.core.GameObject;
import com.taltavik.core.HitBox;
import com.taltavik.core.Updatable;
import com.taltavik.core.World;
import com.taltavik.game.AssetManager;
import com.taltavik.game.PlayerController;

public final class StationaryEnemy extends GameObject implements Updatable {

    FrameAnimation spriteAnim;
    private final int width = 100;
    private final int height = 200;

    public StationaryEnemy(float x, float y) {
        this.type = 1135;
        this.position = new Vector2(x, y);
        this.spriteAnim = new FrameAnimation(AssetManager.stationaryEnemyAnimation);
        this.spriteAnim.setOwner(this);
        this.spriteAnim.start();

        this.hitBox = new HitBox(this, this.hitOffsetX, this.hitOffsetY);
    }

    @Override
    public void markForRemoval() {
        World.removeObject = true;
    }

    @Override
    public boolean onCollision(GameObject o) {
        return false;
    }

    @Override
    public void onAnimationComplete(int animId) {
    }

    @Override
    public void onAnimationEvent(int value, float amount) {
    }

    @Override
    public void update() {
        this.position.x -= PlayerController.cameraDeltaX;
        this.position.y -= PlayerController.verticalShift;
        // The animation gets the already-scrolled position plus the negated camera deltas.
        spriteAnim.update(this.position, -PlayerController.cameraDeltaX, -PlayerController.verticalShift, 0);

        if (this.hitBox != null) {
            // The box is 100 wide and 200 tall, with the position at its bottom centre: at (300,
            // 400) it spans x 250 to 350 and y 200 to 400. Fractions are truncated.
            int left = (int) this.position.x - width / 2;
            int right = (int) this.position.x + width / 2;
            int bottom = (int) this.position.y;
            int top = (int) this.position.y - height;
            this.hitBox.set(left, right, top, bottom);
        }
    }

    @Override
    public void paint(PolygonSpriteBatch gb) {
        spriteAnim.paint(gb);
    }

    @Override
    public void disableHitBox() {
        // update skips the box refit from then on, and the box stays null.
        this.hitBox = null;
    }
}
