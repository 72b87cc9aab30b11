/*
 * Bomb enemy that flies along a heading and, after a short fast run, steers slowly toward the
 * player before holding a fixed course; it shares its type and subtype codes with HomingEnemy. It
 * plays its own sound on spawn and scales the skeleton's root bone up. With enhanced graphics, it
 * switches that scale between the fly and dive animations. Hits start its death, and detonate
 * spawns a Projectile explosion.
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
import com.taltavik.framework.AudioHelper;
import com.taltavik.util.SkeletonRenderer;

public final class TwoGunsBombEnemy extends EnemyBase {

    final int chaseEnd = 5000;
    final float turnRate = 0.03f;
    PlayerController player;
    Vector2 offset = new Vector2();
    Bone bombBone;
    /**
     * The idleSpeed and chaseSpeed defaults are overwritten in the constructor with 8 and 1.3.
     */
    float speed, chaseSpeed = 2.0f;
    int chaseDelay = 300, idleSpeed = 10, timer;


    boolean isActive = true;

    public TwoGunsBombEnemy(float x, float y, float angle) {
        super(x, y);
        this.type = 501;
        this.subType = 508;
        isActive = true;
        SoundManager.play(GameConstants.SOUND_BOMB_ENEMY);
        AudioHelper.log("EnemyWithTwoGunsBomb sound", (short) 1);
        this.animation.play(GameConstants.BOMB_ENEMY_ANIM, false, -1);
        chaseDelay = 300;
        idleSpeed = 8;
        chaseSpeed = 1.3f;
        // The root bone is kept to rescale the whole skeleton; 1.7 matches the dive scale used
        // later.
        bombBone = this.animation.spine.skeleton.getRootBone();
        bombBone.setScale(1.7f);
        launch(10, false, angle);
        // Drops any vertical speed that launch set; move() uses only angle and speed.
        this.velocity.y = 0;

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

        // The timer reaches 304 on call 19, switching to chasing at 1.3, and 5008 on call 313,
        // after which speed and heading stay fixed. Each step uses the speed set on the previous
        // call.
        timer += 16;

        if (timer < chaseDelay) {
            speed = idleSpeed;
        } else if (timer > chaseEnd) {
        } else {
            speed = chaseSpeed;
            float homingAngle = (float) MathUtil.angleBetween(player.position, this.position);
            // Blends the heading toward the bearing to the player by 0.03 per call.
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
        // The animation update sees the angle half a turn away from the travel heading, and it is
        // restored afterwards.
        this.angle += 180;
        this.animation.update();
        this.angle = originalAngle;

        if (BugBoss.enhancedGraphics) {
            // Only with enhanced graphics: fly shrinks the root to 1.5, dive restores 1.7, and
            // other animations leave it unchanged.
            if (animation.currentAnim == GameConstants.BOMB_ENEMY_ANIM_FLY) {
                bombBone.setScale(1.5f);
            } else if (animation.currentAnim == GameConstants.BOMB_ENEMY_ANIM_DIVE) {
                bombBone.setScale(1.7f);
            }
        }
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
    public void createDeathEffect() {
        deathEffect = new Effect(AssetManager.missileDeathEffect);
        deathEffect.setOwner(this);
    }
}
