package com.taltavik.game.enemies;

import com.taltavik.core.GameObject;
import com.taltavik.core.HitBox;
import com.taltavik.core.MathUtil;
import com.taltavik.core.Screen;
import com.taltavik.core.SpriteAnimator;
import com.taltavik.core.World;
import com.taltavik.framework.AtlasLoader;
import com.taltavik.game.AssetManager;
import com.taltavik.game.GameConstants;
import com.taltavik.game.PlayerController;

/**
 * A shot moving along its angle, in degrees counter-clockwise: 0 straight ahead in the facing
 * direction, 90 straight up the screen. Player shots are type 500 with their weapon as subType
 * and are spent on an enemy; an enemy's shot is type 501 and is spent on the player. Either is
 * removed off screen.
 */
public class RenderCommand extends GameObject {
    private boolean hit;

    public RenderCommand(float x, float y, float angle, boolean facingRight, byte kind) {
        this(x, y, angle, facingRight, 502, 0);
    }

    /** An enemy's shot. */
    public RenderCommand(float x, float y, float angle, boolean facingRight) {
        this(x, y, angle, facingRight, 0, 6);
        type = 501;
        damage = 0;
        velocity.x = MathUtil.cos(angle) * 6 * (facingRight ? 1 : -1);
        velocity.y = -MathUtil.sin(angle) * 6;
    }

    protected RenderCommand(float x, float y, float angle, boolean facingRight, int weapon, int image) {
        type = 500;
        subType = weapon;
        damage = GameConstants.shotDamage;
        position.x = x;
        position.y = y;
        rotation = angle;
        velocity.x = MathUtil.cos(angle) * GameConstants.shotSpeed * (facingRight ? 1 : -1);
        velocity.y = -MathUtil.sin(angle) * GameConstants.shotSpeed;
        animation = new SpriteAnimator(this);
        animation.loadFrames(new AtlasLoader[] {AssetManager.shotImages[image]}, 100);
        animation.play(0, false, -1);
        hitBox = new HitBox(this, 0, 0);
    }

    @Override
    public void update() {
        position.x += velocity.x - PlayerController.cameraDeltaX;
        position.y += velocity.y - PlayerController.verticalShift;
        hitBox.update(this, 0, 0);
        if (hit || hitBox.right < 0 || hitBox.left > Screen.width || hitBox.bottom < 0 || hitBox.top > Screen.height) {
            World.removeObject = true;
        }
    }

    @Override
    public boolean onCollision(GameObject other) {
        hit |= type == 500 ? GameConstants.isEnemyType(other.type) : other.type == 600;
        return false;
    }
}
