/*
 * The player character of a side-scrolling shooter. It reads held input from the Game world, moves
 * and animates a Spine skeleton, lands on and is pushed back by map tiles, scrolls the tile map
 * and background layers to keep the player inside a screen band, and spawns shots for the current
 * weapon. update() runs the frame: movement, tile contact, camera, then hitbox shaping. paint()
 * draws the skeleton and advances the flash and respawn counters. The animation callbacks fire
 * weapons and finish deaths, and onCollision reacts to other objects. Public statics share player
 * state with other classes. A level clear saves weapon and lives into LevelState, and
 * initLevelState uses them once on the next start.
 */
package com.taltavik.game;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.esotericsoftware.spine.Bone;
import com.taltavik.boss.Timer;
import com.taltavik.core.BossLoader;
import com.taltavik.core.GameObject;
import com.taltavik.core.HitBox;
import com.taltavik.core.MathUtil;
import com.taltavik.core.World;
import com.taltavik.core.Screen;
import com.taltavik.core.SkeletonAnimation;
import com.taltavik.core.TileInfo;
import com.taltavik.framework.AtlasLoader;
import com.taltavik.framework.AudioHelper;
import com.taltavik.framework.ErrorLog;
import com.taltavik.framework.GameList;
import com.taltavik.services.GpgsHelper;
import com.taltavik.util.SkeletonRenderer;
import com.taltavik.platform.PrefStore;
import com.taltavik.services.Analytics;
import com.taltavik.services.GameFlags;
import com.taltavik.game.enemies.AirShot;
import com.taltavik.game.enemies.BurstShot;
import com.taltavik.game.enemies.FlameShot;
import com.taltavik.game.enemies.PlasmaShot;
import com.taltavik.game.enemies.RenderCommand;
import com.taltavik.game.enemies.RocketShot;
import com.taltavik.game.enemies.SpreadBullet;

/* PlayerController - controls the player character
 Handles movement, animations, and logic */

public final class PlayerController extends GameObject
{

    /**
     * Vertical scroll applied during the current updateCameraScroll call. It is zeroed at the
     * start of each call and subtracted from currentTile's y at the end of update(), so the cached
     * ground tile moves with the map.
     */
    public static float verticalShift;
    /**
     * Set from left/right input except during the entrance. It flips the skeleton, picks which
     * hitbox edge the wall probe uses, and sets the sign of death recoil.
     */
    public static boolean facingLeft;
    /**
     * Set by touching a type-101 object. While true, input is ignored, hits are not taken, the
     * screen clamp is off, and update() runs the exit walk.
     */
    public static boolean isCleared;
    public static boolean isHurt;
    public static boolean isDying;
    public static Vector2 pendingPos;
    public static boolean isRespawning;
    public static boolean isEntering;
    public static boolean isStopped;
    /**
     * Starts as the level start y relative to the map and is shifted by every vertical scroll, so
     * it stays at the same spot in the level.
     */
    public static float groundY;
    public static boolean isSpecialActive;
    public static float lastX;
    public static float lastY;
    public static boolean isExiting;
    public static boolean isOnPlatform;
    public static boolean isLevelEnding;
    /**
     * Remaining shots of the current weapon. changeWeapon sets it, and fireWeapon recomputes it as
     * the weapon's capacity minus shotsFired.
     */
    public static int ammo;
    public static boolean isGrounded;
    public static boolean isJumping;
    /**
     * Whole pixels the map scrolled horizontally this frame. The fraction left over is carried in
     * cameraRemainder, so slow sub-pixel scrolling still adds up over frames.
     */
    public static int cameraDeltaX;
    public static float cameraRemainder;
    public static boolean isTransitioning;
    public boolean onGround;
    /**
     * Horizontal knockback during the death animation. Each frame it is subtracted from x and
     * moved toward zero by decelRate.
     */
    public float recoilSpeed;
    public int score;
    /**
     * Right edge of the screen band the player walks in freely; past it, the map scrolls instead
     * of the player moving.
     */
    public float maxCameraX;

    /**
     * Left edge of the free-movement band. When the player is stopped or at the camera edge, it
     * collapses onto the player's x together with maxCameraX.
     */
    public float minCameraX;
    public float moveSpeed;
    public float decelRate;
    /**
     * takeHit sets y to two tiles above the death point. respawn reads x only when the player has
     * fallen below the screen.
     */
    public Vector2 respawnPos;
    /**
     * Shots used from the current weapon. It is saved into LevelState on a clear and restored on
     * the next level start.
     */
    public int shotsFired;
    boolean isBlinking;
    /**
     * Set when the death hop starts. Landing clears it and sets landedFlag, so the hop happens
     * once per death until respawn clears landedFlag.
     */
    boolean needsLanding;
    boolean landedFlag;
    boolean inJump;
    boolean isAtCameraEdge;
    boolean isLandingBlocked;
    /**
     * Set for the current landing when the tile below is in SPRING_TILES. It is consumed at once
     * to add the tile's slope offset and set landedOnSpring.
     */
    boolean isSpringActive;
    boolean isDamaged;
    /**
     * True after landing on a spring tile. While true, wall checks also run when moving upward.
     */
    boolean landedOnSpring;
    /**
     * Set by the tile-324 pit check. takeHit clears it when lives remain, which lets update() call
     * respawn right away.
     */
    boolean fellInPit;
    public boolean isHidden;
    /**
     * Set in onCollision when an enemy is on the side the player faces. It switches aim and run
     * animations to HOVER or AIR_SHOOT and is cleared at the end of update().
     */
    boolean isBackAttacked;
    /**
     * Stops the exit sequence from queueing the next level twice; advanceLevel clears it.
     */
    boolean isNextLevelQueued;
    boolean isSpawned;

    TileInfo currentTile;
    int currentWeapon;
    int weaponState;
    int jumpVelocity;
    int blinkFrame;
    int bulletCount;
    int respawnTimer;
    int flashTimer;
    /**
     * Counts frames spent past the screen edge during the exit walk. The 91st frame triggers the
     * level change and resets it.
     */
    private int deathTimer;
    int attackDirection;
    /**
     * ErrorLog.now() value of the last shot that passed the rate limit in fireWeapon.
     */
    long lastShotTime;
    Game gameWorld;
    SkeletonAnimation anim;
    int hitWidth;
    int hitHeight;
    Vector2 scrollOffset;
    /**
     * Paces automatic heavy-weapon fire during the jump animation. jump() resets it so the first
     * shot waits a full period.
     */
    private Timer shootCooldown;
    /**
     * Counts how long SHOOT_START has run. When it finishes, HURT plays; any other animation
     * resets it.
     */
    private Timer attackCooldown;
    /**
     * Delay between the first game-over frame and loading the game-over screen assets.
     */
    private Timer gameOverTimer;

    private Bone rootBone;
    private Bone muzzleBone;
    private Bone headBone;
    private Bone armNearBone;
    private Bone armFarBone;

    /**
     * Bone rotations taken from the current pose. The aim angle is added to these, so they are
     * recaptured after switching to RUN, ROLL or TURN.
     */
    private float baseHeadAngle;
    private float baseArmNearAngle;
    private float baseArmFarAngle;

    /**
     * Set when lives reach zero. While set, the death branch of update() keeps calling
     * showGameOverScreen until resumeAfterContinue clears it.
     */
    private boolean isGameOverPending;
    private boolean isGameOverStarted;

    final int maxSpeed = 200;
    final int shootDelayMs = 400;
    /**
     * Band targets as fractions of screen width. Facing left, the band moves toward 70%–75% of the
     * width; facing right, toward 30%–35%, leaving more screen ahead of the player. With width 800
     * that is 560–600 versus 240–280.
     */
    final float leftEdge = Screen.width * 70 / 100;
    final float rightEdge = Screen.width * 75 / 100;
    final float minX = Screen.width * 30 / 100;
    final float scrollBound = Screen.width * 35 / 100;
    /**
     * Lerp factor per call: each frame the band moves 3% of its remaining distance to the target.
     */
    final float followSpeed = 0.03f;
    final float followSpeedY = 0.03f;
    private final float fallAccel = 0.1f;
    private final float maxFallSpeed = 1f;
    private final float jumpAccel = 1f;

