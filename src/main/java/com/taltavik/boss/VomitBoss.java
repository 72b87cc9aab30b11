/*
 * Runs a boss enemy as a per-frame state machine. State 4 is idle: the boss drifts to a fixed spot
 * and, on its 301st idle update, picks attack 1 (spit shots), 2 (a swipe toward the player) or 3
 * (moving onto ground and vomiting); state 5 is death. update() advances whichever state is
 * current, while the skeleton callbacks onAnimationEvent and onAnimationComplete arm the attack
 * timers and send the boss back to idle. onCollision applies damage, the half-health enraged
 * switch and the start of death, and onDefeated awards XP and reloads assets on a background
 * thread. The static fields active, instance, tint and maxHealth outlive any one boss until
 * reset() restores them.
 */
package com.taltavik.boss;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.esotericsoftware.spine.Bone;
import com.taltavik.core.BossLoader;
import com.taltavik.core.GameObject;
import com.taltavik.core.Gameplay;
import com.taltavik.core.HitBox;
import com.taltavik.core.MathUtil;
import com.taltavik.core.RandomPicker;
import com.taltavik.core.Screen;
import com.taltavik.core.SkeletonAnimation;
import com.taltavik.core.TileInfo;
import com.taltavik.framework.AudioHelper;
import com.taltavik.framework.ErrorLog;
import com.taltavik.framework.GameList;
import com.taltavik.util.SkeletonRenderer;
import com.taltavik.game.AssetManager;
import com.taltavik.game.GameConstants;
import com.taltavik.game.GameFlow;
import com.taltavik.game.InputGate;
import com.taltavik.game.LevelState;
import com.taltavik.game.PlayerController;
import com.taltavik.game.Progress;
import com.taltavik.game.SoundManager;
import com.taltavik.core.World;

public final class VomitBoss extends GameObject {

    /**
     * Set by the constructor; cleared by reset() or when an exit is requested in update().
     */
    public static boolean active;
    private static VomitBoss instance;
    /**
     * Applied to the skeleton for about 100 ticks after each non-fatal hit, then replaced by tint.
     */
    private static final Color hurtColor = new Color(1.0f, 0.271f, 0.0f, 1f);
    /**
     * Base colour shared by every boss; the constructor picks it per level and update() restores
     * it after a hurt flash.
     */
    static Color tint = new Color(1f, 1f, 1f, 1f);
    final static Color yellowColor = new Color(1f, 0.8980392f, 0.39215687f, 1f);
    /**
     * Lower bound for a swipe's horizontal target, 20% of the screen width.
     */
    private static final float minTargetX = Screen.width * .2f;
    /**
     * Static, so a level outside the listed cases starts with whatever value the last boss left
     * here, or 350 after reset().
     */
    private static int maxHealth = 350;
    private com.taltavik.game.Game level = com.taltavik.game.Game.instance;
    private PlayerController player;
    private boolean exitRequested;
    private boolean scoreSubmitted;
    boolean enraged;
    private Color tintColor;
    private long lastHitTime;
    /**
     * state holds 1 (spit), 2 (swipe), 3 (vomit), 4 (idle) or 5 (dead).
     */
    private int state, animTrack;
    private int health;
    private SkeletonAnimation anim;
    /**
     * Offsets passed to the HitBox each frame.
     */
    private int hitX, hitY;
    /**
     * Player position captured when a swipe is chosen, used as the dash target once its animation
     * event fires.
     */
    private float targetX;
    private float targetY;
    /**
     * Counts idle updates until the next attack choice.
     */
    private int stateTimer;
    private Vector2 targetPos;
    private RandomPicker attackChooser;
    /**
     * shotTimer and vomitTimer count updates between spawns while spitHeld or vomitHeld is set by
     * animation events.
     */
    private int shotTimer;
    private boolean spitHeld;
    private int vomitTimer;
    private boolean vomitHeld;
    public Bone rootBone;
    private Bone eyeBone;
    private VomitPool vomitPool;
    private EffectsLayer effects;

