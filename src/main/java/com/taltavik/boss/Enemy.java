/*
 * Supplies the shared per-frame behaviour for enemies: screen-space movement that follows the
 * camera, gravity and landing on tiles, turning at ledges and walls, player detection, gun aiming
 * through Spine bones, knockback, vomiting and the extra rules that apply while PlaneBoss is
 * active. The update, paint and collision overrides here do nothing, so subclasses call these
 * helpers from their own frame logic. Facing is kept in facingLeft, and most turns also negate
 * speedX and driftSpeed, so the signs of those speeds follow the facing. Positions are in screen
 * space with y growing downward: updateMovement subtracts the camera deltas, gravity adds to
 * velocity.y, and a landing sets y from the tile under the feet. findBones and findMuzzleBone must
 * run before updateGunAim, and several methods cast animation to SkeletonAnimation.
 */
package com.taltavik.boss;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.esotericsoftware.spine.Bone;
import com.taltavik.core.BossLoader;
import com.taltavik.core.Bounds;
import com.taltavik.core.Effect;
import com.taltavik.core.FrameAnimation;
import com.taltavik.core.GameManager;
import com.taltavik.core.GameObject;
import com.taltavik.core.MathUtil;
import com.taltavik.core.Screen;
import com.taltavik.core.SkeletonAnimation;
import com.taltavik.core.SpriteAnimator;
import com.taltavik.core.TileInfo;
import com.taltavik.game.AssetManager;
import com.taltavik.game.Game;
import com.taltavik.game.GameConstants;
import com.taltavik.services.GameFlags;
import com.taltavik.game.LevelState;
import com.taltavik.game.PlayerController;
import com.taltavik.game.SoundManager;
import com.taltavik.framework.AudioHelper;
import com.taltavik.framework.ErrorLog;

public abstract class Enemy extends GameObject {
    /**
     * Static, so one countdown is shared by every enemy; tickCooldown only lowers it while
     * PlaneBoss is active and holds it at zero from then on.
     */
    public static int cooldown;
    public static int idCounter;
    public boolean nearEdge;
    public boolean nearWall;
    public boolean pursuing;
    /**
     * The sign carries the direction: each turn-around negates it, and applyStateSetup makes it
     * negative for a type 1132 enemy that starts facing left.
     */
    public float speedX;
    boolean grounded;
    boolean inRange;

    int counter;
    int state, hitPoints;
    int specialStates[], spitStates[], vomitStates[];

    boolean canAttack;
    int detectRange, retreatDist;
    int sightRange, flipCounter, flipInterval = 100, phaseCounter, phaseLength = 230;
    boolean invisible, offScreen;
    public float driftSpeed;
    /**
     * Horizontal push per frame during knockback. applyKnockback resets it to 24, or to 5 for an
     * upward hit, and applyKnockbackMove shrinks it each frame.
     */
    private float knockSpeed = 24f;
    boolean wrapAround;
    Game game = Game.instance;

    //animation
    private Bone rootBone;

    public Bone gunBone;

    boolean turnedAround;
    boolean disabled;

    boolean facingLeft;

    /**
     * Starts with velocity.y at 10, the clamp value used by applyGravity, so a new enemy falls at
     * full speed until it lands.
     */
    public Enemy() {
        position = new Vector2();
        velocity = new Vector2();
        state = 1;
        velocity.y = 10;
        driftSpeed = 4;
        inRange = false;
        hitPoints = 100;
        spitPos = new Vector2();
        // One started effect is shared by the vomit spit in updateVomitState and the hurt overlay
        // in updateTint.
        anim = new Effect(AssetManager.vomitEffect);
        anim.start();
        // Type ids checked by isSpecialState; while PlaneBoss is active they decide which enemies
        // still fall, land and turn toward the player.
        specialStates = new int[]{1121, 1131, 1119};
        spitStates = new int[]{1129, 1127, 1123, 1120, 1124};
        vomitStates = new int[]{1129, 1128, 1127, 1123, 1120, 1122};
        pursuing = true;
        //random appearence of enemies from left or right.
        if (ErrorLog.nextInt(2) == 1 && !PlaneBoss.active && !GameManager.arenaMode && !PlayerController.isCleared && !VomitBoss.active) {
            // Chosen with a one-in-two roll, and only when no PlaneBoss or VomitBoss fight, arena
            // mode or cleared stage is going on; wrapScreen does nothing without it.
            wrapAround = true;
        }

    }

