/*
 * Drives a Spine-animated enemy that patrols back and forth and, once a patrol phase has passed
 * and the player comes within detectRange, plays a jump-back, then a landing, then returns to
 * patrol. update runs once per frame and handles detection, patrol drift, turning and the landing
 * timeout. onAnimationComplete moves the enemy between the jump-back, land and move animations.
 * onCollision handles turning at blockers and taking damage. The shared state is
 * animation.currentAnim together with the pause flag and the flipCounter, phaseCounter and
 * stateTimer counters, so any change to one transition must keep the others' resets in step.
 */
package com.taltavik.boss;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.esotericsoftware.spine.Bone;
import com.taltavik.core.GameObject;
import com.taltavik.core.GameWorld;
import com.taltavik.core.HitBox;
import com.taltavik.core.MathUtil;
import com.taltavik.core.SkeletonAnimation;
import com.taltavik.core.World;
import com.taltavik.util.SkeletonRenderer;
import com.taltavik.game.AssetManager;
import com.taltavik.game.Game;
import com.taltavik.game.GameConstants;
import com.taltavik.game.LevelState;
import com.taltavik.game.PlayerController;
import com.taltavik.game.SoundManager;
import com.taltavik.game.enemies.RenderCommand;

public final class SpineEnemy extends Enemy {
    /* ------------------------------------------------------------------ */
    /*  Patrols; on spotting the player it jumps back, lands, then        */
    /*  resumes patrolling                                                */
    /* ------------------------------------------------------------------ */

    public Bone rootBone;