    public VomitBoss(int startX, int startY) {
        active = true;
        instance = this;
        type = 1112;
        InputGate.begin();
        player = com.taltavik.game.Game.instance.player;

        tintColor = new Color();
        tintColor.set(tint.r, tint.g, tint.b, tint.a);

        // Levels 0, 1, 6 and 8 set both health and the static maxHealth; every other level reuses
        // maxHealth as it stands.
        if (Progress.currentLevel == 0) {
            health = 300;
            maxHealth = 300;
            tint = yellowColor;
        } else if (Progress.currentLevel == 1) {
            health = 100;
            maxHealth = 100;
            // A fresh colour, so the shared yellow constant is never overwritten
            tint = new Color(1f, 1f, 1f, 1f);
        } else if (Progress.currentLevel == 6) {
            health = 350;
            maxHealth = 350;
            tint = yellowColor;
        } else if (Progress.currentLevel == 8) {
            health = 200;
            maxHealth = 200;
            tint = yellowColor;
        } else {
            health = maxHealth;
            tint = new Color(1f, 1f, 1f, 1f);
        }

        position = new Vector2(startX, startY);
        velocity = new Vector2();
        targetPos = new Vector2();
        // Attack ids 1, 2 and 3 match the branches in update().
        attackChooser = new RandomPicker(new int[]{1, 2, 3});
        SkeletonRenderer renderer = new SkeletonRenderer(this, AssetManager.skullAtlas, AssetManager.skullSkeletonData);
        GameConstants.useCalmAttacks();
        animation = anim = new SkeletonAnimation(this, renderer);
        for (int i = 0; i < 3; i++) anim.update();

        rootBone = anim.spine.skeleton.getRootBone();
        eyeBone = anim.spine.skeleton.findBone("EYE");
        hitX = 30;
        hitY = 0;
        hitBox = new HitBox(this, hitX, hitY);
        vomitPool = new VomitPool(this);
        effects = new EffectsLayer(this);
        tintColor = new Color(1, 1, 1, 1);

        // Needs the maxHealth chosen above, so the level switch must run first.
        BossHealthBar.init(type, maxHealth);
        // Puts the boss in state 4 and starts it moving toward the idle spot.
        resetToIdle();
        alive = true;
    }

    /**
     * Sets velocity to the unit direction from position to target times speed, e.g. from (0,0) to
     * (30,40) at speed 4 gives (2.4, 3.2); advance() then applies it each frame. A target equal to
     * position normalises a zero vector, which libGDX leaves at zero.
     */
    private void moveToward(Vector2 target, float speed) {

        Vector2 from = new Vector2();
        from.x = position.x;
        from.y = position.y;
        Vector2 to = new Vector2();
        to.x = target.x;
        to.y = target.y;

        Vector2 dir = to.sub(from);
        dir.nor();
        velocity.x = dir.x * speed;
        velocity.y = dir.y * speed;
    }

    /**
     * Reads the static instance, so it needs a live boss; after reset() instance is null.
     */
    public static boolean isDead() {
        return instance.state == 5;
    }

    public static void reset() {
        active = false;
        instance = null;
        maxHealth = 350;
        tint = new Color(1f, 1f, 1f, 1f);
    }

    private static boolean isRecoilAnim(int id) {
        return id == GameConstants.ANIM_RECOIL_1 || id == GameConstants.ANIM_RECOIL_2;
    }

    /**
     * Points the EYE bone at the player: the bone's skeleton position plus the boss position gives
     * the eye's screen point. The angle is capped at 270 and then offset by 118.6, so a raw 300
     * becomes 270 and a rotation of 151.4.
     */
    private void aimEye() {
        float eyeX = eyeBone.getWorldX() + position.x;
        float eyeY = eyeBone.getWorldY() + position.y;
        float angle = (float) MathUtil.angleBetween(new Vector2(eyeX, eyeY), player.position);
        angle = (angle > 270) ? 270 : angle;
        eyeBone.setRotation(angle - 93.6f - 25.0f);
    }