    public static boolean isNearScreenEdge(float x) {
        // True within 10 pixels of either horizontal edge, so for a width of 800 it holds for x
        // below 10 or above 790.
        return x < 10 || x > Screen.width - 10;
    }

    public static boolean isGround(TileInfo tile) {
        // A null tile counts as no ground, so callers may pass the result of a tile lookup off the
        // map.
        return tile != null && MathUtil.contains(GameConstants.SOLID_TILES, tile.tileId);
    }

    public static void tickCooldown() {
        // The pre-decrement runs only when PlaneBoss is active, because && short-circuits;
        // otherwise the countdown stays where it is.
        if (PlaneBoss.active && --cooldown <= 0) {
            cooldown = 0;
        }
    }

    @Override
    public void update() {
    }

    @Override
    public void onAnimationComplete(int animId) {

    }

    @Override
    public void paint(PolygonSpriteBatch polyBatch) {

    }

    @Override
    public boolean onCollision(GameObject other) {
        return false;
    }


    public boolean isOutside(Vector2 worldPos, Bounds bounds) {

        // Builds the edges of a box of the bounds' size centred on worldPos; top uses minus
        // because y grows downward.
        float right = worldPos.x + bounds.getWidth() / 2;

        float left = worldPos.x - bounds.getWidth() / 2;

        float top = worldPos.y - bounds.getHeight() / 2;

        float bottom = worldPos.y + bounds.getHeight() / 2;

        // Removal needs the box far outside the screen, not just past an edge. With a width of 800
        // and a height of 600, it is outside once right < -400, left > 1600, top > 1200 or bottom
        // < -1500.
        return right < -Screen.width / 2 || left > Screen.width * 2f ||
                top > Screen.height * 2f || bottom < Screen.height * -2.5f;
    }

    public final boolean wrapScreen(boolean facingLeft) {
        if (!wrapAround || PlaneBoss.active || GameManager.arenaMode || GameFlags.noEnemyWrap) {
            return facingLeft;
        }

        // Looks at the tile under the feet (centre plus half the height); an enemy standing on a
        // hazard tile is left where it is.
        TileInfo tile = game.tileMap.tileAt(position.x, (position.y) + animation.getHeight() / 2);
        boolean onWater = tile != null && MathUtil.contains(GameConstants.HAZARD_TILES, tile.tileId);
        if (onWater) {
            return facingLeft;
        }
        // Lifts the enemy half a screen before moving it, so that snapToGround can search downward
        // from there for the floor at its new x.
        position.y -= (Screen.height) / 2;
        // An enemy on the right half reappears off the left edge. With a width of 800, x = 500
        // gives 500 >= 400, so x becomes -20, both speeds are negated and it faces right.
        boolean spawnFromLeft = position.x >= Screen.width / 2;
        if (spawnFromLeft) {
            position.x = -20;
            snapToGround();
            driftSpeed = -driftSpeed;
            speedX = -speedX;
            return false;
        } else {
            // An enemy on the left half reappears 20 pixels past the right edge, keeping its
            // facing and speeds.
            position.x = Screen.width + 20;
            snapToGround();
            return facingLeft;
        }
    }

    void snapToGround() {
        Vector2 searchPos = new Vector2();
        searchPos.x = this.position.x;
        // The search starts at the feet, half the animation height below the centre.
        searchPos.y = this.position.y + animation.getHeight() / 2; // start at the feet


        TileInfo tile = game.tileMap.tileAt(searchPos.x, searchPos.y);
        boolean foundGround = tile != null && MathUtil.contains(GameConstants.PLATFORM_TILES, tile.tileId);

        // Move downward until ground is found (safety limit)
        while (!foundGround) {
            // Moves down one tile per step; once the probe passes the bottom of the screen the
            // search stops and reports that no ground was found.
            searchPos.y += BossLoader.tileSize;

            // Safety break: if we go too far down, stop
            if (searchPos.y > Screen.height) {
                AudioHelper.log(" - CANNOT FIND GROUND", (short) 2);
                break;
            }
            tile = game.tileMap.tileAt(searchPos.x, searchPos.y);
            foundGround = tile != null && MathUtil.contains(GameConstants.PLATFORM_TILES, tile.tileId);
        }

        // Snap to the last tile checked
        if (tile != null) {
            // Snaps to the last tile looked up, even if the search gave up on a tile that is not a
            // platform; if that lookup returned null, y keeps the lifted value.
            this.position.y = tile.position.y - animation.getHeight() / 2;
        }
    }

