/*
 * Shared behaviour of the spine-animated bosses. The constructor places the boss, starts the idle
 * loop, sizes the health bar and sets itself as Game.instance.boss. Each update scrolls it, starts
 * the attack every 240 live updates, tints it for 100 ms after a hit and refits the hit box. Any
 * spine event while alive fires a RenderCommand shot at the player, and finishing a non-death
 * animation returns to idle. Hits from type 500 objects subtract their damage; at zero health the
 * death animation starts, and its completion removes the boss.
 */
package com.taltavik.boss;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.esotericsoftware.spine.SkeletonData;
import com.taltavik.core.BossLoader;
import com.taltavik.core.GameObject;
import com.taltavik.core.HitBox;
import com.taltavik.core.SkeletonAnimation;
import com.taltavik.core.World;
import com.taltavik.framework.ErrorLog;
import com.taltavik.game.Game;
import com.taltavik.game.GameConstants;
import com.taltavik.game.GameFlow;
import com.taltavik.game.PlayerController;
import com.taltavik.game.SoundManager;
import com.taltavik.game.enemies.RenderCommand;
import com.taltavik.util.SkeletonRenderer;

/**
 * The Ant, Bug, Plane and Sun bosses: each stands in the level (feet at the bottom of the cell at
 * y, never below the ground line) idling, plays its attack every four seconds (its event fires a
 * shot at the player), takes the player's shots and, when beaten, gives its maximum health as XP,
 * plays its death and leaves.
 */
abstract class BossBase extends GameObject {
    private static final Color hurtColor = new Color(1f, 0.271f, 0f, 1f);
    final SkeletonAnimation anim;
    private final int maxHealth;
    private int health;
    private final int attackAnim, attackSound, dieSound;
    private int timer;
    private long lastHitTime;

    BossBase(int type, int maxHealth, float x, float y, TextureAtlas atlas, SkeletonData data, int attackAnim,
            int attackSound, int dieSound) {
        this.type = type;
        this.maxHealth = health = maxHealth;
        this.attackAnim = attackAnim;
        this.attackSound = attackSound;
        this.dieSound = dieSound;
        animation = anim = new SkeletonAnimation(this, new SkeletonRenderer(this, atlas, data));
        position.x = x;
        // Adds half a tile to reach the bottom of the cell at y, caps it at groundY, then lifts by
        // half the skeleton height so the feet rest there; e.g. y 384 gives min(400, 416) = 400,
        // minus half the height.
        position.y = Math.min(y + BossLoader.tileSize / 2, BossLoader.groundY) - anim.getHeight() / 2;
        anim.play(GameConstants.ANIM_IDLE, false, -1);
        hitBox = new HitBox(this, 0, 0);
        BossHealthBar.init(type, maxHealth);
        Game.instance.boss = this;
    }

    /** Scrolls with the level. */
    void move() {
        position.x -= PlayerController.cameraDeltaX;
        position.y -= PlayerController.verticalShift;
    }

    @Override
    public void update() {
        move();
        // timer only counts while alive, and the pre-increment makes the first attack start on the
        // 240th update; loops 1 makes it a one-shot whose completion goes back to idle.
        if (alive && ++timer % 240 == 0) {
            anim.play(attackAnim, true, 1);
        }
        // Set on every update, so the hurt tint lasts 100 ms after the last hit and then reverts
        // to white.
        anim.spine.skeleton.setColor(ErrorLog.now() - lastHitTime < 100 ? hurtColor : Color.WHITE);
        anim.update();
        hitBox.update(this, 0, 0);
    }

    @Override
    public void onAnimationComplete(int animId) {
        if (animId == GameConstants.ANIM_DEATH) {
            markForRemoval();
        } else if (alive) {
            SoundManager.stop(attackSound);
            anim.play(GameConstants.ANIM_IDLE, false, -1);
        }
    }

    @Override
    public void onAnimationEvent(int value, float amount) {
        if (alive) {
            SoundManager.play(attackSound);
            Vector2 player = Game.instance.player.position;
            float dx = player.x - position.x;
            // Using the absolute horizontal distance keeps the angle between -90 and 90 degrees on
            // either side, while dx > 0 passes the facing separately; since y grows downward, a
            // player above the boss gives a positive angle.
            float angle = (float) Math.toDegrees(Math.atan2(position.y - player.y, Math.abs(dx)));
            World.objects.add(new RenderCommand(position.x, position.y, angle, dx > 0));
        }
    }

    @Override
    public boolean onCollision(GameObject other) {
        // alive turns false on the killing hit, so later hits are ignored and the death runs once;
        // the result is always false.
        if (alive && other.type == 500) {
            health -= other.damage;
            lastHitTime = ErrorLog.now();
            if (health <= 0) {
                alive = false;
                passive = true;
                SoundManager.stop(attackSound);
                SoundManager.play(dieSound);
                anim.play(GameConstants.ANIM_DEATH, true, 1);
                // The boss is cleared and maxHealth is awarded as XP at the killing hit, before
                // the death animation ends.
                Game.instance.boss = null;
                GameFlow.addXp(maxHealth);
                Game.prepareResults();
                World.floatingText.show("+" + maxHealth + "XP", 1500, Game.popupPosition, Game.popupVelocity);
            }
        }
        return false;
    }

    @Override
    public void paint(PolygonSpriteBatch batch) {
        SkeletonRenderer.draw(batch, anim.spine.skeleton);
        if (alive) {
            BossHealthBar.draw(batch, health);
        }
    }
}
