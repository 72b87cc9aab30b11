/*
 * Ground enemy with two health that walks in its spawn direction, falls under gravity and snaps
 * onto walkable tiles under its feet. It never reverses at ledges or missing tiles and never turns
 * toward the player; it reverses only on collisions with certain types. A sound starts on spawn
 * and stops on death or removal. The paused flag hides it without stopping its updates.
 */
package com.taltavik.game.enemies;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.esotericsoftware.spine.Bone;
import com.taltavik.core.BossLoader;
import com.taltavik.core.Bounds;
import com.taltavik.core.Effect;
import com.taltavik.core.FrameAnimation;
import com.taltavik.core.GameObject;
import com.taltavik.core.HitBox;
import com.taltavik.core.MathUtil;
import com.taltavik.core.Screen;
import com.taltavik.core.SkeletonAnimation;
import com.taltavik.core.TileInfo;
import com.taltavik.core.World;
import com.taltavik.game.AssetManager;
import com.taltavik.game.GameConstants;
import com.taltavik.game.PlayerController;
import com.taltavik.game.SoundManager;
import com.taltavik.util.SkeletonRenderer;

/**
 * Walks in one direction along ground tiles and reverses when hit by certain objects.
 */
public final class ReversingEnemy
        extends EnemyBase {

    // Health & state
    public int health;
    private boolean pendingKill;
    private boolean isDying;
    private boolean isDead;

    // Death animation
    public Bone rootBone;
    FrameAnimation deathAnim;
    Vector2 deathPos;

    // Movement
    public boolean paused;
    public boolean offScreen;
    private boolean facingRight;    // horizontal facing, also used to flip the skeleton
    private boolean touchingGround; // true when walking on ground tile
    private boolean onStepUp;       // slope height still to be applied
    private boolean onPlatform;     // on a tile that needs a 7px offset
    private boolean atStepEdge;
    private int walkSpeed;          // horizontal speed (positive = left)
    private int turnCooldown;
    boolean canTurn;


    public ReversingEnemy(float x, float y, boolean facingRight) {
        super(x, y);
        this.deathPos = new Vector2();
        this.paused = false;
        this.offScreen = false;
        this.type = 1146;
        this.subType = 520;
        this.position = new Vector2();
        this.position.x = x;
        // The feet go on the ground line plus y; the base constructor's position and velocity are
        // replaced.
        this.position.y = BossLoader.groundY + y - this.animation.getHeight() / 2;

        this.animation.play(GameConstants.REVERSING_ENEMY_WALK, false, -1);
        this.velocity = new Vector2();
        this.walkSpeed = 3;
        this.health = 2;
        this.hitOffsetY = 0;

        this.turnCooldown = 200;
        this.facingRight = facingRight;
        // The sign of walkSpeed follows facingRight: true gives 3, which moves left, and false
        // gives -3, which moves right. The two flip together afterwards.
        if (!facingRight) this.walkSpeed = -this.walkSpeed;
        this.canTurn = false;

        for (int i = 0; i < 3; i++)
            this.animation.update();

        // Started here and stopped both in onCollision's death branch and in checkRemoval.
        SoundManager.play(GameConstants.SOUND_REVERSING_ENEMY);

        rootBone = this.animation.spine.skeleton.findBone("root");

        deathAnim = new Effect(AssetManager.walkerDeathEffect);
        deathAnim.setOwner(this);

        this.hitBox = new HitBox(this, this.hitOffsetX, this.hitOffsetY);
        this.hitBox.update(this, this.hitOffsetX, this.hitOffsetY);
    }

    @Override
    public void markForRemoval() {
        pendingKill = true;
    }

    @Override
    public void initAnimation() {
        // Builds the skeleton from this enemy's own atlas and skeleton data, then runs
        // updateAnimation four times before first use.
        SkeletonRenderer skeletonRenderer = new SkeletonRenderer(this, AssetManager.reversingEnemyAtlas, AssetManager.reversingEnemySkeleton);
        this.animation = new SkeletonAnimation(this, skeletonRenderer);

        for (int i = 0; i < 4; i++) {
            updateAnimation();
        }
    }

    @Override
    public void update() {
        this.position.x -= PlayerController.cameraDeltaX;
        this.position.y -= PlayerController.verticalShift;
        // checkRemoval runs after camera scrolling and only raises flags; the rest of the update
        // still runs this frame.
        checkRemoval();
        if (!isDead) {
            // There is no player tracking here: horizontal motion comes only from walkSpeed.
            this.position.x -= this.walkSpeed;
            // Apply gravity
            this.velocity.y += 1;
            this.position.y += this.velocity.y;
            // Clamped after the move, so one fall step of 11 can occur before the speed is held at
            // 10.
            if (this.velocity.y > 10) this.velocity.y = 10.0f;
            TileInfo tile = this.level.tileMap.tileAt(this.position.x, this.position.y + this.animation.getHeight() / 2);

            // A null or non-walkable tile leaves the enemy walking and falling; nothing here
            // reverses it.
            if (tile != null) {
                int[] stepUpSloping = GameConstants.PLATFORM_TILES;
                int[] stepDownSloping = GameConstants.SPRING_TILES;
                int[] movingSloping = GameConstants.HAZARD_TILES;
                onPlatform = false;
                boolean isSloping = false;
                for (int i = 0; i < stepUpSloping.length; i++) {
                    if (tile.tileId == stepUpSloping[i]) {
                        isSloping = true;
                        break;
                    }
                }
                // SPRING_TILES and HAZARD_TILES are consulted only for ids already in
                // PLATFORM_TILES.
                if (isSloping) {
                    for (int i = 0; i < stepDownSloping.length; i++) {
                        if (tile.tileId == stepDownSloping[i]) {
                            onStepUp = true;
                            atStepEdge = true;
                        }
                    }
                    for (int i = 0; i < movingSloping.length; i++) {
                        if (tile.tileId == movingSloping[i]) {
                            onPlatform = true;
                        }
                    }
                }
                if (isSloping) {
                    touchingGround = true;
                    if (onStepUp) {
                        // Step-up snap: the tile top plus 5 plus the per-id slope offset, used
                        // once and then cleared.
                        this.position.y = tile.position.y - this.animation.getHeight() / 2 + 5 + GameConstants.getSlopeOffset(tile.tileId);
                        onStepUp = false;
                    } else {
                        // Plain snap to the tile top, 7 lower for HAZARD_TILES ids.
                        this.position.y = tile.position.y - this.animation.getHeight() / 2;
                        if (onPlatform) {
                            this.position.y += 7;
                        }
                    }
                }
            }
            touchingGround = false;
        }
        if (this.hitBox != null)
            this.hitBox.top -= 40;

        // Mirrors the skeleton on every update, alive or dead.
        rootBone.getSkeleton().setFlipX(facingRight);

        this.animation.update();

        if (isDying) {
            deathPos.x = position.x;
            // Offsets by a full deathEffect sprite height above the centre.
            deathPos.y = position.y - deathEffect.sprite.getHeight() * 1.0f;

            deathAnim.update(deathPos, -PlayerController.cameraDeltaX, -PlayerController.verticalShift, 0);
        }

        if (this.hitBox != null) {
            this.hitBox.update(this, this.hitOffsetX, this.hitOffsetY);
            // Raises the refitted box bottom by a quarter of the animation height.
            this.hitBox.bottom -= this.animation.getHeight() / 4;
        }
    }

    @Override
    public void paint(PolygonSpriteBatch gb) {
        // While paused nothing is drawn, not even the shadow, but update keeps moving the enemy.
        if (paused) {
        } else {
            if (this.hitBox != null)
                MathUtil.drawShadow(gb, this.position.x + this.animation.getWidth(), this.position.y + this.animation.getHeight() / 4, this.animation.getWidth() * 2);

            if (isDying) {
                deathAnim.paint(gb);
            } else {
                SkeletonRenderer.draw(gb, animation.spine.skeleton);
            }
        }
    }

    @Override
    public void onAnimationComplete(int animId) {
    }

    @Override
    public void onAnimationEvent(int value, float amount) {
    }

    /**
     * Called on collision with another object.
     * Reverses direction for some object types and dies on a lethal hit.
     */
    @Override
    public boolean onCollision(GameObject o) {
        // Reverse direction for these object types
        if (o.type == 33 ||
                o.type == 32 ||
                o.type == 34 ||
                o.type == 35) {
            facingRight = !facingRight;
            walkSpeed = -walkSpeed;
        }

        // Take damage; die when out of health or on an instant-kill hit
        health -= o.damage;
        // With 2 health, two type 500 hits of damage 1 kill on the second hit, while type 600
        // kills at once. Damage from other types also counts toward the total.
        if ((o.type == 500 && health <= 0) || o.type == 600) {
            isDead = true;
            deathAnim.start();
            destroyed = true;
            isDying = true;
            // A null hitbox stops refits and the shadow, and paint shows the death effect instead
            // of the skeleton.
            hitBox = null;
            SoundManager.stop(GameConstants.SOUND_REVERSING_ENEMY);
            SoundManager.play(GameConstants.SOUND_ENEMY_DEATH);
        }

        return false;
    }

    /**
     * Returns true if the given bounds lie outside the extended screen area.
     */
    @Override
    public boolean isOutOfScreen(Vector2 p, Bounds g) {
        float right = p.x + g.getWidth() / 2;
        float left = p.x - g.getWidth() / 2;
        float top = p.y - g.getHeight() / 2;
        float bottom = p.y + g.getHeight() / 2;
        // With Screen.width 800, removal needs the right edge below -400 or the left edge above
        // 1200.
        boolean outRight = right < -Screen.width / 2;
        boolean outLeft = left > Screen.width * 1.5f;
        boolean outTop = top > Screen.height;
        boolean outBottom = bottom < -Screen.height * 0.5f;
        return outRight ||
                outLeft ||
                outTop ||
                outBottom;
    }

    @Override
    public void checkRemoval() {
        if (isOutOfScreen(this.position, this.animation) || pendingKill) {
            World.removeObject = true;
            // offScreen is public and stays set once the removal flag is raised.
            offScreen = true;
            SoundManager.stop(GameConstants.SOUND_REVERSING_ENEMY);
        }
    }
}