    public final void applyStateSetup() {
        // Per-type starting values. Only 1130, 1132 and 1125 set anything; the listed types and
        // any other id keep the field defaults.
        if (type == 1130) {
            mode = 0;
            speedX = 3;
            facingLeft = false;
            attackDelay = 30;
            velocity.y = 0;
        } else if (type == 1132) {
            speedX = 1;
            mode = 0;
            detectRange = 300;
            if (LevelState.levelLoaded) {
                // Wrapping is tried only once the level has loaded; a type 1132 that ends up
                // facing left gets a negative speedX so that it walks left.
                facingLeft = wrapScreen(facingLeft);
                if (facingLeft) speedX = -speedX;
            }
            retreatDist = 100;
            attackDelay = 60;
            canAttack = true;
        } else if (type == 1124 || type == 1123 || type == 1129 || type == 1127 || type == 1128 || type == 1126 || type == 1131) {
            // no setup for these types
        } else if (type == 1125) {
            // Swaps in a SpriteAnimator, so a type 1125 must not reach the methods that cast
            // animation to SkeletonAnimation.
            animation = new SpriteAnimator(this);
            speedX = 3;

            mode = 0;
            facingLeft = true;
            detectRange = 500;
            attackDelay = 1;
            canAttack = true;
        }
    }

    public final boolean isNearPlayer(int minDistance) {
        // Needs both a horizontal distance under minDistance and inRange, which updateInRange
        // keeps up to date.
        return Math.abs(position.x - Game.instance.player.position.x) < minDistance && inRange;
    }

    public final boolean handleTile(TileInfo tile) {
        // Returns true when the id is in PLATFORM_TILES; the spring and hazard lists are only
        // checked for platform ids, and the flags they set are not cleared here.
        boolean onTile = false;
        for (int i = 0, arrayLength = GameConstants.PLATFORM_TILES.length, length = GameConstants.SPRING_TILES.length, length2 = GameConstants.HAZARD_TILES.length; i < arrayLength; i++) {
            if (tile.tileId == GameConstants.PLATFORM_TILES[i]) {
                for (int j = 0; j < length; j++) {
                    if (tile.tileId == GameConstants.SPRING_TILES[j]) {
                        // Tells updateGround to use the slope offset on the next landing snap.
                        needsTileSnap = true;
                        nearEdge = true;
                    }
                }
                for (int k = 0; k < length2; k++) {
                    if (tile.tileId == GameConstants.HAZARD_TILES[k]) {
                        nearWall = true;
                    }
                }
                onTile = true;
                break;
            }
        }
        return onTile;
    }

    public final boolean applyKnockback(GameObject attacker) {
        // Only an attacker of type 504 causes knockback; any other type returns false and changes
        // nothing.
        if (attacker.type == 504) {
            knockedBack = true;
            knockSpeed = 24;

            // An attacker rotated 90 degrees knocks the enemy upward, with -20 on the y-axis, and
            // pushes it sideways at only 5.
            if (attacker.rotation == 90) {
                velocity.y = -20; // pop up
                knockSpeed = 5; // less force than normal
            }

            // Pushes away from the player: a player at or to the right of the enemy gives knockDir
            // -1, which moves it left.
            if (Game.instance.player.position.x >= position.x) {
                knockDir = -1;
            } else {
                knockDir = 1;
            }
            return true;
        }
        return false;
    }

    public final boolean isInAttackRange() {
        // Compares the angle from player to enemy against the 30 to 140 range, both ends excluded.
        return MathUtil.angleBetween(Game.instance.player.position, position) > 30 && MathUtil.angleBetween(Game.instance.player.position, position) < 140;
    }

    protected void findMuzzleBone() {

        // Only the "muzzle" bone is looked up; updateGunAim reads its world position without a
        // null check.
        muzzleBone = ((SkeletonAnimation) animation).spine.skeleton.findBone("muzzle");

    }

    protected void findBones() {
        // The root bone is used by updateGunAim to flip the whole skeleton; gun_bone may be
        // missing, in which case the miss is logged and aiming skips the rotation.
        rootBone = ((SkeletonAnimation) animation).spine.skeleton.findBone("root");
        gunBone = ((SkeletonAnimation) animation).spine.skeleton.findBone("gun_bone");
        if (gunBone == null) AudioHelper.log("GunHandleBone not found in Enemy ID: " + type, (short) 2);
    }

