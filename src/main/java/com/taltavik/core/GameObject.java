package com.taltavik.core;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.math.Vector2;

/**
 * Anything that lives in the world: the player, enemies, shots, pickups and bosses. The game
 * updates and draws each one every frame and calls onCollision for each pair of touching hit
 * boxes.
 */
public class GameObject {
    public int type;
    public int subType;
    public float damage;
    public Vector2 position = new Vector2();
    public Vector2 velocity = new Vector2();
    public float rotation;
    public HitBox hitBox;
    public int hitOffsetX;
    public int hitOffsetY;
    public boolean passive;
    public SpriteAnimator animation;
    public float scale = 1;
    public boolean hasBonus;
    public boolean alive = true;
    public int mode;
    public GameObject platform;

    public void update() {
        if (animation != null) {
            animation.update();
        }
    }

    public void paint(PolygonSpriteBatch batch) {
        if (animation != null) {
            animation.paint(batch);
        }
    }

    public boolean onCollision(GameObject other) {
        return false;
    }

    public void onAnimationComplete(int animId) {
    }

    public void onAnimationEvent(int value, float amount) {
    }

    public void markForRemoval() {
        World.removeObject = true;
    }

    public void disableHitBox() {
        hitBox = null;
    }
}
