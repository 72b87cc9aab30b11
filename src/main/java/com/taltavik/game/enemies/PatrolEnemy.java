/*
 * Ground enemy that walks horizontally, falls under gravity, snaps onto walkable tiles found under
 * its feet, and reverses where none is found or when hit by certain object types. While it is
 * alive, update() scrolls it with the camera, requests removal when it is far off screen, then
 * handles walking, optional turning toward the player, tile snapping and hitbox sizing. A lethal
 * collision switches drawing from the skeleton to a walker death effect and drops the hitbox.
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
import com.taltavik.core.TileInfo;
import com.taltavik.core.World;
import com.taltavik.game.AssetManager;
import com.taltavik.game.Game;
import com.taltavik.game.GameConstants;
import com.taltavik.game.LevelState;
import com.taltavik.game.PlayerController;
import com.taltavik.game.SoundManager;
import com.taltavik.util.SkeletonRenderer;

/**
 * Patrolling ground enemy. Walks back and forth, turning at ledges, when hit by
 * certain objects, or towards the player. Has 1 HP by default.
 */
public final class PatrolEnemy
        extends EnemyBase {

    private boolean isDying;
    private boolean pendingKill;
    public Bone rootBone;
    FrameAnimation deathAnim;
    Vector2 deathPos;

    private boolean facingRight;   // current horizontal direction
    private boolean onGround;      // is enemy standing on a block
    private boolean onStepUp;      // standing on a slope tile
    private boolean stepUpPending; // waiting to apply slope height
    private boolean onPlatform;    // on a tile that needs a 7px offset
    private int walkSpeed;         // horizontal speed (positive = left)
    private int turnCooldown;

    public int health;             // enemy health points

    private boolean isDead;

    // Allows turning towards the player
    boolean canTurn;

    public PatrolEnemy(float x, float groundOffsetY) {
        super(x, groundOffsetY);
        this.deathPos = new Vector2();
        this.type = 1136;
        this.subType = 513;
        // Replaces the position and, below, the velocity that the base constructor set; y puts the
        // feet on the ground line plus the given offset.
        this.position = new Vector2();
        this.position.x = x;
        this.position.y = BossLoader.groundY + groundOffsetY - this.animation.getHeight() / 2;

        this.animation.play(GameConstants.PATROL_ENEMY_WALK, false, -1);
        this.velocity = new Vector2();
        this.walkSpeed = 3;
        this.health = 1;
        this.hitOffsetY = 0;

        this.turnCooldown = 200;
        this.facingRight = true;
        this.canTurn = false;
        for (int i = 0; i < 3; i++)
            this.animation.update();

        if (!LevelState.levelLoaded && World.hintsEnabled) {
            boolean shown = World.hintShown;
        }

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
    public void update() {
        // Camera scrolling comes first so the off-screen test uses the on-screen position;
        // checkRemoval only raises a flag, and the rest of the update still runs.
        this.position.x -= PlayerController.cameraDeltaX;
        this.position.y -= PlayerController.verticalShift;
        checkRemoval();
        if (!isDead) {
            // facingRight and walkSpeed always flip together, starting from (true, 3), so
            // facingRight true means x decreases on each update.
            this.position.x -= this.walkSpeed;
            // Turning toward the player requires canTurn (which the constructor sets to false), a
            // visible player, and a player that is not playing the death animation.
            if (!Game.instance.player.isHidden && Game.instance.player.animation.currentAnim != GameConstants.ANIM_DEATH) {
                // Moving left while the player is to the right, or moving right while the player
                // is to the left, reverses the walk.
                if (this.facingRight && this.position.x < Game.instance.player.position.x && this.canTurn) {
                    this.facingRight = !this.facingRight;
                    this.walkSpeed = -this.walkSpeed;
                } else if (!this.facingRight && this.position.x > Game.instance.player.position.x && this.canTurn) {
                    this.facingRight = !this.facingRight;
                    this.walkSpeed = -this.walkSpeed;
                }
            }


            // The clamp runs after the move, so from rest the fall steps 1, 2, ..., 10, then one
            // step of 11 before the speed is held at 10.
            this.velocity.y += 1;
            this.position.y += this.velocity.y;
            if (this.velocity.y > 10) {
                this.velocity.y = 10.0f;
            }
            // Probes the tile under the feet, half the animation height below the centre.
            TileInfo tile = this.level.tileMap.tileAt(this.position.x, this.position.y + this.animation.getHeight() / 2);
            if (tile != null) {
                int[] stepUpSloping = GameConstants.PLATFORM_TILES;
                int[] stepDownSloping = GameConstants.SPRING_TILES;
                int[] movingSloping = GameConstants.HAZARD_TILES;
                onPlatform = false;
                boolean isSloping = false;
                // Only ids in PLATFORM_TILES count as walkable; SPRING_TILES and HAZARD_TILES are
                // checked only for walkable ids.
                for (int i = 0; i < stepUpSloping.length; i++) {
                    if (tile.tileId == stepUpSloping[i]) {
                        isSloping = true;
                        break;
                    }
                }
                if (isSloping) {
                    for (int i = 0; i < stepDownSloping.length; i++) {
                        if (tile.tileId == stepDownSloping[i]) {
                            stepUpPending = true;
                            onStepUp = true;
                        }
                    }
                    for (int i = 0; i < movingSloping.length; i++) {
                        if (tile.tileId == movingSloping[i]) {
                            onPlatform = true;
                        }
                    }
                }
                if (isSloping) {
                    this.onGround = true;
                    if (!this.facingRight && !this.onGround) {
                        this.facingRight = true;
                        this.walkSpeed = -this.walkSpeed;
                    }
                    if (stepUpPending) {
                        // Stepped-up snap: the feet go on the tile top plus 5 plus the per-id
                        // slope offset, and the pending flag is cleared so later updates use the
                        // plain snap.
                        this.position.y = tile.position.y - this.animation.getHeight() / 2 + 5 + GameConstants.getSlopeOffset(tile.tileId);
                        stepUpPending = false;
                    } else {
                        // The plain snap puts the feet on the tile top, lowered 7 more for
                        // HAZARD_TILES ids.
                        this.position.y = tile.position.y - this.animation.getHeight() / 2;
                        if (onPlatform) {
                            this.position.y += 7;
                        }
                    }
                } else {
                    // No walkable tile below: turn around
                    this.facingRight = !this.facingRight;
                    this.walkSpeed = -this.walkSpeed;
                }
            } else {
                // A null tile also reverses the walk, the same as a non-walkable one.
                this.facingRight = !this.facingRight;
                this.walkSpeed = -this.walkSpeed;
            }
            this.onGround = false;
        }

        // Runs even after death, so the skeleton keeps its last facing.
        rootBone.getSkeleton().setFlipX(facingRight);

        this.animation.update();

        if (isDying) {
            deathPos.x = position.x;
            deathPos.y = position.y - deathEffect.sprite.getHeight() * 1.0f;

            deathAnim.update(deathPos, -PlayerController.cameraDeltaX, -PlayerController.verticalShift, 0);
        }

        if (this.hitBox != null) {
            this.hitBox.update(this, this.hitOffsetX, this.hitOffsetY);
            // After refitting, the box bottom is raised by a quarter of the animation height and
            // the top by 40.
            this.hitBox.bottom -= this.animation.getHeight() / 4;
            this.hitBox.top -= 40;
        }
    }

    @Override
    public void paint(PolygonSpriteBatch gb) {
        // The shadow is drawn only while the hitbox exists, so it disappears on death.
        if (this.hitBox != null)
            MathUtil.drawShadow(gb, this.position.x + this.animation.getWidth() / 2, this.position.y + this.animation.getHeight() / 4, this.animation.getWidth());

        if (isDying) {
            deathAnim.paint(gb);
        } else {
            SkeletonRenderer.draw(gb, animation.spine.skeleton);
        }
    }

    @Override
    public void onAnimationComplete(int animId) {
    }

    @Override
    public void onAnimationEvent(int value, float amount) {
    }

    @Override
    public boolean onCollision(GameObject o) {

        // Collisions with type codes 32 to 35 reverse the walk, whatever their damage.
        if (o.type == 33 ||
                o.type == 32 ||
                o.type == 34 ||
                o.type == 35) {

            this.facingRight = !this.facingRight;
            this.walkSpeed = -this.walkSpeed;
        }

        // Damage from every collider is subtracted, but only type 500 can kill through damage.
        // With 1 health, a type 32 hit of damage 1 leaves 0 health without dying, and any later
        // type 500 hit then kills. Type 600 kills at any health.
        this.health -= o.damage;
        if ((o.type == 500 && this.health <= 0) || o.type == 600) {
            isDead = true;
            deathAnim.start();
            destroyed = true;
            isDying = true;
            // Dropping the hitbox stops hitbox refits and the shadow, and paint switches to the
            // death effect.
            hitBox = null;
            SoundManager.play(GameConstants.SOUND_ENEMY_DEATH);
        }


        return false;
    }

    @Override
    public boolean isOutOfScreen(Vector2 p, Bounds g) {

        // The box is centred on p and must be fully past a margin to count as off screen; for
        // example, with Screen.width 800, the right edge must be below -400 or the left edge above
        // 1200.
        float right = p.x + g.getWidth() / 2;
        float left = p.x - g.getWidth() / 2;
        float top = p.y - g.getHeight() / 2;
        float bottom = p.y + g.getHeight() / 2;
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
        // pendingKill lets markForRemoval defer removal until this check on the next update.
        if (isOutOfScreen(this.position, this.animation) || pendingKill) {
            World.removeObject = true;
        }
    }
}