    /**
     * Needs findBones and findMuzzleBone to have run first. targetAngle holds the angle from
     * the muzzle to the player, and the gun bone gets that angle plus a per-id offset that is
     * mirrored by facing.
     */
    protected void updateGunAim() {
        // No aiming while the player respawns or enters.
        if (PlayerController.isRespawning || PlayerController.isEntering) return;
        // Flips the skeleton by facing before the muzzle position is read.
        rootBone.getSkeleton().setFlipX(facingLeft);
        muzzleX = position.x + muzzleBone.getWorldX();
        muzzleY = position.y + muzzleBone.getWorldY();
        // Type 1141 aims from its centre, though the muzzle bone is still read just above, so it
        // still needs one.
        if (type == 1141) {
            muzzleX = position.x;
            muzzleY = position.y;
        }
        // The angle from the muzzle to the player, which the per-type offset below is added to.
        targetAngle = (float) MathUtil.angleBetween(new Vector2(muzzleX, muzzleY), Game.instance.player.position);

        if (gunBone != null) {
            // -40 is kept only by 1115 and 1129 when facing left; every case not listed uses 0.
            int angleOffset = -40;
            float angle;
            float dx = targetAngle;
            switch (type) {
                case 1115:
                case 1129:
                    // For types 1115 and 1129 the offset is -40 facing left and 40 facing right.
                    if (!facingLeft) angleOffset = 40;
                    break;
                case 1116:
                    angleOffset = (facingLeft) ? -50 : 50;
                    break;
                case 1117:
                case 1128:
                    // While one of the shoot animations plays, the gun points straight at the
                    // player; otherwise 50 degrees of offset is mirrored by facing.
                    if (animation.currentAnim == GameConstants.shootLevelAnim
                            || animation.currentAnim == GameConstants.shootIdleAnim) {
                        angleOffset = 0;
                    } else {
                        angleOffset = (facingLeft) ? -50 : 50;
                    }
                    break;
                case 1118:
                    angleOffset = (facingLeft) ? -30 : 30;
                    break;
                case 1120:
                    if (animation.currentAnim == GameConstants.shootIdleAnim) {
                        angleOffset = 0;
                    } else {
                        angleOffset = (facingLeft) ? -50 : 50;
                    }
                    break;
                default:
                    angleOffset = 0;
            }
            // Example: type 1116 facing right with the player at 10 degrees gives 10 + 50 = 60
            // before normalizing.
            angle = dx + (angleOffset);
            angle = MathUtil.normalizeAngle(angle);
            gunBone.setRotation(angle);
        }

    }

    protected final void saveAngle() {
        // Keeps the current aim angle, which updateGunAim recomputes every frame it runs.
        savedAngle = targetAngle;
    }

    int idleFrames;
    boolean onGround;

    boolean attached;
    boolean bouncing;
    public int sizeX = 100;
    public int sizeY = 140;

    public final void releaseTile() {
        // Lets go of the platform only while attached and standing on the ground, and plays the
        // detach sound.
        if (attached && onGround) {
            platform = null;
            SoundManager.play(GameConstants.detachSound);
        }
    }

    protected Bone muzzleBone;
    float muzzleX, muzzleY;
    float savedAngle;
    private float targetAngle;