    private float gravity;
    private float maxVelocityY;
    /**
     * Screen y that vertical scrolling pulls the player toward, 70% of the screen height (336 when
     * the height is 480).
     */
    static final float floorOffset = (Screen.height * 70) / 100;

    /**
     * Order matters: the skeleton must load before its bones are looked up, the bones before
     * cacheBoneAngles, and position, velocity, respawnPos and scrollOffset before initLevelState,
     * which uses all of them. Any exception is printed and construction goes on, so fields after
     * the failing step keep their defaults.
     */
    public PlayerController(Game gw)
    {
        decelRate = 0.15f;
        jumpVelocity = -18;
        gravity = 1f;
        maxVelocityY = 8f;

        gameOverTimer = new Timer(9f);
        isBackAttacked = false;
        isNextLevelQueued = false;

        attackDirection = 1;

        try
        {
            GameConstants.setDefaultWeapon();
            type = 600;
            gameWorld = gw;
            position = new Vector2();

            // The skeleton folder comes from GameFlow.playerName. The inherited animation field
            // and anim refer to the same object.
            animation = anim = new SkeletonAnimation(this, "Images/GameObjects/Players/" + GameFlow.playerName + "/", "skeleton");
            AudioHelper.log("Done Loading Player Skeleton: imageSet " + anim, (short) 1);

            // Spine's findBone returns null for a missing bone name; a null here makes
            // cacheBoneAngles throw into the catch below.
            rootBone = anim.spine.skeleton.findBone("root");
            muzzleBone = anim.spine.skeleton.findBone("muzzle");
            headBone = anim.spine.skeleton.findBone("head");
            armNearBone = anim.spine.skeleton.findBone("arm_upper_near");
            armFarBone = anim.spine.skeleton.findBone("arm_upper_far");

            // Base angles come from the pose before any animation has been applied.
            cacheBoneAngles();
            anim.play(GameConstants.ANIM_SPAWN, false, -1);
            respawnPos = new Vector2();
            scrollOffset = new Vector2();
            velocity = new Vector2();
            isSpawned = false;
            weaponState = 6;

            initLevelState();

            // Advances the spawn animation three steps before the first frame is drawn.
            for (int i = 0; i < 3; i++)
                anim.update();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    //changes the active weapon and sets ammo count
    private void changeWeapon(int weaponType, boolean isRespawn)
    {
        // When isRespawn is false, the saved ammo is kept but shotsFired is still zeroed.
        // initLevelState restores shotsFired right after calling this.
        if (weaponType == 503)
        {
            GameConstants.setRapidWeapon();
            weaponState = 3;
            shotsFired = 0;
            if (isRespawn)
                ammo = 300;
        }
        else if (weaponType == 504)
        {
            GameConstants.setSpecialWeapon();
            shotsFired = 0;
            if (isRespawn)
                ammo = 40;
        }
        else if (weaponType == 506)
        {
            GameConstants.setSpecialWeapon();
            if (isRespawn)
                ammo = 60;
            shotsFired = 0;
        }
        else if (weaponType == 505)
        {
            GameConstants.setSpecialWeapon();
            shotsFired = 0;
            if (isRespawn)
                ammo = 50;
            weaponState = 8;
        }
        else if (weaponType == 519)
        {
            GameConstants.setSpecialWeapon();
            shotsFired = 0;
            if (isRespawn)
                ammo = 25;
            weaponState = 8;
        }
        else if (weaponType == 502)
        {
            // The default weapon sets ammo whatever isRespawn is. isRespawn only decides whether
            // weaponState becomes 8.
            GameConstants.setDefaultWeapon();
            ammo = 111111;
            shotsFired = 0;
            if (isRespawn)
                weaponState = 8;
        }
        // Any weaponType is stored, including codes that match no branch; those leave the
        // GameConstants setup, ammo and shotsFired as they were.
        currentWeapon = weaponType;
    }

    //checks if this tile id is ground or not
    private static boolean isSolidTile(TileInfo tile)
    {
        // A null tile counts as not solid. Otherwise the tile id must appear in SOLID_TILES.
        if (tile == null)
            return false;
        return MathUtil.contains(GameConstants.SOLID_TILES, tile.tileId);
    }

    /**
     * These statics outlive any PlayerController, so values from an earlier player stay until this
     * runs. It does not touch instance fields.
     */
    public static void resetStatics()
    {
        ammo = 0;
        isGrounded = false;
        isJumping = false;
        cameraDeltaX = 0;
        cameraRemainder = 0f;
        verticalShift = 0f;
        facingLeft = false;
        isCleared = false;
        isHurt = false;
        isDying = false;
        pendingPos = null;
        isRespawning = false;
        isEntering = false;
        isStopped = false;
        groundY = 0f;
        isSpecialActive = false;
        lastX = 0f;
        lastY = 0f;
        isExiting = false;
        isOnPlatform = false;
        isLevelEnding = false;
        isTransitioning = false;
    }

    //stores original bone angles so we can rotate from base later
    private void cacheBoneAngles()
    {
        // Needs all three bones to be non-null; a missing bone throws here.
        baseHeadAngle = headBone.getRotation();
        baseArmNearAngle = armNearBone.getRotation();
        baseArmFarAngle = armFarBone.getRotation();
    }

    //sets up all run-specific state when player respawns / enters
    private void initLevelState()
    {
        isTransitioning = false;
        // Both timers are replaced on each level start, which drops any cooldown left from before.
        shootCooldown = new Timer(0.5f);
        attackCooldown = new Timer(6f);
        attackCooldown.reset();

        // In world 3, level 2 the player starts facing left. In other levels facingLeft keeps
        // whatever value it had.
        if (LevelState.worldId == 3 && LevelState.levelNumber == 2)
        {
            position.x = gameWorld.startPos.x - gameWorld.tileMap.x;
            // A y of -30 puts the player above the top edge, so the level opens with a fall in.
            position.y = -30;
            facingLeft = true;
        }
        else
        {
            position.x = gameWorld.startPos.x - gameWorld.tileMap.x;
            position.y = -30;
        }

        cameraDeltaX = 0;
        verticalShift = 0f;
        isCleared = false;
        isEntering = false;

        // isEntering was just cleared, so each call moves the band 3% toward its targets and
        // scrolls the map to fit. After 1000 calls, 0.97^1000 leaves essentially no distance, so
        // camera and map start settled.
        for (int s = 0; 1000 > s; s++)
            updateCameraScroll();

        // A new vector is made here; update() later writes into its x and y.
        Game.hudPosition = new Vector2(position.x, position.y);
        groundY = gameWorld.startPos.y - gameWorld.tileMap.y;

        moveSpeed = 4.0f;
        hitHeight = 0;
        hitWidth = 25;
        recoilSpeed = 6.0f;
        // Hitbox is 25 wide and 0 high; update at once so its edges are valid before the first
        // update().
        hitBox = new HitBox(this, hitWidth, hitHeight);
        hitBox.update(this, hitWidth, hitHeight);

        blinkFrame = 0;
        isBlinking = false;
        isLandingBlocked = false;
        isCleared = false;
        cameraDeltaX = 0;
        verticalShift = 0f;

        // State saved by the stage-clear branch of onCollision is used once, then cleared. Passing
        // false keeps the saved ammo.
        if (LevelState.active)
        {
            changeWeapon(LevelState.spawnCounter, false);
            // Restoring shotsFired keeps fireWeapon's capacity-minus-shotsFired ammo sum in step
            // with the kept ammo.
            shotsFired = LevelState.lastSpawnIndex;
            LevelState.active = false;
        }
        else
        {
            // No saved state: start with the default weapon and full ammo.
            changeWeapon(502, true);
        }

        // spawnTimer holds the lives saved at the last clear; -1 marks them used. A value of zero
        // or less leaves Game.lives alone.
        if (LevelState.spawnTimer > 0)
        {
            Game.lives = LevelState.spawnTimer;
            LevelState.spawnTimer = -1;
        }

        isSpecialActive = false;
        hasBonus = false;
        onGround = false;
        isRespawning = false;
        isExiting = false;
        lastX = position.x;
        lastY = position.y;
        // The band collapses to the spawn x and widens again once scrolling resumes after the
        // entrance.
        minCameraX = position.x;
        maxCameraX = position.x;
        // Blocks facing changes and directional input until the first landing clears it in
        // update().
        isEntering = true;

        if (LevelState.worldId == 0)
        {
            // World 0 uses a stronger jump, -20 instead of -18.
            jumpVelocity = -20;
        }

        // spawnEffect lowers gravity to 0.1 and the fall cap to 1, giving a slow drop until
        // landing or aiming restores them.
        spawnEffect();
        scale = 1.0f;
    }

    //triggers death animation and sets up respawn/gameover state
    private void takeHit()
    {
        SoundManager.stopAmbient();

        gameOverTimer.reset();
        anim.play(GameConstants.ANIM_DEATH, false, 1);
        Game.tookHit = true;
        // update() subtracts recoilSpeed from x, so a player facing right is pushed left. With 6
        // and decelRate 0.15 the push dies out after 40 frames.
        recoilSpeed = facingLeft ? -6.0f : 6.0f;
        decelRate = 0.15f;
        // Respawn height is two tiles above where the hit happened.
        respawnPos.y = position.y - (BossLoader.tileSize) * 2;

        // fellInPit is only set by the tile-324 check in update(). Lives drop here immediately;
        // otherwise they drop when the death animation ends.
        if (fellInPit)
        {
            Game.lives--;

            if (Game.lives <= 0)
            {
                // Setting isHidden also blocks takeHit in later pit checks and stops the skeleton
                // being drawn in paint's normal branch.
                isGameOverPending = true;

                if (isGameOverPending)
                {
                    showGameOverScreen();
                }
                isHidden = true;
            }
            else
            {
                // Clearing the flag lets the pit check in update() call respawn in the same frame.
                fellInPit = false;
            }
        }
    }

    //loads the game over ui and positions its buttons
    private void showGameOverScreen()
    {
        // isGameOverStarted is never cleared here, so music and sound stop once for the life of
        // this object.
        if (!isGameOverStarted)
        {
            MusicManager.stop();
            SoundManager.stopAll();
            isGameOverStarted = true;
        }

        // Polled each frame from the death branch of update(). Once the timer finishes, the screen
        // assets load and resumeAfterContinue clears isGameOverPending, so they load once per game
        // over.
        if (gameOverTimer.isFinished())
        {
            AssetManager.levelSelectImage = new AtlasLoader("/Images/GUI/GamePlayView/gameover/level select.png", (byte) 0);
            AssetManager.gameOverImage = new AtlasLoader("/Images/GUI/GamePlayView/gameover/game over.png", (byte) 0);
            AssetManager.restartImage = new AtlasLoader("/Images/GUI/GamePlayView/PauseScreen/pause_restart.png", (byte) 0);
            AssetManager.quitImage = new AtlasLoader("/Images/GUI/GamePlayView/PauseScreen/pause_quit.png", (byte) 0);

            // Buttons are centred horizontally at fixed height fractions; restart and menu share
            // 0.60 of the height.
            AssetManager.levelSelectPos = new Vector2(Screen.width * 0.5f, Screen.height * 0.13f);
            AssetManager.restartPos = new Vector2();
            AssetManager.restartPos.x = Screen.width * 0.5f;
            AssetManager.restartPos.y = Screen.height * 0.60f;
            AssetManager.quitPos = new Vector2(Screen.width * 0.5f, Screen.height * 0.35f);
            AssetManager.gameOverPos = new Vector2(Screen.width * 0.5f, Screen.height * 0.85f);
            AssetManager.menuPos = new Vector2(Screen.width * 0.5f, Screen.height * 0.60f);

            resumeAfterContinue();
        }
    }

    //follows player with camera while keeping them in left/right/top/bottom bounds
    private void updateCameraScroll()
    {
        // Zeroed first so callers see only this frame's scroll. Frames during the entrance or
        // after a clear report zero.
        cameraDeltaX = 0;
        verticalShift = 0f;

        // No scrolling during the entrance or after a clear, so the exit walk can leave the
        // screen.
        if (!isEntering && !isCleared)
        {
            if (isCleared || isAtCameraEdge || isStopped)
            {
                // At the map edge or while stopped, the band shrinks onto the player, so the
                // player moves and the map does not. Scrolling restarts from the player's current
                // x.
                minCameraX = position.x;
                maxCameraX = position.x;
            }
            else
            {
                float scrollAmount = 0f;

                if (facingLeft)
                {
                    minCameraX = MathUtil.lerp(minCameraX, leftEdge, followSpeed);
                    maxCameraX = MathUtil.lerp(maxCameraX, rightEdge, followSpeed);
                }
                else
                {
                    minCameraX = MathUtil.lerp(minCameraX, minX, followSpeed);
                    maxCameraX = MathUtil.lerp(maxCameraX, scrollBound, followSpeed);
                }

                // The map scrolls left only while its x is above 0, and right only while the
                // view's right edge is inside worldWidth. At either end the player moves across
                // the screen instead.
                if (position.x < minCameraX && gameWorld.tileMap.x > 0)
                {
                    // The overshoot becomes the scroll and the player is pinned to the band edge.
                    // Moving left gives a negative amount.
                    scrollAmount = position.x - minCameraX;
                    position.x = minCameraX;
                }
                else if (position.x > maxCameraX && gameWorld.tileMap.x + Screen.width < gameWorld.tileMap.worldWidth)
                {
                    scrollAmount = position.x - maxCameraX;
                    position.x = maxCameraX;
                }

                // The integer and fraction parts add up across frames. Example: scrollAmount 3.7
                // with remainder 0.5 gives 3, then remainder 1.2, so 4 pixels scroll and 0.2
                // carries over.
                cameraDeltaX = (int) scrollAmount;
                cameraRemainder = scrollAmount - cameraDeltaX + cameraRemainder;
                cameraDeltaX += (int) cameraRemainder;
                cameraRemainder -= (int) cameraRemainder;

                // In worlds 2 and 0 the back layer moves with the map. In world 2 the mid layer
                // does too; in world 0 it moves at 0.6. Other worlds use 0.3 and 0.6 and also add
                // to scrollOffset.x.
                if (LevelState.worldId == 2 || LevelState.worldId == 0)
                {
                    gameWorld.backLayer.scroll(cameraDeltaX);

                    if (LevelState.worldId == 2)
                    {
                        gameWorld.midLayer.scroll(cameraDeltaX);
                    }
                    else
                    {
                        gameWorld.midLayer.scroll(cameraDeltaX * 0.6f);
                    }

                    gameWorld.tileMap.moveBy(cameraDeltaX, 0f);
                }
                else
                {
                    gameWorld.backLayer.scroll(cameraDeltaX * 0.3f);
                    gameWorld.midLayer.scroll(cameraDeltaX * 0.6f);
                    gameWorld.tileMap.moveBy(cameraDeltaX, 0f);
                    scrollOffset.x += cameraDeltaX;
                }
            }

            // Vertical scrolling is skipped in worlds 0 and 2.
            if (LevelState.worldId != 0 && LevelState.worldId != 2)
            {
                // Runs when the player is grounded or partly off the top or bottom of the screen,
                // but not while stopped or transitioning.
                if ((onGround || position.y < 0 || position.y + anim.getHeight() > Screen.height) && !isStopped && !isTransitioning)
                {
                    // Moves 3% of the way to floorOffset. With floorOffset 336 and y 400, the
                    // target is 398.08, so the offset is 1.92.
                    float targetY = MathUtil.lerp(position.y, floorOffset, followSpeedY);
                    float yOffset = position.y - targetY;

                    // If the body sticks out below the screen, the whole overflow is scrolled at
                    // once, pulling it fully back in this frame.
                    if (position.y + anim.getHeight() > Screen.height)
                    {
                        yOffset = position.y + anim.getHeight() - Screen.height;
                    }

                    // Refused when it would push the map y to 0 or below, or to worldHeight minus
                    // screen height or beyond.
                    boolean withinBounds = gameWorld.tileMap.y + yOffset < gameWorld.tileMap.worldHeight - Screen.height
                        && gameWorld.tileMap.y + yOffset > 0;
                    if (withinBounds)
                    {
                        // Player, map, scrollOffset and groundY all shift by the same amount, so
                        // they stay lined up in world terms.
                        position.y -= yOffset;
                        gameWorld.tileMap.moveBy(0, yOffset);
                        scrollOffset.y += yOffset;
                        groundY -= yOffset;
                        verticalShift = yOffset;
                    }
                }

                // The edge flag turns on when the map reaches maxX minus screen width. It turns
                // off only after the player walks left of 60% of the screen width, and while on it
                // stops horizontal scrolling.
                if (gameWorld.tileMap.x >= gameWorld.tileMap.maxX - Screen.width)
                {
                    isAtCameraEdge = true;
                }

                if (position.x < Screen.width * 0.6f)
                {
                    isAtCameraEdge = false;
                }
            }
        }
    }

    //starts a jump when standing on ground
    private void jump()
    {
        // isDamaged comes from touching a type-36 object and is cleared at the end of each
        // update(), so it blocks jumping for that frame.
        if (onGround && !isDamaged)
        {
            inJump = true;
            // y grows downward in this class, so a negative velocity rises. Gravity adds 1 per
            // frame until the apex.
            velocity.y = jumpVelocity;
            shootCooldown.reset();
            anim.play(GameConstants.ANIM_SHOOT_IDLE, false, 1);
            onGround = false;
        }
    }

    //switches to correct run/hover/clear animation depending on state
    private void updateRunAnimation()
    {
        if (onGround)
        {
            if (isCleared)
            {
                anim.play(GameConstants.ANIM_CLEAR, false, -1);
            }
            else if (gameWorld.fireHeld)
            {
                // When hit from the side the player faces, HOVER plays once instead of running.
                if (isBackAttacked)
                {
                    anim.play(GameConstants.ANIM_HOVER, false, 1);
                }
                else if (gameWorld.fireHeld && anim.currentAnim != GameConstants.ANIM_RUN && anim.currentAnim != GameConstants.ANIM_HOVER)
                {
                    // After switching to RUN, one update poses the skeleton and the base angles
                    // are recaptured, so aim rotation is added to the run pose.
                    anim.play(GameConstants.ANIM_RUN, false, -1);
                    anim.update();
                    cacheBoneAngles();
                }
            }
            else if (anim.currentAnim != GameConstants.ANIM_HOVER)
            {
                // Not holding fire while grounded shows CLEAR unless HOVER is still playing.
                anim.play(GameConstants.ANIM_CLEAR, false, -1);
            }
        }
    }

    //sets idle animation based on grounded/airborne state
    private void playIdleAnim()
    {
        // Leaves a running death animation alone.
        if (anim.currentAnim != GameConstants.ANIM_DEATH)
        {
            if (gameWorld.fireHeld)
            {
                anim.play(GameConstants.ANIM_IDLE, false, -1);
            }
            else
            {
                anim.play(GameConstants.ANIM_FALL, false, -1);
            }
        }
    }

    //plays shooting animation based on player state
    private void playShootAnim()
    {
        if (gameWorld.fireHeld)
        {
            if (isBackAttacked)
            {
                anim.play(GameConstants.ANIM_HOVER, false, 1);
            }
            else if (gameWorld.fireHeld && anim.currentAnim != GameConstants.ANIM_HOVER)
            {
                anim.play(GameConstants.ANIM_RUN_SHOOT, false, -1);
            }
        }
        else if (anim.currentAnim != GameConstants.ANIM_HURT && anim.currentAnim != GameConstants.ANIM_HOVER && anim.currentAnim != GameConstants.ANIM_AIR_SHOOT)
        {
            anim.play(GameConstants.ANIM_SHOOT_START, false, -1);
        }
    }

    //plays roll animation and advances the skeleton a few frames
    private void playRollAnim()
    {
        if (onGround && anim.currentAnim != GameConstants.ANIM_ROLL)
        {
            anim.play(GameConstants.ANIM_ROLL, false, -1);
            anim.update();
            anim.update();
            anim.update();
            // Base angles are recaptured from the roll pose after three steps, so aim rotation is
            // added on top of it.
            cacheBoneAngles();
        }
    }

    //brings player back after death and sets invincibility state
    private void respawn()
    {
        // Respawns while the death animation shows or after falling to or below the screen bottom.
        if (anim.currentAnim == GameConstants.ANIM_DEATH || position.y >= Screen.height)
        {
            // Only a fall off the screen moves x to respawnPos; otherwise the player comes back
            // where they died.
            if (position.y >= Screen.height)
                position.x = respawnPos.x;

            // Half the skeleton height above the top edge, so the respawn starts with a fall in.
            position.y = -anim.getHeight() / 2;
            anim.play(GameConstants.ANIM_SPAWN, false, -1);
            // Starts the respawn period that blocks hits. paint() counts it and update() ends it
            // at 420 drawn frames.
            isRespawning = true;

            landedFlag = false;
            onGround = false;
            isEntering = true;
            spawnEffect();
            // A respawn always resets to the default weapon with ammo refilled.
            changeWeapon(502, true);
        }
    }

    //spawns the entry effect at the head bone and slows the fall
    private void spawnEffect()
    {
        // Zeroed here, then rewritten at the end of the next update().
        lastX = 0;
        lastY = 0;
        // Head bone world coordinates are relative to the skeleton origin, so the player position
        // is added.
        World.objects.add(new DeathEffect(Game.effectType, position.x + headBone.getWorldX(), position.y + headBone.getWorldY()));
        gravity = 0.1f;
        maxVelocityY = 1f;
    }

    //main update loop — handles movement, animation, ground checks, weapons, camera
    @Override
    public final void update()
    {
        // Velocity is clamped after moving, so one frame can travel past the cap. With cap 8,
        // speed 8 and gravity 1, the player moves 9 and then speed returns to 8.
        hitBox.update(this, hitWidth, hitHeight);
        velocity.y += gravity;
        position.y += velocity.y;

        if (velocity.y > maxVelocityY)
        {
            velocity.y = maxVelocityY;
        }

        // During the jump animation gravity halves near the apex. From -18 it gains 1 per frame
        // until -5, then 0.5 per frame up to 5, then 1 again.
        if (anim.currentAnim == GameConstants.ANIM_SHOOT_IDLE)
        {
            if (velocity.y < -5 || velocity.y > 5)
            {
                gravity = 1;
            }
            else
            {
                gravity = 0.5f;
            }
        }

        if (!isExiting)
        {
            if (anim.currentAnim != GameConstants.ANIM_DEATH)
            {
                if (!isCleared)
                {
                    // During the entrance, a non-zero aim angle once the player is on screen
                    // switches to idle or fall and restores gravity 1/3 and fall cap 8, ending the
                    // slow drop.
                    if (isEntering && gameWorld.aimAngle != 0 && position.y >= 0)
                    {
                        playIdleAnim();
                        gravity = 1 / 3f;
                        maxVelocityY = 8f;
                    }

                    // Jump presses are dropped while a respawning player is airborne, so none is
                    // waiting on landing.
                    if (isRespawning && !onGround)
                    {
                        gameWorld.jumpPressed = false;
                    }

                    if (gameWorld.isRightHeld())
                    {
                        if (!isEntering)
                            facingLeft = false;
                    }

                    if (gameWorld.isLeftHeld())
                    {
                        if (!isEntering)
                            facingLeft = true;
                    }

                    // Branches are checked in order and the first match wins. Jump with a
                    // direction moves by moveSpeed and calls jump(), which only launches from the
                    // ground. inJump keeps that air control going until landing or a wall.
                    if ((gameWorld.jumpPressed || inJump) && gameWorld.isRightHeld() && anim.currentAnim != GameConstants.ANIM_DEATH && !isEntering)
                    {
                        position.x += moveSpeed;
                        jump();
                    }
                    else if ((gameWorld.jumpPressed || inJump) && gameWorld.isLeftHeld() && anim.currentAnim != GameConstants.ANIM_DEATH && !isEntering)
                    {
                        position.x -= moveSpeed;
                        jump();
                    }
                    else if (gameWorld.isUpHeld() && gameWorld.isRightHeld() && anim.currentAnim != GameConstants.ANIM_DEATH && !isEntering)
                    {
                        position.x += moveSpeed;
                        playRollAnim();
                    }
                    else if (gameWorld.isUpHeld() && gameWorld.isLeftHeld() && anim.currentAnim != GameConstants.ANIM_DEATH && !isEntering)
                    {
                        position.x -= moveSpeed;
                        playRollAnim();
                    }
                    else if (gameWorld.jumpPressed && anim.currentAnim != GameConstants.ANIM_DEATH && onGround)
                    {
                        jump();
                    }
                    else if (gameWorld.isLeftHeld() && anim.currentAnim != GameConstants.ANIM_DEATH && onGround
                        && anim.currentAnim != GameConstants.ANIM_IDLE && anim.currentAnim != GameConstants.ANIM_FALL && !isEntering)
                    {
                        if (anim.currentAnim != GameConstants.ANIM_HOVER)
                            position.x -= moveSpeed;
                        updateRunAnimation();
                    }
                    else if (gameWorld.isRightHeld() && anim.currentAnim != GameConstants.ANIM_DEATH && onGround && anim.currentAnim != GameConstants.ANIM_IDLE
                        && anim.currentAnim != GameConstants.ANIM_FALL && !isEntering)
                    {
                        if (anim.currentAnim != GameConstants.ANIM_HOVER)
                            position.x += moveSpeed;
                        updateRunAnimation();
                    }
                    else if (gameWorld.isUpHeld() && anim.currentAnim != GameConstants.ANIM_DEATH && onGround && !isEntering)
                    {
                        // Up alone: TURN while firing, with base angles recaptured for that pose,
                        // or IDLE_AIR otherwise.
                        if (onGround)
                        {
                            if (gameWorld.fireHeld && anim.currentAnim != GameConstants.ANIM_TURN)
                            {
                                anim.play(GameConstants.ANIM_TURN, false, -1);
                                anim.update();
                                cacheBoneAngles();
                            }
                            else if (!gameWorld.fireHeld)
                            {
                                anim.play(GameConstants.ANIM_IDLE_AIR, false, -1);
                            }
                        }
                    }
                    else if (MathUtil.toDegrees(gameWorld.aimAngle) > 225 && MathUtil.toDegrees(gameWorld.aimAngle) < 315 && anim.currentAnim != GameConstants.ANIM_DEATH && onGround)
                    {
                        if (isBackAttacked)
                        {
                            if (gameWorld.fireHeld)
                            {
                                anim.play(GameConstants.ANIM_AIR_SHOOT, false, 1);
                            }
                            else if (anim.currentAnim != GameConstants.ANIM_AIR_SHOOT)
                            {
                                anim.play(GameConstants.ANIM_AIM_UP, false, -1);
                            }
                        }
                        else
                        {
                            if (onGround)
                            {
                                hitHeight = 0;
                                hitWidth = 25;
                                if (gameWorld.fireHeld)
                                {
                                    anim.play(GameConstants.ANIM_AIM_FORWARD, false, -1);
                                }
                                else if (anim.currentAnim != GameConstants.ANIM_AIR_SHOOT)
                                {
                                    anim.play(GameConstants.ANIM_AIM_UP, false, -1);
                                }
                            }
                        }
                    }
                    else if ((anim.currentAnim != GameConstants.ANIM_DEATH && anim.currentAnim != GameConstants.ANIM_SHOOT_IDLE
                        && anim.currentAnim != GameConstants.ANIM_IDLE && anim.currentAnim != GameConstants.ANIM_FALL
                        && anim.currentAnim != GameConstants.ANIM_SPAWN))
                    {
                        playShootAnim();
                    }
                }
            }
        }

        // Exit sequence: SPAWN_FALL until onAnimationEvent switches to CLEAR and sets isExiting. The
        // player then walks right, or left when levelLoaded, past the unclamped screen edge.
        if (isCleared)
        {
            if (!isExiting)
            {
                anim.play(GameConstants.ANIM_SPAWN_FALL, false, -1);
            }
            else
            {
                if (!LevelState.levelLoaded && anim.currentAnim == GameConstants.ANIM_CLEAR)
                {
                    position.x += moveSpeed;
                }
                else if (LevelState.levelLoaded && anim.currentAnim == GameConstants.ANIM_CLEAR)
                {
                    position.x -= moveSpeed;
                }
            }

            if (isExiting)
            {
                // Exit to the right. Once the right side passes the screen edge, 91 frames are
                // counted before the next level is queued.
                if (!LevelState.levelLoaded)
                {
                    if (position.x + anim.getWidth() > Screen.width)
                    {
                        deathTimer++;
                        if (deathTimer > 90)
                        {
                            deathTimer = 0;

                            if (!isNextLevelQueued)
                            {
                                isNextLevelQueued = true;
                                // An active "start" or "middle" flag sends pendingAction 53 and
                                // uses up the flag, and "start" also sets "end". Without either
                                // flag, advanceLevel runs.
                                if (GameFlags.isActive("start"))
                                {
                                    GameFlow.pendingAction = 53;
                                    GameFlags.clear("start");
                                    GameFlags.set("end");
                                }
                                else if (GameFlags.isActive("middle"))
                                {
                                    GameFlow.pendingAction = 53;
                                    GameFlags.clear("middle");
                                }
                                else
                                {
                                    advanceLevel();
                                }
                            }
                        }
                    }
                }
                else
                {
                    // Exit to the left after a loaded level. Once fully off the left edge and 91
                    // frames later, level 0 sets nextState 407; any other level moves on and
                    // switches to view 202.
                    if (position.x + anim.getWidth() < 0)
                    {
                        deathTimer++;
                        if (deathTimer > 90)
                        {
                            deathTimer = 0;

                            if (Progress.currentLevel != 0)
                            {
                                Progress.currentLevel++;
                                GameFlow.switchView(202);
                            }
                            else
                            {
                                Game.nextState = 407;
                            }
                        }
                    }
                }
            }
        }

        if (!isLevelEnding)
        {
            // Wall checks are skipped while rising, unless the last landing was on a spring tile
            // (landedOnSpring).
            boolean checkWalls = true;
            if (velocity.y < 0 && !landedOnSpring)
            {
                checkWalls = false;
            }

            if (this.hitBox != null && this.gameWorld != null && this.gameWorld.tileMap != null && checkWalls)
            {
                // In worlds other than 1, 3 and 4, the wall probe sits 5 pixels above the
                // position.
                int checkHeight = 5;
                TileInfo tile;

                if (LevelState.worldId == 1 || LevelState.worldId == 3 || LevelState.worldId == 4)
                {
                    checkHeight = 0;
                }

                // The probe uses the leading edge: the right hitbox edge when facing right, the
                // left when facing left.
                if (!facingLeft)
                {
                    tile = gameWorld.tileMap.tileAt(hitBox.right, position.y - checkHeight);
                }
                else
                {
                    tile = gameWorld.tileMap.tileAt(hitBox.left, position.y - checkHeight);
                }

                // A solid tile pushes the player back one moveSpeed step, undoing a walk step, and
                // ends the jump's air control. During death, knockback stops here.
                if (tile != null && isSolidTile(tile))
                {
                    if (anim.currentAnim == GameConstants.ANIM_DEATH)
                    {
                        recoilSpeed = 0;
                        decelRate = 0;
                    }

                    if (!facingLeft)
                    {
                        position.x -= moveSpeed;
                    }
                    else
                    {
                        position.x += moveSpeed;
                    }

                    position.y = position.y;
                    inJump = false;
                }

                // Ground checks run only when not rising.
                if (!(velocity.y < 0))
                {
                    // Probes below the hitbox bottom by velocity.y, where the feet will be after
                    // this frame's fall.
                    TileInfo tileBelow = gameWorld.tileMap.tileAt(position.x, hitBox.bottom + velocity.y);

                    // Pit tile 324 snaps the player to the last ground tile, centred on x and
                    // offset by a tile in y. takeHit follows, then respawn if a life remains.
                    if (tileBelow != null && tileBelow.tileId == 324)
                    {
                        position.x = currentTile.position.x + BossLoader.tileSize / 2;
                        position.y = currentTile.position.y + BossLoader.tileSize;
                        fellInPit = true;

                        if (!isHidden)
                            takeHit();

                        if (!fellInPit)
                            respawn();
                    }

                    boolean foundGround = false;

                    if (tileBelow != null)
                    {
                        // Only tiles in PLATFORM_TILES count as landing. Spring and hazard
                        // membership is checked only for those.
                        int[] allow = GameConstants.PLATFORM_TILES;
                        int[] springTiles = GameConstants.SPRING_TILES;
                        int[] hazardTiles = GameConstants.HAZARD_TILES;

                        for (int i = 0; i < allow.length; i++)
                        {
                            if (tileBelow.tileId == allow[i])
                            {
                                foundGround = true;

                                for (int j = 0; j < springTiles.length; j++)
                                {
                                    if (tileBelow.tileId == springTiles[j])
                                    {
                                        isSpringActive = true;
                                    }
                                }

                                // isOnPlatform ends true if any HAZARD_TILES entry matches and
                                // false otherwise. With an empty array it keeps its old value.
                                for (int j = 0; j < hazardTiles.length; j++)
                                {
                                    if (tileBelow.tileId == hazardTiles[j])
                                    {
                                        isOnPlatform = true;
                                        break;
                                    }
                                    else
                                    {
                                        isOnPlatform = false;
                                    }
                                }

                                break;
                            }
                        }

                        if (foundGround)
                        {
                            // Landing puts the centre half a hitbox height above the tile's y.
                            // Spring tiles add the tile's slope offset.
                            if (isSpringActive)
                            {
                                hitBox.update(this, hitWidth, hitHeight);
                                position.y = tileBelow.position.y - hitBox.height() / 2 + GameConstants.getSlopeOffset(tileBelow.tileId);
                                isSpringActive = false;
                                landedOnSpring = true;
                            }
                            else
                            {
                                hitBox.update(this, hitWidth, hitHeight);
                                position.y = tileBelow.position.y - hitBox.height() / 2;
                                landedOnSpring = false;
                            }

                            onGround = true;
                            inJump = false;
                            currentTile = tileBelow;

                            // Landing after the death hop records that it happened, so the hop
                            // does not repeat.
                            if (needsLanding)
                            {
                                needsLanding = false;
                                landedFlag = true;
                            }

                            // The first landing from jump, idle, fall or spawn ends the entrance
                            // and restores gravity 1 and fall cap 8.
                            if (anim.currentAnim == GameConstants.ANIM_SHOOT_IDLE || anim.currentAnim == GameConstants.ANIM_IDLE
                                || anim.currentAnim == GameConstants.ANIM_FALL || anim.currentAnim == GameConstants.ANIM_SPAWN)
                            {
                                playShootAnim();
                                isEntering = false;
                                gravity = 1;
                                maxVelocityY = 8f;
                            }
                        }
                    }

                    // landing on a platform skips the idle/fall animation switch
                    if (!foundGround && !inJump && !isEntering && !needsLanding)
                    {
                        playIdleAnim();
                    }
                }
            }

            // Holding SHOOT_START until attackCooldown finishes plays the alert and HURT once.
            // onAnimationComplete returns HURT to SHOOT_START, so this repeats every cooldown. Any
            // other animation restarts the count.
            if (anim.currentAnim == GameConstants.ANIM_SHOOT_START)
            {
                if (attackCooldown.isFinished())
                {
                    SoundManager.play(GameConstants.SFX_ALERT);
                    anim.play(GameConstants.ANIM_HURT, false, 1);
                }
            }
            else
            {
                attackCooldown.reset();
            }

            // flashTimer and respawnTimer advance in paint(), so these limits count drawn frames:
            // 700 and 420.
            if (flashTimer >= 700 && isSpecialActive)
            {
                isSpecialActive = false;
                hasBonus = false;
                flashTimer = 0;
            }

            if (respawnTimer >= 420 && isRespawning)
            {
                isRespawning = false;
                respawnTimer = 0;
            }

            // The camera runs after movement and tile contact, so it pins this frame's final
            // position.
            updateCameraScroll();

            // Outside the exit sequence x stays between 10 and screen width minus 10.
            if (!isCleared)
            {
                if (position.x > Screen.width - 10)
                {
                    position.x = Screen.width - 10;
                }
                else if (position.x < 10)
                {
                    position.x = 10;
                }
            }

            // Heavy weapons fire automatically during the jump animation, paced by the 0.5
            // shootCooldown. onAnimationEvent skips them in this state.
            if (anim.currentAnim == GameConstants.ANIM_SHOOT_IDLE && (currentWeapon == 504 || currentWeapon == 506
                || currentWeapon == 505 || currentWeapon == 519))
            {
                if (shootCooldown.isFinished())
                {
                    fireWeapon();
                    shootCooldown.reset();
                }
            }

            // Death branch: poll the game-over screen, stop knockback against walls, do a single
            // hop at -6, then apply and decay recoil.
            if (anim.currentAnim == GameConstants.ANIM_DEATH)
            {
                if (isGameOverPending)
                {
                    showGameOverScreen();
                }

                TileInfo rightTile = gameWorld.tileMap.tileAt(hitBox.right, position.y);
                TileInfo leftTile = gameWorld.tileMap.tileAt(hitBox.left, position.y);

                if (rightTile != null && isSolidTile(rightTile))
                {
                    recoilSpeed = 0;
                }

                if (leftTile != null && isSolidTile(leftTile))
                {
                    recoilSpeed = 0;
                }

                if (!needsLanding && !landedFlag)
                {
                    velocity.y = -6;
                    needsLanding = true;
                }

                position.x -= recoilSpeed;

                // Recoil moves toward zero and stops there: a positive value falls by decelRate, a
                // negative one rises. From 6 at 0.15 it reaches 0 after 40 frames.
                if (!facingLeft)
                {
                    recoilSpeed -= decelRate;
                    if (recoilSpeed < 0)
                        recoilSpeed = 0;
                }
                else
                {
                    recoilSpeed += decelRate;
                    if (recoilSpeed > 0)
                        recoilSpeed = 0;
                }
            }

            // Published after all movement so other classes read the final position. The HUD
            // anchor is offset left by half the skeleton width.
            lastX = position.x;
            lastY = position.y;
            Game.hudPosition.x = position.x - anim.getWidth() / 2;
            Game.hudPosition.y = position.y;
            rootBone.getSkeleton().setFlipX(facingLeft);

            // While running or rolling, the aim angle in degrees is added to the head and both
            // upper arms, normalised. A roll takes 45 off, so aiming at 90 adds 45.
            if (anim.currentAnim == GameConstants.ANIM_RUN || anim.currentAnim == GameConstants.ANIM_ROLL)
            {
                float armRotation = MathUtil.toDegrees(gameWorld.aimAngle);

                if (anim.currentAnim == GameConstants.ANIM_ROLL)
                    armRotation -= 45;

                headBone.setRotation(MathUtil.normalizeAngle(baseHeadAngle + armRotation));
                armFarBone.setRotation(MathUtil.normalizeAngle(baseArmFarAngle + armRotation));
                armNearBone.setRotation(MathUtil.normalizeAngle(armRotation + baseArmNearAngle));
            }

            anim.update();
            hitBox.update(this, hitWidth, hitHeight);

            // The hitbox is reshaped after the skeleton updates. Aiming moves the top edge by half
            // the height, the jump trims a third from top and bottom, and any other animation
            // moves the top by 20.
            if (anim.currentAnim == GameConstants.ANIM_AIM_FORWARD || anim.currentAnim == GameConstants.ANIM_AIM_UP)
            {
                float h = hitBox.height() / 2;
                hitBox.top = (int) (hitBox.top + h);
            }
            else if (anim.currentAnim == GameConstants.ANIM_SHOOT_IDLE)
            {
                float h = hitBox.height() / 3;
                hitBox.top = (int) (hitBox.top + h);
                hitBox.bottom = (int) (hitBox.bottom - h);
            }
            else
            {
                hitBox.top += 20;
            }

            isDamaged = false;

            // Shifts the cached ground tile by this frame's scroll so the pit snap uses
            // coordinates that match the moved map.
            if (currentTile != null)
            {
                currentTile.position.x -= cameraDeltaX;
                currentTile.position.y -= verticalShift;
            }

            // Set by onCollision and cleared after each update, so it only affects the next frame.
            isBackAttacked = false;
        }
    }

    /**
     * At the end of the death animation a life is removed; zero or fewer sets the game-over poll,
     * otherwise recoil is reset by facing and respawn runs. HURT and HOVER return to SHOOT_START,
     * and AIR_SHOOT to AIM_UP.
     */
    @Override
    public final void onAnimationComplete(int animIndex)
    {
        if (animIndex == GameConstants.ANIM_DEATH)
        {
            Game.lives--;
            AudioHelper.log("noOfLivesRemaining: " + Game.lives, (short) 1);

            if (Game.lives <= 0)
            {
                isGameOverPending = true;
            }
            else
            {
                if (facingLeft)
                {
                    recoilSpeed = -6;
                }
                else
                {
                    recoilSpeed = 6;
                }
                respawn();
            }
        }
        else if (animIndex == GameConstants.ANIM_HURT || animIndex == GameConstants.ANIM_HOVER)
        {
            anim.play(GameConstants.ANIM_SHOOT_START, false, -1);
        }
        else if (animIndex == GameConstants.ANIM_AIR_SHOOT)
        {
            anim.play(GameConstants.ANIM_AIM_UP, false, -1);
        }
    }

    /**
     * Animation events fire the weapon unless dying or cleared. Heavy weapons are skipped during
     * the jump because update() fires them on shootCooldown. After a clear, an event during
     * SPAWN_FALL switches to CLEAR and starts the exit walk.
     */
    @Override
    public final void onAnimationEvent(int animIndex, float damage)
    {
        if (anim.currentAnim != GameConstants.ANIM_DEATH && !isCleared)
        {
            if (anim.currentAnim == GameConstants.ANIM_SHOOT_IDLE)
            {
                if (currentWeapon != 504 && currentWeapon != 506
                    && currentWeapon != 505 && currentWeapon != 519)
                {
                    fireWeapon();
                }
            }
            else
            {
                fireWeapon();
            }
        }
        else if (anim.currentAnim == GameConstants.ANIM_SPAWN_FALL && isCleared)
        {
            anim.play(GameConstants.ANIM_CLEAR, false, -1);
            isExiting = true;
        }
    }

    //draws the skeleton (handles blink effect for special/respawn)
    @Override
    public final void paint(PolygonSpriteBatch batch)
    {
        // With isSpecialActive, flashTimer counts drawn frames. After the first cycle, three drawn
        // frames alternate with three hidden ones, and no shadow is drawn.
        if (isSpecialActive)
        {
            flashTimer++;

            if (isBlinking)
            {
                SkeletonRenderer.draw(batch, anim.spine.skeleton);

                if (blinkFrame == 3 && isBlinking)
                {
                    isBlinking = false;
                    blinkFrame = 0;
                }
            }
            else if (blinkFrame == 3 && !isBlinking)
            {
                isBlinking = true;
                blinkFrame = 0;
            }

            blinkFrame++;
        }
        else if (isRespawning)
        {
            // The respawn blink uses the same 3-on, 3-off cycle but also draws the shadow;
            // respawnTimer counts toward the 420 limit.
            respawnTimer++;

            if (isBlinking)
            {
                MathUtil.drawShadow(batch, position.x + anim.getWidth() - 10, position.y, anim.getWidth() * 1.5f);
                SkeletonRenderer.draw(batch, anim.spine.skeleton);

                if (blinkFrame == 3 && isBlinking)
                {
                    isBlinking = false;
                    blinkFrame = 0;
                }
            }
            else if (blinkFrame == 3 && !isBlinking)
            {
                isBlinking = true;
                blinkFrame = 0;
            }

            blinkFrame++;
        }
        else
        {
            // Outside both blink states the skeleton and shadow draw every frame unless hidden
            // after game over.
            if (!isHidden)
            {
                MathUtil.drawShadow(batch, position.x + anim.getWidth() - 10, position.y, anim.getWidth() * 1.5f);
                SkeletonRenderer.draw(batch, anim.spine.skeleton);
            }
        }
    }

    //handles collision with enemies, power-ups, boss bullets etc.
    @Override
    public final boolean onCollision(GameObject other)
    {
        // isBackAttacked is set for an enemy on the side the player faces.
        if (GameConstants.isEnemyType(other.type))
        {
            if ((!facingLeft && other.position.x > position.x) || (facingLeft && other.position.x < position.x))
            {
                isBackAttacked = true;
            }
        }

        // A type-1122 object, or the player's own death animation, skips this whole block; the
        // hazard check further down is still evaluated.
        if (other.type != 1122 && anim.currentAnim != GameConstants.ANIM_DEATH)
        {
            if (other.type == 36)
            {
                isDamaged = true;
            }

            // These types cause a hit unless the player is respawning, dying, special-active or
            // cleared.
            if (other.type == 501 || other.type == 30
                || other.type == 10 || other.type == 20
                || other.type == 1136 || other.type == 1146)
            {
                if (!isRespawning && anim.currentAnim != GameConstants.ANIM_DEATH && !isSpecialActive && !isCleared)
                {
                    takeHit();
                }
            }
            else if (other.type == 101 && !isCleared)
            {
                SoundManager.stopAll();
                ErrorLog.logEvent(200);
                MusicManager.playClear();
                isCleared = true;
                SoundManager.play(GameConstants.SFX_STAGE_CLEAR);
                SoundManager.play(GameConstants.SFX_BONUS_READY);
                // currentLevel 0 is the tenth level. Time is frameCount at 60 per second, in
                // ms; 3600 frames gives 60000. A long keeps the multiply from overflowing.
                GpgsHelper.submitScore(GameConstants.LEVEL_TIME_IDS[(Progress.currentLevel + 9) % 10], Game.frameCount * 1000L / 60L);

                if (Progress.currentLevel == 1)
                {
                    GpgsHelper.unlockAchievement("ACHIEVEMENT_ID_1");
                }
                else if (Progress.currentLevel == 3)
                {
                    GpgsHelper.unlockAchievement("ACHIEVEMENT_ID_2");
                }

                if (!Game.bonusCollected)
                {
                    GpgsHelper.unlockAchievement("ACHIEVEMENT_ID_3");
                }

                // Clearing without a hit also counts once per level toward a second achievement,
                // guarded by a PrefStore key.
                if (!Game.tookHit)
                {
                    GpgsHelper.unlockAchievement("ACHIEVEMENT_ID_4");

                    if (PrefStore.get("isFlawless" + Progress.currentLevel) == null)
                    {
                        PrefStore.put("isFlawless" + Progress.currentLevel, "true");
                        GpgsHelper.incrementAchievement("ACHIEVEMENT_ID_5");
                    }
                }

                // Weapon, shots used and lives are saved for initLevelState to restore once on the
                // next level start.
                LevelState.unlockLevel(Progress.currentLevel);
                LevelState.spawnCounter = currentWeapon;
                LevelState.active = true;
                LevelState.lastSpawnIndex = shotsFired;
                LevelState.spawnTimer = Game.lives;

                GameList params = new GameList();
                params.put("clearedLevel", Progress.currentLevel);
                params.put("lifeRemaining", Game.lives);
                params.put("bullletType", currentWeapon);
                params.put("bulletCount", bulletCount);
                Analytics.logEvent("clearLevel" + Progress.currentLevel, params);
            }
            else if (other.type == 1131 && !isRespawning && other.animation.currentFrame == 5 && !isSpecialActive && !isCleared)
            {
                takeHit();
            }
            else if ((other.type == 503 || other.type == 504
                || other.type == 505 || other.type == 519
                || other.type == 506)
                && (other.animation.currentAnim != GameConstants.ANIM_ENEMY_A && other.animation.currentAnim != GameConstants.ANIM_ENEMY_B))
            {
                Game.bonusCollected = true;
                changeWeapon(other.type, true);

                switch (other.type)
                {
                    case 503:
                        SoundManager.play(GameConstants.SFX_SPREAD);
                        break;
                    case 504:
                        SoundManager.play(GameConstants.SFX_PLASMA);
                        break;
                    case 506:
                        SoundManager.play(GameConstants.SFX_ROCKET);
                        break;
                    case 505:
                        SoundManager.play(GameConstants.SFX_BURST);
                        break;
                    case 519:
                        SoundManager.play(GameConstants.SFX_FLAME);
                        break;
                }
            }
            else if (other.type == 514 && !isSpecialActive
                && (other.animation.currentAnim != GameConstants.ANIM_ENEMY_A && other.animation.currentAnim != GameConstants.ANIM_ENEMY_B))
            {
                Game.bonusCollected = true;
                SoundManager.play(GameConstants.SFX_BONUS_PICKUP);
                isSpecialActive = true;
                hasBonus = true;
            }
            else if (other.type == 521 && (other.animation.currentAnim != GameConstants.ANIM_ENEMY_A && other.animation.currentAnim != GameConstants.ANIM_ENEMY_B))
            {
                Game.lives++;
                SoundManager.play(GameConstants.SFX_LIFE_PICKUP);
                World.floatingText.show("+1 LIFE", 1000, new Vector2(position.x, position.y), new Vector2(0, -1000));
            }
            else if (other.type == 32)
            {
                if (facingLeft && other.position.x < position.x)
                {
                    float dx = position.x - hitBox.left;
                    position.x = dx + ((SkeletonAnimation) other.animation).spine.attachPoint.x;
                }
                else if (!facingLeft && other.position.x > position.x)
                {
                    float dx = hitBox.right - position.x;
                    position.x = ((SkeletonAnimation) other.animation).spine.attachPoint.x - dx;
                }
            }
            else if (other.type == 33 || other.type == 34
                || other.type == 35 || other.type == 37)
            {
                if (facingLeft && other.position.x < position.x)
                {
                    float dx = position.x - hitBox.left;
                    position.x = dx + other.hitBox.right;
                }
                else if (!facingLeft && other.position.x > position.x)
                {
                    float dx = hitBox.right - position.x;
                    position.x = other.hitBox.left - dx;
                }
            }
        }

        // These types also cause a hit, but unlike the earlier list they are ignored during the
        // entrance.
        if ((other.type == 1133 || other.type == 1132 || other.type == 1126 || other.type == 1113
            || other.type == 1112 || other.type == 1138 || other.type == 1137
            || other.type == 1114 || other.type == 1130 || other.type == 1143
            || other.type == 1144 || other.type == 1141 || other.type == 1142
            || other.type == 1140 || other.type == 1145)
            && !isRespawning && !isEntering && anim.currentAnim != GameConstants.ANIM_DEATH && !isSpecialActive && !isCleared)
        {
            takeHit();
        }

        // Returns false in every case.
        return false;
    }

    /**
     * Ends the game-over poll. With "start" or "middle" active it sends pendingAction 52 and uses
     * up the flag ("start" also sets "end"); otherwise it stops all sound and sets nextState 407.
     */
    public final void resumeAfterContinue()
    {
        isGameOverPending = false;

        if (GameFlags.isActive("start"))
        {
            GameFlow.pendingAction = 52;
            GameFlags.clear("start");
            GameFlags.set("end");
        }
        else if (GameFlags.isActive("middle"))
        {
            GameFlow.pendingAction = 52;
            GameFlags.clear("middle");
        }
        else
        {
            SoundManager.stopAll();
            Game.nextState = 407;
        }
    }

    /**
     * Level 9 wraps to 0, which is played as the tenth. Finishing level 0 ends the game through
     * Platform.finish, view 207 and a gameEnd event. isLevelEnding stops the main block of
     * update().
     */
    public final void advanceLevel()
    {
        isNextLevelQueued = false;

        if (Progress.currentLevel != 0)
        {
            if (Progress.currentLevel != 9)
            {
                Progress.currentLevel++;
                isLevelEnding = true;
                GameFlow.switchView(202);
            }
            else
            {
                Progress.currentLevel = 0;
                isLevelEnding = true;
                GameFlow.switchView(202);
            }
        }
        else
        {
            Platform.finish(2);
            GameFlow.switchView(207);
            Analytics.logEvent("gameEnd", null);
        }
    }

    //creates shot entity(s) based on current weapon type
    public final void fireWeapon()
    {
        // The shot starts at the muzzle bone, offset by the player position. This is computed
        // before the early returns.
        float spawnX = position.x + muzzleBone.getWorldX();
        float spawnY = position.y + muzzleBone.getWorldY();

        // Firing needs fire held, except during HOVER or AIR_SHOOT.
        if (!gameWorld.fireHeld && anim.currentAnim != GameConstants.ANIM_HOVER && anim.currentAnim != GameConstants.ANIM_AIR_SHOOT)
            return;

        // Rate limit: 200 between shots, 400 for heavy weapons, none for 503. A shot at 350 after
        // the last one passes the 200 limit but not the 400.
        if (currentWeapon != 503)
        {
            long now = ErrorLog.now();
            int interval = 200;

            if (currentWeapon == 504 || currentWeapon == 506
                || currentWeapon == 505 || currentWeapon == 519)
            {
                interval = 400;
            }

            if ((now - lastShotTime) < interval)
                return;

            lastShotTime = now;
        }

        // HOVER and AIR_SHOOT shots start from the player's x instead of the muzzle.
        if (anim.currentAnim == GameConstants.ANIM_HOVER || anim.currentAnim == GameConstants.ANIM_AIR_SHOOT)
        {
            spawnX = position.x;
        }

        float angle = MathUtil.toDegrees(gameWorld.aimAngle);
        if (anim.currentAnim == GameConstants.ANIM_AIR_SHOOT)
        {
            angle = 0;
        }

        // Angles within 15 degrees of 0 snap to horizontal; TURN then forces 90 and AIM_FORWARD 0.
        if (angle > 345 || angle < 15)
        {
            angle = 0;
        }

        if (anim.currentAnim == GameConstants.ANIM_TURN)
        {
            angle = 90;
        }
        else if (anim.currentAnim == GameConstants.ANIM_AIM_FORWARD)
        {
            angle = 0;
        }

        if (gameWorld.fireHeld && anim.currentAnim == GameConstants.ANIM_IDLE)
        {
            angle = 0;
        }

        int bulletType = currentWeapon;

        if (anim.currentAnim != GameConstants.ANIM_HOVER && anim.currentAnim != GameConstants.ANIM_AIR_SHOOT)
        {
            switch (bulletType)
            {
                case 502:
                    World.objects.add(new RenderCommand(spawnX, spawnY, angle, !facingLeft, (byte) 0));
                    break;
                case 503:
                    // attackDirection flips each shot, so shots start 5 pixels ahead of and then
                    // behind the muzzle along the aim line. At angle 0 that is +5 and then -5 in
                    // x.
                    attackDirection *= -1;
                    float dx = attackDirection * 5.0f;
                    float offsetX = MathUtil.cos(angle) * dx;
                    float offsetY = dx * -MathUtil.sin(angle);
                    World.objects.add(new SpreadBullet(spawnX + offsetX, offsetY + spawnY, angle, !facingLeft));
                    shotsFired++;
                    // Remaining ammo is capacity minus shots used. At capacity the default weapon
                    // returns with refilled ammo.
                    ammo = 300 - shotsFired;
                    if (shotsFired >= 300)
                    {
                        changeWeapon(502, true);
                    }
                    break;
                case 504:
                    World.objects.add(new PlasmaShot(spawnX, spawnY, angle, !facingLeft, (byte) 0));
                    shotsFired++;
                    ammo = 40 - shotsFired;
                    if (shotsFired >= 40)
                    {
                        changeWeapon(502, true);
                    }
                    break;
                case 505:
                    World.objects.add(new BurstShot(spawnX, spawnY, angle, !facingLeft, (byte) 0));
                    shotsFired++;
                    ammo = 50 - shotsFired;
                    if (shotsFired >= 50)
                    {
                        changeWeapon(502, true);
                    }
                    break;
                case 506:
                    World.objects.add(new RocketShot(spawnX, spawnY, angle, !facingLeft, (byte) 0));
                    shotsFired++;
                    ammo = 60 - shotsFired;
                    if (shotsFired >= 60)
                    {
                        changeWeapon(502, true);
                    }
                    break;
                case 519:
                    // During ANIM_SPECIAL the flame starts 10 right and 5 up from the muzzle.
                    if (anim.currentAnim == GameConstants.ANIM_SPECIAL)
                    {
                        World.objects.add(new FlameShot(spawnX + 10, spawnY - 5, angle, !facingLeft, (byte) 0));
                    }
                    else
                    {
                        World.objects.add(new FlameShot(spawnX, spawnY, angle, !facingLeft, (byte) 0));
                    }
                    shotsFired++;
                    ammo = 25 - shotsFired;
                    if (shotsFired >= 25)
                    {
                        changeWeapon(502, true);
                    }
                    break;
                default:
                    break;
            }
        }
        else
        {
            // HOVER and AIR_SHOOT spawn an AirShot whatever the weapon, without using ammo.
            World.objects.add(new AirShot(spawnX, spawnY));
        }
    }
}
