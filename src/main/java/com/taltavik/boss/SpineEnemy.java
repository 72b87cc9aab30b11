package com.taltavik.boss;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.Bone;
import com.taltavik.core.GameObject;
import com.taltavik.core.GameWorld;
import com.taltavik.core.HitBox;
import com.taltavik.core.MathUtil;
import com.taltavik.core.SkeletonAnimation;
import com.taltavik.core.Vector22;
import com.taltavik.framework.SkeletonRenderer;
import com.taltavik.game.AssetManager;
import com.taltavik.game.Game;
import com.taltavik.game.GameConstants;
import com.taltavik.game.PlayerController;
import com.taltavik.game.SoundManager;
import com.taltavik.game.enemies.RenderCommand;

/**
 * Starts with the landing animation and paused set, so detection stays off until a full patrol
 * phase has run.
 */
public final class SpineEnemy extends Enemy {
    /* ------------------------------------------------------------------ */
    /*  Patrols; on spotting the player it jumps back, lands, then        */
    /*  resumes patrolling                                                */
    /* ------------------------------------------------------------------ */

    public Bone rootBone;

    public SpineEnemy(Game game, int x, int y) {
        try {
            type        = 1120;
            SkeletonRenderer renderer = new SkeletonRenderer(this, AssetManager.enemyAtlas,
                    AssetManager.enemySkeletonData);

            animation = new SkeletonAnimation(this, renderer);
            // Runs three animation updates before the root bone is looked up and before
            // getHeight() is read for the spawn position.
            for (int i = 0; i < 3; i++) animation.update();
            rootBone = animation.data.skeleton.a("root");

            this.game = game;
            position   = new Vector22();
            position.x = x;
            // Example: for y = 500 and a height of 100, the spawn y is 500 - 50 + 3 = 453.
            position.y = y - animation.getHeight() / 2 + 3;
            velocity   = new Vector22();
            speed      = 2.0f;
            hitOffsetX = 0;
            hitOffsetY = 20;
            health     = 1;

            detectRange = 300;
            sightRange  = detectRange;

            facingRight = true;

            paused = true;

            setupSkeleton();
            setupBones();

            animation.setAnimation(GameConstants.ANIM_LAND, false, 2);

            // Only the enemy that sees the pending restore request consumes it. Clearing the flag
            // keeps later enemies from restoring facing again.
            if (fromCheckpoint || (GameWorld.loadingSave && GameWorld.restoreRequested)) {
                facingRight         = restoreFacing(facingRight);
                GameWorld.restoreRequested = false;
            }

            ++enemyCount;

            hitBox = new HitBox(this, hitOffsetX, hitOffsetY);
            hitBox.updateBounds(this, hitOffsetX, hitOffsetY);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    int stateTimer;

    @Override
    public void update() {
        /* ---------- visual / physics maintenance ---------- */
        updateTint();
        updateFacing();
        updateSpeed();
        updateEffects();

        /* ---------- detection toggles ---------- */

        if (Game.instance.player.animation.currentAnim != GameConstants.ANIM_NONE && !PlayerController.isRespawning && !PlayerController.isEntering
        &&  isPlayerInRange(detectRange)
        && animation.currentAnim != GameConstants.ANIM_DEATH
        &&  animation.currentAnim != GameConstants.ANIM_HURT
        &&  animation.currentAnim != GameConstants.ANIM_DEATH_IDLE
        &&  !paused) {

            // Detection needs paused to be false. paused is cleared only after a full patrol
            // phase, so an enemy that just landed cannot react at once.
            animation.setAnimation(GameConstants.ANIM_JUMP_BACK, false, 1);
            startJumpBack();

        } else if (animation.currentAnim == GameConstants.ANIM_MOVE) {
            /* continuous patrol */
           position.x = position.x - speed;
        } else if(animation.currentAnim == GameConstants.ANIM_LAND){
            // Counts frames spent in the landing state. After 160 frames the enemy is forced back
            // to patrol even if no completion callback arrived.
            stateTimer++;
            if(stateTimer >= 160){
                stateTimer = 0;
                animation.setAnimation(GameConstants.ANIM_MOVE, false, -1);
                flipCounter  = 0;
                phaseCounter = 0;
                paused       = true;
            }

        }

        /* revert to patrol when out of range or the player respawns / enters */
        if (!isPlayerInRange(detectRange)
        || PlayerController.isRespawning || PlayerController.isEntering) {

            // Death and hurt animations are never replaced by the patrol animation here.
            if (animation.currentAnim != GameConstants.ANIM_DEATH
            &&  animation.currentAnim != GameConstants.ANIM_HURT
            &&  animation.currentAnim != GameConstants.ANIM_DEATH_IDLE) {

                animation.setAnimation(GameConstants.ANIM_MOVE, false, -1);

                returnToIdle();
            }
        }

        // The flip and phase counters advance only while patrolling and paused. Detection resumes
        // after phaseLength frames.
        if (animation.currentAnim == GameConstants.ANIM_MOVE && paused) {

            /* 1) Flip every flipInterval frames */
            if (flipCounter >= flipInterval) {
                facingRight = !facingRight;
                // The sign of speed tracks facing, because the patrol step subtracts speed from
                // position.x.
                speed       = -speed;
                speedY      = -speedY;
                flipCounter = 0;
            }
            // Incremented after the check, so the first flip comes once the counter has reached
            // flipInterval.
            flipCounter++;

            /* 2) After phaseLength frames allow detection again */
            phaseCounter++;
            if (phaseCounter >= phaseLength) {
                paused       = false;
                flipCounter  = 0;
                phaseCounter = 0;
            }
        }

        clampPosition();
        updateCollision();

        // Movement is skipped while the player respawns and during the death animation.
        if (!PlayerController.isRespawning){
            if(animation.currentAnim != GameConstants.ANIM_DEATH)
                updateMovement();
        }

        int deathAnim = GameConstants.ANIM_DEATH;
        updateBoneFlip();
        // Set from facingRight every frame, after updateBoneFlip and before the skeleton update.
        rootBone.j = facingRight;

        animation.update();

        // hitBox stays null if the constructor threw before creating it.
        if (hitBox != null) hitBox.updateBounds(this, hitOffsetX, hitOffsetY);
    }

    @Override public void onStateComplete(int stateID) {
        if (stateID == GameConstants.ANIM_DEATH || stateID == GameConstants.ANIM_DEATH_IDLE) {
            onDeathComplete();
            GameWorld.bossDefeated = true;
        }
        // Completing the jump back always leads into the landing state.
        if(stateID == GameConstants.ANIM_JUMP_BACK){
            animation.setAnimation(GameConstants.ANIM_LAND, false, -1);
            startLanding();
        }
        // Same reset as the 160-frame landing timeout. Both paths return to a paused patrol.
        if(stateID == GameConstants.ANIM_LAND){
            stateTimer = 0;
            animation.setAnimation(GameConstants.ANIM_MOVE, false, -1);
            flipCounter  = 0;
            phaseCounter = 0;
            paused       = true;
        }
    }

    @Override public void queueRender(int layerMask, float alpha) {
        updateEffectPosition();
        effectX = position.x + renderOffset.n;
        effectY = position.y + renderOffset.q;
        float angle = MathUtil.toRenderAngle(rotation);
        GameWorld.renderQueue.add(new RenderCommand(effectX, effectY, angle, !facingRight));
    }

    @Override public void draw(PolygonSpriteBatch pbg) {
        if (!invisible && !offScreen) {
            MathUtil.drawShadow(pbg,
                    position.x + animation.getWidth() / 2,
                    position.y + animation.getHeight() / 2,
                    animation.getWidth());
        }
        SkeletonRenderer.draw(pbg, animation.data.skeleton);
        if (animation.currentAnim == GameConstants.ANIM_HURT) overlay.render(pbg);
    }

    @Override public boolean onCollide(GameObject go) {
        if (go.type == 33
                || go.type == 32
                || go.type == 34
                || go.type == 35) {
            // Assigns the negation. Speed and speedY reverse together with facing.
            facingRight =! facingRight;
            speed       *= -1;
            speedY      *= -1;
        }

        if (go.type == 500
                && animation.currentAnim != GameConstants.ANIM_DEATH
                && animation.currentAnim != GameConstants.ANIM_DEATH_IDLE) {

            // Subtype 506 only plays the hurt animation and deals no damage.
            if (go.subType == 506) {
                animation.setAnimation(GameConstants.ANIM_HURT, false, -1);
            } else {
                // Health starts at 1, so any hit with positive damage kills.
                health -= go.damage;
                if (health <= 0) {
                    onDeath(go);
                    animation.setAnimation(GameConstants.ANIM_DEATH, false, 1);
                    dead = true;
                    SoundManager.stopAll();
                }
            }
        }
        // Always returns false, whatever was hit.
        return false;
    }
}