    public void updateMovement() {
        boolean stopPursuing = true;
        // Moves against the camera so the enemy stays fixed in the world while its coordinates are
        // in screen space.
        position.x = position.x - PlayerController.cameraDeltaX;
        position.y = position.y - PlayerController.verticalShift;


        // turn around
        if (PlayerController.isStopped) {
            // While the player stands still, an enemy off either screen edge that faces away from
            // the player turns back toward it.
            if (position.x > Screen.width || position.x < 0) {
                if (facingLeft && position.x < Game.instance.player.position.x) {
                    facingLeft = !facingLeft;
                    speedX = -speedX;
                    driftSpeed = -driftSpeed;
                } else if (!facingLeft && position.x > Game.instance.player.position.x) {
                    facingLeft = !facingLeft;
                    speedX = -speedX;
                    driftSpeed = -driftSpeed;
                }
            }
        }

        // Despite the name, this may mark the enemy for removal when it is far off screen.
        checkPlayerCollision();
        if (PlayerController.isRespawning || PlayerController.isEntering) {
            idleFrames = 0;
        }

        // While PlaneBoss is active, every enemy except type 1114 tilts against the boss and may
        // ride on it.
        if (PlaneBoss.active && type != 1114) {
            float bossTilt = ((PlaneBoss) Game.instance.boss).tilt;
            if (type != 1114) {
                // Rotates twice the boss tilt in the opposite direction.
                rotation = -bossTilt * 2;
            }
            // When the boss plays its shake animation, the enemy starts vomiting and stops
            // pursuing, unless it is already ending a vomit.
            if (Game.instance.boss.animation.currentAnim == GameConstants.bossShakeAnim
                    && animation.currentAnim != GameConstants.vomitEndAnim) {
                animation.play(GameConstants.vomitAnim, false, -1);
                pursuing = false;
                attackDelay = 0;
            }
            // Unless it flips back, an enemy that drifts too far left or right of the boss stops
            // pursuing. With a boss width of 400, that is x at least 100 left of the boss's x, or
            // 72 or more to its right.
            if (!pursuing) {
                chasePlayer();
            } else if (position.x < Game.instance.boss.position.x
                    && Math.abs(position.x - Game.instance.boss.position.x) >= Game.instance.boss.animation.getWidth() * 0.25f
                    && pursuing) {
                // A special-state enemy does not flip back while the boss is in the lower half of
                // the screen; stopPursuing then stays true, so the enemy stops pursuing and no
                // longer rides.
                if (!isSpecialState() || !(Game.instance.boss.position.y >= Screen.height / 2)) {
                    facingLeft = !facingLeft;
                    speedX = -speedX;
                    driftSpeed = -driftSpeed;
                    stopPursuing = false;
                }
            } else if (position.x >= Game.instance.boss.position.x + Game.instance.boss.animation.getWidth() * 0.18f && pursuing) {
                if (!isSpecialState() || !(Game.instance.boss.position.y >= Screen.height / 2)) {
                    facingLeft = !facingLeft;
                    speedX = -speedX;
                    driftSpeed = -driftSpeed;
                    stopPursuing = false;
                }
            } else {
                // Within the zone the enemy keeps pursuing and rides along.
                stopPursuing = false;
            }
            // A non-pursuing enemy reaches here with stopPursuing still true, so only pursuing
            // enemies are carried by the boss.
            if (stopPursuing) {
                pursuing = false;
            } else {
                // ride along with the boss
                float rideY = Game.instance.boss.position.y + ((PlaneBoss) Game.instance.boss).platformBone.getWorldY() - 75;
                // Follows the boss's own shift, and the y value places the enemy 75 pixels above
                // the platform bone.
                position.x = position.x - PlaneBoss.shiftX;
                position.y = rideY - PlaneBoss.shiftY;
            }
        }

    }

    public void checkPlayerCollision() {
        // Passes the animation as the bounds, so removal uses the size of the current animation.
        if (isOutside(position, animation)) {
            markForRemoval();
        }
    }

    /**
     * Vertical speed grows by 1 per call and is clamped after the move, so a step can be 11.
     * Starting at 10, velocity becomes 11, y moves 11, and the value is then clamped back to 10.
     */
    public final void applyGravity() {
        // while the plane boss is active, only special or vomiting enemies fall
        if (PlaneBoss.active && !isSpecialState() && animation.currentAnim != GameConstants.vomitAnim) {
            return;
        }

        // Skipped above during PlaneBoss for enemies that are neither special nor vomiting, so
        // those stay at the height updateMovement gives them.
        velocity.y = velocity.y + 1;
        position.y = position.y + velocity.y;

        if (velocity.y > 10) {
            velocity.y = 10;
        }
    }

    private boolean isSpecialState() {
        boolean containsState = false;

        // Linear search of specialStates.
        for (int i = 0; i < specialStates.length; i++) {
            if (type == specialStates[i]) {
                containsState = true;
                break;
            }
        }

        return containsState;
    }

