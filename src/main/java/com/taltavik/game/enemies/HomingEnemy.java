/*
 * Missile-like enemy that flies along a heading and, after a short burst, steers toward the player
 * before settling on a fixed course. move() first advances by the speed set on the previous call.
 * A timer that grows by 16 per call then picks the phase: fast straight flight, slow homing, or no
 * further change. Hits start its death, and detonate spawns a Projectile explosion.
 */
package com.taltavik.game.enemies;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.esotericsoftware.spine.Bone;
import com.taltavik.boss.BugBoss;
import com.taltavik.core.Effect;
import com.taltavik.core.MathUtil;
import com.taltavik.core.World;
import com.taltavik.game.AssetManager;
import com.taltavik.game.Game;
import com.taltavik.game.GameConstants;
import com.taltavik.game.PlayerController;
import com.taltavik.game.SoundManager;
import com.taltavik.util.SkeletonRenderer;

public final class HomingEnemy extends EnemyBase {

    final int chaseEnd = 5000;
    final float turnRate = 0.03f;
    PlayerController player;
    Vector2 offset = new Vector2();
    Bone rootBone;
    Bone taleBone;
    float speed, chaseSpeed = 2.0f;
    /**
     * The timer thresholds are in the same units as the 16 added on each move call.
     */
    int chaseDelay = 300, idleSpeed = 10, timer;


    boolean isActive = false;

    public HomingEnemy(float x, float y, float angle, boolean direction) {
        super(x, y);
        this.type = 501;
        this.subType = 508;
        isActive = false;

        this.animation.play(GameConstants.HOMING_ENEMY_ANIM, false, -1);

        // rootBone is looked up only when enhanced graphics are enabled and stays null otherwise.
        if(BugBoss.enhancedGraphics)
            rootBone = this.animation.spine.skeleton.getRootBone();
        taleBone = this.animation.spine.skeleton.findBone("tale");
        launch(10, direction, angle);
        this.velocity.y = 0;

        // Cached once; the enemy homes on this player reference for its whole life.
        player = Game.instance.player;
    }

    @Override
    public void spawnExplosion(){
        World.objects.add(new Projectile(this.position.x, this.position.y));
    }

    @Override
    public void playExplosionSound() {
        SoundManager.play(GameConstants.SOUND_EXPLOSION);
    }

    @Override
    public void detonate(){
        spawnExplosion();
        World.removeObject = true;
    }

    @Override
    public void move() {
        float xComp = -speed * MathUtil.cos(angle);
        float yComp = speed * MathUtil.sin(angle);
        this.position.x += xComp;
        this.position.y += yComp;

        // Phases by call count: the timer reaches 304 on call 19, which starts the chase, and 5008
        // on call 313, which ends it; after that, speed and angle keep their last values.
        timer += 16;

        if (timer < chaseDelay) {
            speed = idleSpeed;
        } else if (timer > chaseEnd) {
        } else {
            speed = chaseSpeed;
            float homingAngle = (float) MathUtil.angleBetween(player.position, this.position);
            // Blends the heading toward the bearing to the player by turnRate on each call, so
            // turns are gradual.
            angle = MathUtil.lerpAngle(angle, homingAngle, turnRate);
        }
    }

    @Override
    public boolean onHit(int damage) {
        if (!this.destroyed)
            startDeath();
        return false;
    }

    @Override
    public void drawSkeleton(PolygonSpriteBatch gb) {
        SkeletonRenderer.draw(gb, animation.spine.skeleton);
    }

    @Override
    public void updateAnimation() {
        float originalAngle = this.angle;
        // During animation.update the angle reads half a turn away from the travel heading; move()
        // still sees the restored value.
        this.angle += 180;
        this.animation.update();
        this.angle = originalAngle;
    }

    @Override
    public void updateDeathEffect() {
        if (destroyed) {
            offset.x = position.x;
            offset.y = position.y - deathEffect.sprite.getHeight() / 4;
            deathEffect.update(offset, -PlayerController.cameraDeltaX, -PlayerController.verticalShift, 0);
        }
    }

    @Override
    public void createDeathEffect(){
        deathEffect = new Effect(AssetManager.missileDeathEffect);
        deathEffect.setOwner(this);
    }
}
