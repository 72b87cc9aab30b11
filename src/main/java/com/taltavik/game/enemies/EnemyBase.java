package com.taltavik.game.enemies;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.taltavik.boss.SpineEnemy;
import com.taltavik.core.BossLoader;
import com.taltavik.core.Bounds;
import com.taltavik.core.Effect;
import com.taltavik.core.GameObject;
import com.taltavik.core.HitBox;
import com.taltavik.core.MathUtil;
import com.taltavik.core.Screen;
import com.taltavik.core.SkeletonAnimation;
import com.taltavik.core.World;
import com.taltavik.game.AssetManager;
import com.taltavik.game.Game;
import com.taltavik.game.PlayerController;
import com.taltavik.util.SkeletonRenderer;

/**
 * Base of the flying and walking enemies. Each frame update() scrolls the enemy with the camera,
 * moves it (unless frozen), animates it, runs its death effect and asks for its removal off
 * screen. A damaging hit (player shot or the player) starts the death once: the death effect and
 * the explosion sound, then detonate() when the effect has played.
 */
public abstract class EnemyBase extends GameObject {
    public static boolean frozen;

    /** Hides GameObject's field with its skeleton type; both point at the same animation. */
    public SkeletonAnimation animation;
    public boolean destroyed;
    public Effect deathEffect;
    public float angle;
    public Game level = Game.instance;

    public EnemyBase(float x, float y) {
        position.x = x;
        position.y = y;
        initAnimation();
        super.animation = animation;
        createDeathEffect();
        hitBox = new HitBox(this, hitOffsetX, hitOffsetY);
    }

    /** The enemy of a map tile id at the centre (x, y) of its cell, or null for other ids. */
    public static GameObject create(int tileId, float x, float y) {
        float ground = y + BossLoader.tileSize / 2f;
        switch (tileId) {
            case 401: return new FallingEnemy(x, y);
            case 402: return new HomingEnemy(x, y, 0, false);
            case 403: return new TwoGunsBombEnemy(x, y, 0);
            case 404: return new PatrolEnemy(x, ground - BossLoader.groundY);
            case 405: return new ReversingEnemy(x, ground - BossLoader.groundY, true);
            case 406: return new StationaryEnemy(x, ground);
            case 407: return new SpineEnemy(Game.instance, (int) x, (int) ground);
            default: return null;
        }
    }

    /** Sets the heading (mirrored when direction is set; 0 moves left) and the velocity. */
    public void launch(float speed, boolean direction, float angle) {
        this.angle = direction ? MathUtil.normalizeAngle(180 - angle) : angle;
        velocity.x = -speed * MathUtil.cos(this.angle);
        velocity.y = speed * MathUtil.sin(this.angle);
    }

    public void startDeath() {
        destroyed = true;
        disableHitBox();
        deathEffect.start();
        playExplosionSound();
    }

    public void initAnimation() {
        animation = new SkeletonAnimation(this, new SkeletonRenderer(this, AssetManager.enemyAtlas, AssetManager.enemySkeletonData));
    }

    public void updateAnimation() {
        animation.update();
    }

    public void move() {
    }

    public boolean onHit(int damage) {
        if (!destroyed) {
            startDeath();
        }
        return false;
    }

    public void detonate() {
        World.removeObject = true;
    }

    public void spawnExplosion() {
    }

    public void playExplosionSound() {
    }

    public void createDeathEffect() {
        deathEffect = new Effect(AssetManager.walkerDeathEffect);
        deathEffect.setOwner(this);
    }

    public void updateDeathEffect() {
        if (destroyed) {
            deathEffect.update(position, -PlayerController.cameraDeltaX, -PlayerController.verticalShift, 0);
        }
    }

    public void drawSkeleton(PolygonSpriteBatch batch) {
        SkeletonRenderer.draw(batch, animation.spine.skeleton);
    }

    /** True once the bounds have left the screen widened by half its width on each side. */
    public boolean isOutOfScreen(Vector2 p, Bounds b) {
        return p.x + b.getWidth() / 2 < -Screen.width / 2 || p.x - b.getWidth() / 2 > Screen.width * 1.5f
                || p.y - b.getHeight() / 2 > Screen.height || p.y + b.getHeight() / 2 < -Screen.height * 0.5f;
    }

    public void checkRemoval() {
        if (isOutOfScreen(position, animation)) {
            World.removeObject = true;
        }
    }

    @Override
    public void update() {
        position.x -= PlayerController.cameraDeltaX;
        position.y -= PlayerController.verticalShift;
        if (!destroyed && !frozen) {
            move();
        }
        updateAnimation();
        updateDeathEffect();
        if (hitBox != null) {
            hitBox.update(this, hitOffsetX, hitOffsetY);
        }
        if (destroyed && !deathEffect.isRunning()) {
            detonate();
        }
        checkRemoval();
    }

    @Override
    public void paint(PolygonSpriteBatch batch) {
        if (destroyed) {
            deathEffect.paint(batch);
        } else {
            drawSkeleton(batch);
        }
    }

    @Override
    public boolean onCollision(GameObject o) {
        if (o.type == 500 || o.type == 600) {
            onHit((int) o.damage);
        }
        return false;
    }
}