    public final boolean updateGround() {
        // on a platform: turn around at edge tiles
        if (platform != null) {
            game.tileMap.tileAt(position.x, position.y);
            TileInfo tile;

            // Types 1122 and 1119 test 5 pixels behind their centre for the platform tile.
            if (type != 1122 && type != 1119) {
                tile = game.tileMap.tileAt(position.x, position.y);
            } else {
                tile = game.tileMap.tileAt(position.x - 5, position.y);
            }

            // Moves the tile by the camera deltas, in the same way updateMovement moves the enemy.
            if (tile != null) {
                // apply platform movement
                tile.position.x -= PlayerController.cameraDeltaX;
                tile.position.y -= PlayerController.verticalShift;
            }

            // A solid tile on the platform turns the enemy; if it was falling, it also gets a
            // small upward hop.
            if (tile != null && MathUtil.contains(GameConstants.SOLID_TILES, tile.tileId)) {
                facingLeft = !facingLeft;

                if (this.velocity.y > 0) {
                    this.velocity.y = -3; // jump
                }

                this.speedX = -this.speedX;
                this.driftSpeed = -this.driftSpeed;
            }
        }
        // Nothing lands while rising, or during PlaneBoss when it is neither special nor vomiting.
        // Every path returns false, so callers rely only on the side effects.
        if (velocity.y < 0 || (PlaneBoss.active && !isSpecialState() && animation.currentAnim != GameConstants.vomitAnim)) {
            return false;
        }

        boolean isSpecial = false;


        // Jumping, leaping or grounded special types are marked so they are not bounced back from
        // a ledge below.
        if ((type == 1131 && (animation.currentAnim == GameConstants.jumpStartAnim || animation.currentAnim == GameConstants.jumpAnim))) {
            isSpecial = true;
        } else if (type == 1121 && (animation.currentAnim == GameConstants.leapStartAnim || animation.currentAnim == GameConstants.leapAnim)) {
            isSpecial = true;
        } else if (type == 1119 && grounded) {
            isSpecial = true;
        }
        // The feet tile decides landing; handleTile also sets the spring and hazard flags.
        TileInfo tile = game.tileMap.tileAt(position.x, (position.y) + animation.getHeight() / 2);

        if (tile != null && handleTile(tile)) {
            // In arena mode or during PlaneBoss, the first landing of a right-facing enemy that is
            // not paused turns it to face left.
            if (GameManager.arenaMode && !facingLeft && !pause && !onGround) {
                facingLeft = true;
                speedX = -speedX;
                turnedAround = true;
            }
            if (PlaneBoss.active && !facingLeft && !pause && !onGround) {
                facingLeft = true;
                speedX = -speedX;
                turnedAround = true;
            }
            // onGround is not reset here, so after one landing the ledge branch below stays
            // possible.
            onGround = true;
            // Spring tiles snap with the slope offset plus an extra 15% of a tile for types 1115
            // and 1124, then the flag is cleared so the next landing uses the plain snap.
            if (needsTileSnap) {
                position.y = tile.position.y - animation.getHeight() / 2 + GameConstants.getSlopeOffset(tile.tileId);
                if (type == 1115 || type == 1124) {
                    position.y += BossLoader.tileSize * 0.15f;
                }
                needsTileSnap = false;
            } else {
                // Sits 3 pixels into the tile so the feet probe finds the same tile on the next
                // frame.
                position.y = tile.position.y - animation.getHeight() / 2 + 3;
            }
            bouncing = false;
        } else {
            // Outside arena mode and PlaneBoss, cond3 alone is enough; in either of those modes
            // the enemy must already be grounded.
            boolean cond1 = (onGround && GameManager.arenaMode);
            boolean cond2 = (onGround && PlaneBoss.active);
            boolean cond3 = (!GameManager.arenaMode && !PlaneBoss.active);

            if ((cond1 || cond2 || cond3) && !isSpecial && animation.currentAnim != GameConstants.vomitAnim && onGround) {

                // No platform under the feet: the enemy is given a downward speed of 6 unless it
                // is being knocked back.
                if (!knockedBack) {
                    velocity.y = 6; // jump
                }
                // bouncing limits this to one turn per ledge; it is cleared again on the next
                // landing.
                if (!bouncing) {
                    facingLeft = !facingLeft;
                    speedX = -speedX;
                    driftSpeed = -driftSpeed;
                }

                bouncing = true;
            }
        }


        return false;
    }

    boolean needsTileSnap;
    int retreatCounter, frames;
    int attackDelay;

    public final void updateInRange() {
        // The player being away or dead always clears inRange.
        if (PlayerController.isRespawning || PlayerController.isEntering || Game.instance.player.animation.currentAnim == GameConstants.ANIM_DEATH) {
            inRange = false;
            return;
        }
        if (!PlayerController.isRespawning && !PlayerController.isEntering && Game.instance.player.animation.currentAnim != GameConstants.ANIM_DEATH && !disabled) {
            // Entering needs a distance below detectRange and leaving needs one above it. With
            // 300, a distance of 299 sets inRange, 301 clears it and 300 leaves it as it was; a
            // disabled enemy keeps its current value.
            if (Math.abs(position.x - Game.instance.player.position.x) < detectRange && !inRange) {
                inRange = true;
            } else if (Math.abs(position.x - Game.instance.player.position.x) > detectRange && inRange) {
                inRange = false;
            }
        }

    }

