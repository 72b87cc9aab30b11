/*
 * Short-lived explosion sprite spawned where an enemy blows up. It plays its frame animation with
 * a sound and scrolls with the camera. It raises the World removal flag either when the animation
 * completes or when it leaves the screen. It is marked passive, and its onCollision does nothing.
 */
package com.taltavik.game.enemies;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.taltavik.core.Bounds;
import com.taltavik.core.GameObject;
import com.taltavik.core.HitBox;
import com.taltavik.core.Screen;
import com.taltavik.core.SpriteAnimator;
import com.taltavik.core.World;
import com.taltavik.game.AssetManager;
import com.taltavik.game.GameConstants;
import com.taltavik.game.PlayerController;
import com.taltavik.game.SoundManager;
import com.taltavik.framework.AtlasLoader;

public final class Projectile extends GameObject {

    private final int width = 100;
    private final int height = 200;

    public Projectile(float x, float y) {
        this.type = 1139;
        this.position = new Vector2(x, y);
        this.animation = new SpriteAnimator(this);
        this.animation.loadFrames(AssetManager.explosionFrames, 500);
        this.animation.play(0, true, 1);
        // Shifts up by half the animation height, so the given point becomes the explosion's lower
        // edge.
        position.y -= this.animation.getHeight() / 2;

        SoundManager.play(GameConstants.SOUND_EXPLOSION);
        this.hitBox = new HitBox(this, this.hitOffsetX, this.hitOffsetY);
        this.passive = true;
    }

    @Override
    public void update() {
        this.position.x -= PlayerController.cameraDeltaX;
        this.position.y -= PlayerController.verticalShift;

        Vector2 pos = this.position;
        Bounds bounds = this.animation;

        float right = pos.x + bounds.getWidth() / 2;
        float left = pos.x - bounds.getWidth() / 2;
        float top = pos.y - bounds.getHeight() / 2;
        float bottom = pos.y + bounds.getHeight() / 2;
        // Tighter than the walkers' test: the explosion is gone once it lies wholly left of x = 0
        // or right of Screen.width; the vertical limits are the same.
        boolean outRight = right < 0;
        boolean outLeft = left > Screen.width;
        boolean outTop = top > Screen.height;
        boolean outBottom = bottom < -Screen.height * 0.5f;
        boolean offScreen = outRight ||
                outLeft ||
                outTop ||
                outBottom;

        if (offScreen) {
            World.removeObject = true;
        }
        // The animation still advances on the update that raises the removal flag.
        this.animation.update();
    }

    @Override
    public void paint(PolygonSpriteBatch gb) {
        // Draws the current frame from the box's top-left corner, passing half the region's size
        // and a factor of 1.8 on both axes.
        AtlasLoader.drawRegion(gb,
                this.animation.frames[this.animation.currentAnim][this.animation.currentFrame],
                this.position.x - this.animation.getWidth() / 2,
                this.position.y - this.animation.getHeight() / 2,
                this.animation.frames[this.animation.currentAnim][this.animation.currentFrame].region.getWidth() / 2,
                this.animation.frames[this.animation.currentAnim][this.animation.currentFrame].region.getHeight() / 2,
                1.8f, 1.8f, 0);
    }

    @Override
    public boolean onCollision(GameObject o) {
        return false;
    }

    @Override
    public void onAnimationComplete(int animId) {
        // Ending the animation is the normal way the explosion removes itself.
        World.removeObject = true;
    }

    @Override
    public void onAnimationEvent(int value, float amount) {
    }
}