    private static boolean isVomitAnim(int id) {
        return id == GameConstants.ANIM_VOMIT_1 || id == GameConstants.ANIM_VOMIT_2;
    }

    /**
     * Starts at the hitbox top and steps probe.y by one tile size until it finds a tile whose id
     * is in PLATFORM_TILES. Once probe.y passes Screen.height it logs and returns the last tile
     * examined, which is then null or a non-platform tile.
     */
    private TileInfo findGround() {
        Vector2 probe = new Vector2();
        probe.x = position.x;
        probe.y = hitBox.top;

        TileInfo tile = level.tileMap.tileAt(probe.x, probe.y);
        while (tile == null || !MathUtil.contains(GameConstants.PLATFORM_TILES, tile.tileId)) {
            probe.y += BossLoader.tileSize;
            if (probe.y > Screen.height) {
                AudioHelper.log("executeEnemyVomitAttack() - CANNOT FIND GROUND", (short) 2);
                break;
            }
            tile = level.tileMap.tileAt(probe.x, probe.y);
        }
        return tile;
    }

    private static boolean isSpitAnim(int id) {
        return id == GameConstants.ANIM_SPIT_1 || id == GameConstants.ANIM_SPIT_2;
    }

    /**
     * Within 10 units on both axes counts as arrived, so a fixed-speed step need not land exactly
     * on the target.
     */
    private boolean isAtTarget() {
        return Math.abs(position.x - targetPos.x) <= 10 && Math.abs(position.y - targetPos.y) <= 10;
    }

    private void advance() {
        position.x += velocity.x;
        position.y += velocity.y;
    }

    /**
     * Idle target is (80% width, 30% height) at speed 4; the attack countdown restarts from zero.
     */
    private void resetToIdle() {
        state = 4;
        stateTimer = 0;
        targetPos.x = Screen.width * .8f;
        targetPos.y = Screen.height * .3f;
        anim.play(GameConstants.ANIM_IDLE, false, -1);
        moveToward(targetPos, 4f);
    }