    public void chasePlayer() {

        // A special, non-pursuing enemy during PlaneBoss turns toward the player without needing
        // inRange; the other case below does need inRange. A vomiting enemy never turns here.
        if (PlaneBoss.active && isSpecialState() && !pursuing && !PlayerController.isRespawning && Game.instance.player.animation.currentAnim != GameConstants.ANIM_DEATH && animation.currentAnim != GameConstants.vomitAnim) {
            if (facingLeft && position.x < Game.instance.player.position.x && isFarFromPlayer()) {
                facingLeft = !facingLeft;
                speedX = -speedX;
                driftSpeed = -driftSpeed;
            } else if (!facingLeft && position.x > Game.instance.player.position.x && isFarFromPlayer()) {
                facingLeft = !facingLeft;
                speedX = -speedX;
                driftSpeed = -driftSpeed;
            }
        } else if ((!PlaneBoss.active || !isSpecialState() || !pursuing) && !PlayerController.isRespawning && Game.instance.player.animation.currentAnim != GameConstants.ANIM_DEATH && animation.currentAnim != GameConstants.vomitAnim) {
            // Turns only when facing away from the player and more than 60 pixels from it, so an
            // enemy close to the player does not flip every frame.
            if (facingLeft && position.x < Game.instance.player.position.x && inRange && isFarFromPlayer()) {
                facingLeft = !facingLeft;
                speedX = -speedX;
                driftSpeed = -driftSpeed;
            } else if (!facingLeft && position.x > Game.instance.player.position.x && inRange && isFarFromPlayer()) {
                facingLeft = !facingLeft;
                speedX = -speedX;
                driftSpeed = -driftSpeed;
            }
        }
    }

    private boolean isFarFromPlayer() {
        // The same 60-pixel threshold is used by chasePlayer and faceTarget.
        return Math.abs(position.x - (Game.instance.player.position.x)) > 60;
    }

    float bobOffset = -5;

    public void updateBob() {
        // The offset is applied before it is updated, so the first call always moves x by +5.
        position.x = position.x - bobOffset;

        // The offset can only move toward 0 and is clamped there. Facing right, the -5 start is
        // dropped after one call; facing left, it rises by 0.15 per call and reaches 0 after about
        // 34 calls.
        if (!facingLeft) {
            bobOffset += -(float) 0.15;
            if (bobOffset < 0) {
                bobOffset = 0;
            }
        } else {
            bobOffset += (float) 0.15;
            if (bobOffset > 0) {
                bobOffset = 0;
            }
        }
    }

    boolean pause;
    FrameAnimation anim;
    Vector2 spitPos;
    int animTimer, phaseTimer;
    boolean soundPlayed;

    public final void updateVomitState() {
        // Everything below runs only while the vomit animation is current.
        if (animation.currentAnim == GameConstants.vomitAnim) {
            // soundPlayed is not reset here, so each enemy plays the vomit sound once.
            if (!soundPlayed) {
                soundPlayed = true;
                SoundManager.play(GameConstants.vomitSound);
            }
            // gravity
            applyGravity();
            // find ground
            updateGround();
            // update phase
            if (phaseTimer >= 100) {
                // Reverses every 100 frames, turning facingLeft and driftSpeed but not speedX.
                facingLeft = !facingLeft;
                driftSpeed = -driftSpeed;
                phaseTimer = 0;
            }
            // move
            position.x = position.x - driftSpeed;
            // Subtracting driftSpeed means a positive value moves left. The spit is placed ahead
            // of the enemy: for a width of 200 facing left, types 1121 and 1120 spit at x - 40 and
            // others at x - 60.
            if (facingLeft) {
                if (type == 1121 || type == 1120) {
                    spitPos.x = (position.x) - animation.getWidth() * 0.2f;
                } else {
                    spitPos.x = (position.x) - animation.getWidth() * 0.3f;
                }
            } else {
                if (type == 1121 || type == 1120) {
                    spitPos.x = (position.x) + animation.getWidth() * 0.2f;
                } else {
                    spitPos.x = (position.x) + animation.getWidth() * 0.3f;
                }
            }
            // Raises the spit by 40% of the effect sprite's own height.
            spitPos.y = (position.y) - (anim.sprite.getHeight() * 0.4f);

            // The camera deltas are passed as well, so the effect moves with the scrolling screen.
            anim.update(spitPos, PlayerController.cameraDeltaX, PlayerController.verticalShift, 0);

            // After 230 frames the end animation takes over, and the check at the top of the
            // method stops this block from running again.
            if (animTimer >= 230) {
                animation.play(GameConstants.vomitEndAnim, false, 1);
            }
            phaseTimer++;
            animTimer++;
        }
    }