    /**
     * Builds the skeleton renderer and animation first, because the position, bone lookups and hit
     * box below all read from them. Any exception is rethrown as IllegalStateException, so a
     * failed asset lookup stops construction.
     */
    public SpineEnemy(Game game, int x, int y) {
        try {
            type        = 1120;
            SkeletonRenderer renderer = new SkeletonRenderer(this, AssetManager.enemyAtlas,
                    AssetManager.enemySkeletonData);

            animation = new SkeletonAnimation(this, renderer);
            // Steps the animation three times before getHeight and findBone read the skeleton
            // below.
            for (int i = 0; i < 3; i++) animation.update();
            rootBone = renderer.skeleton.findBone("root");

            this.game = game;
            position   = new Vector2();
            position.x = x;
            // Shifts the spawn point by half the animation height plus 3; for example, y = 200
            // with a height of 80 gives 200 - 40 + 3 = 163.
            position.y = y - animation.getHeight() / 2 + 3;
            velocity   = new Vector2();
            driftSpeed = 2.0f;
            hitOffsetX = 0;
            hitOffsetY = 20;
            hitPoints  = 1;

            detectRange = 300;
            sightRange  = detectRange;

            facingLeft = true;

            // Starts paused, so detection in update cannot fire until a full patrol phase has
            // cleared the flag.
            pause = true;

            findMuzzleBone();
            findBones();

            animation.play(GameConstants.ANIM_LAND, false, 2);

            // When a level is loaded, or a save is being restored on request, facing is passed
            // through wrapScreen. The request flag is then cleared so the restore applies only
            // once.
            if (LevelState.levelLoaded || (GameWorld.loadingSave && GameWorld.restoreRequested)) {
                facingLeft = wrapScreen(facingLeft);
                GameWorld.restoreRequested = false;
            }

            ++idCounter;

            // Updates the hit box right after creating it, so it is placed before the first frame
            // runs.
            hitBox = new HitBox(this, hitOffsetX, hitOffsetY);
            hitBox.update(this, hitOffsetX, hitOffsetY);

        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Counts update calls spent in ANIM_LAND. It is reset when the 160-frame timeout fires or when
     * the land animation completes.
     */
    int stateTimer;

    @Override
    public void update() {
        /* ---------- visual / physics maintenance ---------- */
        updateTint();
        updateFacing();
        applyGravity();
        updateVomitState();

        /* ---------- detection toggles ---------- */

        if (Game.instance.player.animation.currentAnim != GameConstants.ANIM_DEATH && !PlayerController.isRespawning && !PlayerController.isEntering
        &&  isPlayerInRange(detectRange)
        && animation.currentAnim != GameConstants.ANIM_DEATH
        &&  animation.currentAnim != GameConstants.ANIM_HURT
        &&  animation.currentAnim != GameConstants.ANIM_DEATH_IDLE
        &&  !pause) {

            // Detection needs pause to be false. pause is cleared only after a full patrol
            // phase, so an enemy that just landed cannot react at once.
            animation.play(GameConstants.ANIM_JUMP_BACK, false, 1);
            startJumpBack();

        } else if (animation.currentAnim == GameConstants.ANIM_MOVE) {
            /* continuous patrol */
           position.x = position.x - driftSpeed;
        } else if(animation.currentAnim == GameConstants.ANIM_LAND){
            // Gives a frame-count fallback, so the landing ends after 160 updates even if no
            // completion callback arrives. The resets here mirror the ANIM_LAND branch in
            // onAnimationComplete.
            stateTimer++;
            if(stateTimer >= 160){
                stateTimer = 0;
                animation.play(GameConstants.ANIM_MOVE, false, -1);
                flipCounter  = 0;
                phaseCounter = 0;
                pause        = true;
            }

        }

        /* revert to patrol when out of range or the player respawns / enters */
        if (!isPlayerInRange(detectRange)
        || PlayerController.isRespawning || PlayerController.isEntering) {

            // This runs after the detection branch. While the player is out of range, or is
            // respawning or entering, a jump-back or landing in progress is replaced by the move
            // animation on every frame. Hurt and death animations are left alone.
            if (animation.currentAnim != GameConstants.ANIM_DEATH
            &&  animation.currentAnim != GameConstants.ANIM_HURT
            &&  animation.currentAnim != GameConstants.ANIM_DEATH_IDLE) {

                animation.play(GameConstants.ANIM_MOVE, false, -1);

                returnToIdle();
            }
        }

        // Patrol timing only advances while moving and paused. The flip check comes before the
        // increment, so starting from 0 the first turn happens on update flipInterval + 1 and each
        // later turn every flipInterval updates.
        if (animation.currentAnim == GameConstants.ANIM_MOVE && pause) {

            /* 1) Flip every flipInterval frames */
            if (flipCounter >= flipInterval) {
                // Negates facing, driftSpeed and speedX together, so the drift direction keeps
                // matching the way the enemy faces.
                facingLeft = !facingLeft;
                driftSpeed  = -driftSpeed;
                speedX      = -speedX;
                flipCounter = 0;
            }
            flipCounter++;

            /* 2) After phaseLength frames allow detection again */
            phaseCounter++;
            // Once phaseLength patrol updates have passed, clearing pause lets the detection
            // branch fire on a later frame. Both counters restart for the next phase.
            if (phaseCounter >= phaseLength) {
                pause        = false;
                flipCounter  = 0;
                phaseCounter = 0;
            }
        }

        checkPlayerCollision();
        updateGround();

        // Movement is frozen while the player respawns and during the death animation.
        if (!PlayerController.isRespawning){
            if(animation.currentAnim != GameConstants.ANIM_DEATH)
                updateMovement();
        }

        int deathAnim = GameConstants.ANIM_DEATH;
        updateGunAim();
        // Set from facingLeft every frame, after updateGunAim and before the skeleton update.
        rootBone.getSkeleton().setFlipX(facingLeft);

        animation.update();

        if (hitBox != null) hitBox.update(this, hitOffsetX, hitOffsetY);
    }

    /**
     * The jump-back completes into the landing and snaps to ground. The landing completes into a
     * paused patrol with the same resets as the 160-frame timeout.
     */
    @Override public void onAnimationComplete(int stateID) {
        if (stateID == GameConstants.ANIM_DEATH || stateID == GameConstants.ANIM_DEATH_IDLE) {
            onDeathComplete();
            // Completing either death animation marks the boss as defeated in GameWorld.
            GameWorld.bossDefeated = true;
        }
        if(stateID == GameConstants.ANIM_JUMP_BACK){
            animation.play(GameConstants.ANIM_LAND, false, -1);
            snapToGround();
        }
        if(stateID == GameConstants.ANIM_LAND){
            stateTimer = 0;
            animation.play(GameConstants.ANIM_MOVE, false, -1);
            flipCounter  = 0;
            phaseCounter = 0;
            pause        = true;
        }
    }

    /**
     * Refreshes the gun aim first so the muzzle bone's world position is current. It then places a
     * RenderCommand at that bone, offset by the enemy position, with the normalized rotation and
     * the flag !facingLeft.
     */
    @Override public void onAnimationEvent(int layerMask, float alpha) {
        updateGunAim();
        muzzleX = position.x + muzzleBone.getWorldX();
        muzzleY = position.y + muzzleBone.getWorldY();
        float angle = MathUtil.normalizeAngle(rotation);
        World.objects.add(new RenderCommand(muzzleX, muzzleY, angle, !facingLeft));
    }

    @Override public void paint(PolygonSpriteBatch pbg) {
        // The shadow is skipped when the enemy is invisible or off screen. The skeleton is still
        // drawn in both cases.
        if (!invisible && !offScreen) {
            MathUtil.drawShadow(pbg,
                    position.x + animation.getWidth() / 2,
                    position.y + animation.getHeight() / 2,
                    animation.getWidth());
        }
        SkeletonRenderer.draw(pbg, ((SkeletonAnimation) animation).spine.skeleton);
        // The extra overlay anim is painted only while the hurt animation plays.
        if (animation.currentAnim == GameConstants.ANIM_HURT) anim.paint(pbg);
    }

    @Override public boolean onCollision(GameObject go) {
        // Colliding with an object of type 33, 32, 34 or 35 turns the enemy around, the same way
        // the patrol flip does.
        if (go.type == 33
                || go.type == 32
                || go.type == 34
                || go.type == 35) {
            // Assigns the negation. driftSpeed and speedX reverse together with facing.
            facingLeft =! facingLeft;
            driftSpeed  *= -1;
            speedX      *= -1;
        }

        // Objects of type 500 affect the enemy only while it is not dying. Subtype 506 plays the
        // hurt animation without lowering hitPoints.
        if (go.type == 500
                && animation.currentAnim != GameConstants.ANIM_DEATH
                && animation.currentAnim != GameConstants.ANIM_DEATH_IDLE) {

            if (go.subType == 506) {
                animation.play(GameConstants.ANIM_HURT, false, -1);
            } else {
                // hitPoints starts at 1, so any hit with damage of at least 1 brings it to 0 or
                // below and starts the death sequence. For example, 1 - 1 = 0 triggers onDeath.
                hitPoints -= go.damage;
                if (hitPoints <= 0) {
                    onDeath(go);
                    animation.play(GameConstants.ANIM_DEATH, false, 1);
                    alive = false;
                    // Stops all sounds as soon as the killing hit lands.
                    SoundManager.stopAll();
                }
            }
        }
        // Returns false for every collision.
        return false;
    }
}