    /**
     * update() calls this every frame once its end condition holds, so scoreSubmitted makes the XP
     * award and thread start happen once. With maxHealth 300 the player gets 300 XP and "+300XP"
     * is shown.
     */
    private void onDefeated() {
        if (scoreSubmitted) {
            return;
        }
        scoreSubmitted = true;
        GameFlow.addXp(maxHealth);
        com.taltavik.game.Game.popupText = "" + maxHealth;
        com.taltavik.game.Game.nextState = 409;
        new Thread() {
            @Override
            public final void run() {
                try {
                    // The inner try lets the map tiles reload even if freeing the skull assets
                    // throws; the outer one makes sure loading is cleared and nextState set to 400
                    // either way.
                    com.taltavik.game.Game.prepareResults();
                    World.floatingText.show("+" + com.taltavik.game.Game.popupText + "XP", 1500, com.taltavik.game.Game.popupPosition, com.taltavik.game.Game.popupVelocity);
                    // Level 1 keeps the skull skeleton data and map tiles loaded.
                    if (Progress.currentLevel != 1) {
                        try {
                            if (AssetManager.skullSkeletonData != null) {
                                MathUtil.dispose(AssetManager.skullSkeletonData);
                                AssetManager.skullSkeletonData = null;
                                AssetManager.skullAtlas = null;
                                if (SoundManager.sounds == null) {
                                    SoundManager.sounds = new GameList();
                                }
                                if (GameFlow.soundEnabled) SoundManager.playLoop(GameConstants.SOUND_BOSS_LOOP);
                                AssetManager.releaseLevelAssets();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        LevelState.loadMapTiles(LevelState.mapTiles);
                    }
                } catch (Exception e) {
                    try {
                        e.printStackTrace();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                com.taltavik.game.Game.loading = false;
                com.taltavik.game.Game.nextState = 400;
            }
        }.start();
    }

    @Override
    public final void update() {
        // Ends the hurt flash once more than 100 units of ErrorLog.now() have passed since the
        // last hit.
        if (ErrorLog.now() - lastHitTime > 100L) tintColor.set(tint.r, tint.g, tint.b, tint.a);

        if (this.state == 4) {
            this.stateTimer++;
            // Fires on the 301st idle update, then the counter restarts.
            if (this.stateTimer > 300) {
                this.stateTimer = 0;
                int attack = this.attackChooser.next();
                if (attack == 1) {
                    this.state = 1;
                    this.anim.play(GameConstants.ANIM_RAISE, false, 1);
                } else if (attack == 2) {
                    this.state = 2;
                    this.targetX = this.player.position.x;
                    this.targetY = this.player.position.y;
                    // Clamps the swipe so the boss never dashes further left than minTargetX.
                    if (this.targetX < minTargetX) {
                        this.targetX = minTargetX;
                    }
                    this.anim.play(GameConstants.ANIM_SWIPE, false, 1);
                } else if (attack == 3) {
                    // With no ground below, the boss stays idle until the next choice.
                    TileInfo tile = findGround();
                    if (tile != null) {
                        this.state = 3;
                        this.targetPos.x = tile.position.x;
                        this.targetPos.y = tile.position.y - this.anim.getHeight() / 2;
                        moveToward(this.targetPos, 4f);
                    }
                }
            }

            // Idle keeps closing on the idle spot and tracking the player with the eye, even on
            // the frame an attack is chosen.
            if (!isAtTarget()) {
                advance();
            }
            aimEye();
        } else if (this.state == 2) {

            // Movement here uses whatever velocity was last set, including the dash that
            // onAnimationEvent starts.
            if (!isAtTarget()) {
                advance();
            }

        } else if (this.state == 1) {
            if (this.spitHeld) {
                this.shotTimer++;
                // The event that sets spitHeld primes shotTimer to 48, so the first shot spawns on
                // the next update and then every 48 updates.
                if (this.shotTimer >= 48) {
                    World.objects.add(new PathMap(this.hitBox.left + 40,position.y + this.anim.getHeight() * .4f));
                    this.shotTimer = 0;
                }
            }
            aimEye();
        } else if (this.state == 3) {
            // Before the vomit animation starts, the boss walks to the ground target; on arrival
            // it plays ANIM_VOMIT_END.
            if (!isVomitAnim(this.anim.currentAnim)) {
                if (!isAtTarget()) {
                    advance();
                } else {
                    this.anim.play(GameConstants.ANIM_VOMIT_END, false, 1);
                }
            } else if (this.vomitHeld) {
                this.vomitTimer++;
                // As with spitting, the event primes vomitTimer to 60 so the first spawn is
                // immediate, then one every 60 updates.
                if (this.vomitTimer >= 60) {
                    Gameplay.vomiting = true;
                    Gameplay.spawn(this.hitBox.left, (int) this.position.y + 50);
                    this.vomitTimer = 0;
                }
            }
        } else if (this.state == 5) {
            // Shifts both position and target by the camera's movement so the sinking body keeps
            // its place in the level while the view scrolls.
            this.position.x -= PlayerController.cameraDeltaX;
            this.position.y -= PlayerController.verticalShift;
            this.targetPos.x -= PlayerController.cameraDeltaX;
            this.targetPos.y -= PlayerController.verticalShift;
            if (!isAtTarget()) {
                advance();
            }
        }

        // Either the vomit pool finishing or an exit request ends the fight; onDefeated guards
        // against repeats.
        if (vomitPool.finished) {
            Gameplay.gameOver = true;
            onDefeated();
        }
        if (exitRequested) {
            active = false;
            Gameplay.gameOver = true;
            onDefeated();
        }

        this.rootBone.getSkeleton().setFlipX(this.animTrack == -1);
        anim.update();

        if (this.hitBox != null) {
            hitBox.update(this, this.hitX, this.hitY);
        }

        vomitPool.update();
        // Must follow hitBox.update, which would otherwise reset it; the dead boss's box becomes a
        // 2-wide strip from Screen.height up to about twice that, outside the screen.
        if (this.state == 5 && this.hitBox != null) {
            this.hitBox.top = Screen.height;
            this.hitBox.bottom = Screen.height * 2 - 2;
            this.hitBox.left = 0;
            this.hitBox.right = 2;
        }
        effects.update();
        InputGate.end();
    }

    @Override
    public final void onAnimationComplete(int animId) {
        // Returns to idle after any recoil, vomit or spit animation; other animations do not end
        // an attack here.
        if (isRecoilAnim(animId) || isVomitAnim(animId) || isSpitAnim(animId)) {
            resetToIdle();
        }

    }

    @Override
    public final void onAnimationEvent(int trackId, float id) {
        // Branches on the animation now playing, not on the event id; trackId only says whether a
        // spit or vomit phase is starting (1) or stopping.
        if (isRecoilAnim(anim.currentAnim)) {
            SoundManager.play(GameConstants.SOUND_BOSS_LOOP);
            targetPos.x = targetX;
            targetPos.y = targetY;
            // Dashes toward the player position captured when the swipe was chosen, at speed 15
            // against the idle speed of 4.
            moveToward(targetPos, 15f);
        } else if (isSpitAnim(anim.currentAnim)) {
            spitHeld = trackId == 1;
            if (spitHeld) {
                shotTimer = 48;
            }
        } else if (isVomitAnim(anim.currentAnim)) {
            vomitHeld = trackId == 1;
            if (vomitHeld) {
                vomitTimer = 60;
            }
        }

    }

    @Override
    public final void paint(PolygonSpriteBatch batch) {
        // The body and its shadow vanish while the vomit pool is hidden; effects, the pool and the
        // health bar still draw.
        if (!vomitPool.hidden) {
            SkeletonRenderer.draw(batch, anim.spine.skeleton);
            MathUtil.drawShadow(batch, position.x+anim.getWidth()/2,position.y,anim.getWidth()*1.2f);
        }
        effects.render(batch);
        vomitPool.render(batch);
        BossHealthBar.draw(batch, health);

        // Set after drawing, so a tint change shows on the next paint.
        anim.spine.skeleton.setColor(tintColor);
    }

    @Override
    public final boolean onCollision(GameObject hit) {
        // Only objects of type 500 deal damage; every collision returns false.
        if (hit.type == 500) {
            // Damage is cast to int after subtracting, so fractional damage truncates the result.
            health = (int) (health - hit.damage);
            // Integer half, e.g. maxHealth 350 gives 175, so the phase change starts at 174 or
            // below.
            if (health < maxHealth / 2) {
                // Stopping sounds, switching to enraged attacks and resetting to idle happen once;
                // the crack effect is set on every hit below half.
                if (!enraged) {
                    SoundManager.stopAll();
                    GameConstants.useEnragedAttacks();
                    resetToIdle();
                    enraged = true;
                }
                effects.cracked = true;
            }

            if (health <= 0) {
                // Guards the death sequence so later hits cannot restart it.
                if (state != 5) {
                    Screen.shaker.shake(3000, 10f);
                    state = 5;
                    alive = false;
                    SoundManager.stop(GameConstants.SOUND_BOSS_LOOP);
                    InputGate.enabled = false;
                    vomitPool.dying = true;
                    effects.cracked = false;
                    anim.play(GameConstants.ANIM_DEATH, false, -1);

                    // With no ground below, the boss sinks toward its last target instead.
                    TileInfo tile = findGround();
                    if (tile != null) {
                        targetPos.x = tile.position.x;
                        targetPos.y = tile.position.y - anim.getHeight() / 2;
                    }
                    // Sinks at speed 1, against 4 while idle.
                    moveToward(targetPos, 1f);
                }
            } else {
                // Non-fatal hits flash hurtColor; update() restores tint after the timeout.
                tintColor.set(hurtColor.r, hurtColor.g, hurtColor.b, hurtColor.a);
                lastHitTime = ErrorLog.now();
            }
        }
        return false;
    }

}