    public final void faceTarget() {
        if (PlaneBoss.active || PlayerController.isRespawning || PlayerController.isEntering) {
            return;
        }

        // Turns toward the player only when facing away and more than 60 pixels from it.
        if (facingLeft && position.x < Game.instance.player.position.x && isFarFromPlayer()) {
            facingLeft = !facingLeft;
            speedX = -speedX;
            driftSpeed = -driftSpeed;
        } else if (!facingLeft && position.x > Game.instance.player.position.x && isFarFromPlayer()) {
            facingLeft = !facingLeft;
            speedX = -speedX;
            driftSpeed = -driftSpeed;
        }
    }

    public final void disableAttack() {
        // Has no effect during PlaneBoss; once set, updateInRange stops changing inRange.
        if (!PlaneBoss.active) {
            disabled = true;
        }
    }

    private boolean knockedBack;
    private int knockDir;

    public final void applyKnockbackMove() {
        // Knockback stays active until knockedBack is cleared elsewhere; knockSpeed is eased
        // toward 0 by 5% per call, so the push fades out.
        if (!knockedBack) return;
        float moveAmount = knockSpeed * knockDir;
        position.x += moveAmount;
        knockSpeed = MathUtil.lerp(knockSpeed, 0, 0.05f);

        // Probes the leading edge in the push direction, a quarter height below the centre.
        float checkX = position.x + (animation.getWidth() / 2 * knockDir);
        float checkY = position.y + animation.getHeight() / 4;
        TileInfo backTile = game.tileMap.tileAt(checkX, checkY);
        // A solid tile there undoes this frame's push, so the enemy cannot be knocked into a wall.
        if (backTile != null && MathUtil.contains(GameConstants.SOLID_TILES, backTile.tileId)) {
            position.x -= moveAmount;

        }
    }

    /** Tints the skeleton red while hurt, and keeps the hurt overlay on the enemy. */
    public final void updateTint() {
        // Any other animation restores white.
        boolean hurt = animation.currentAnim == GameConstants.ANIM_HURT;
        ((SkeletonAnimation) animation).spine.skeleton.setColor(hurt ? Color.RED : Color.WHITE);
        if (hurt) {
            // The overlay is placed on the enemy position with no camera shift.
            anim.update(position, 0, 0, 0);
        }
    }

    /** Turns toward the player while jumping back, so that its shot goes at him. */
    public final void updateFacing() {
        // Otherwise this does nothing; faceTarget also does nothing during PlaneBoss or while the
        // player respawns or enters.
        if (animation.currentAnim == GameConstants.ANIM_JUMP_BACK) {
            faceTarget();
        }
    }

    /** Compares horizontal distance only. */
    public final boolean isPlayerInRange(int range) {
        return Math.abs(position.x - Game.instance.player.position.x) < range;
    }

    /** A hop; detection waits for the next patrol phase. */
    public final void startJumpBack() {
        pause = true;
        // The hop is upward because y grows downward; with gravity adding 1 per call, it rises for
        // 12 calls, and updateGround skips landing while velocity.y is negative.
        velocity.y = -12;
    }

    /** Back to the patrol, which counts a phase before the player is looked for again. */
    public final void returnToIdle() {
        // pause also stops the forced left turn on landing in updateGround.
        pause = true;
    }

    public void onDeath(GameObject killer) {
        // Only the hit box is turned off here; removal waits for onDeathComplete.
        disableHitBox();
    }

    /** After the death animation: the death sound (SpineEnemy stops every sound as it dies), then removal. */
    public void onDeathComplete() {
        // Played before markForRemoval.
        SoundManager.play(GameConstants.SOUND_ENEMY_DEATH);
        markForRemoval();
    }
}
