/*
 * Puts single enemies by id into the flat test level and checks how each moves, takes damage, dies
 * and leaves the world. place builds an enemy through EnemyBase.create at y = row * 32 + 16, so
 * row 12 gives 400 and row 2 gives 80; until runs up to the given number of frames and reports
 * whether its condition held, and until(() -> false, n) just runs n frames. shoot drops a player
 * shot onto a target so it hits on the next frame.
 */
package com.taltavik.game.enemies;

import static org.junit.jupiter.api.Assertions.*;

import com.taltavik.TestApp;
import com.taltavik.boss.SpineEnemy;
import com.taltavik.core.GameObject;
import com.taltavik.core.World;
import com.taltavik.game.Game;
import com.taltavik.game.GameConstants;
import com.taltavik.game.Pickup;
import java.util.function.BooleanSupplier;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class EnemyJobsTest {
    Game g;

    @BeforeAll
    static void app() {
        TestApp.start();
    }

    @BeforeEach
    void level() {
        g = TestApp.flatLevel();
    }

    @SuppressWarnings("unchecked")
    <T extends GameObject> T place(int id, float x, int row) {
        // The cast is unchecked, so an id that builds another class fails with a
        // ClassCastException where the result is assigned.
        T o = (T) EnemyBase.create(id, x, row * 32 + 16);
        World.objects.add(o);
        return o;
    }

    boolean until(BooleanSupplier done, int frames) {
        return TestApp.until(g, done, frames);
    }

    /** A player shot (type 500, damage 1) on o. */
    GameObject shoot(GameObject o) {
        GameObject shot = new RenderCommand(o.position.x, o.position.y, 0, true, (byte) 0);
        World.objects.add(shot);
        return shot;
    }

    @Test
    void aPatrolWalksOnTheGroundDiesOnceToAShotAndGoesOffScreen() {
        PatrolEnemy p = place(404, 600, 12);
        until(() -> false, 10);
        // After 10 frames x is 570, a drift of 3 pixels a frame to the left, and the bottom
        // (centre plus half height) rests at 416.
        assertEquals(570, p.position.x, 1);
        assertEquals(416, p.position.y + p.animation.getHeight() / 2, 1);
        shoot(p);
        assertTrue(until(() -> p.destroyed, 3));
        // Dying clears the hitBox, which is why a second shot is not consumed.
        assertNull(p.hitBox);
        GameObject second = shoot(p);
        until(() -> false, 3);
        assertTrue(World.objects.contains(second), "a dead enemy takes no more shots");
        // Moving the body far off the left side must remove it within 2 frames.
        p.position.x = -500;
        assertTrue(until(() -> !World.objects.contains(p), 2));
    }

    @Test
    void aShotFallingEnemyPlaysItsEffectThenLeavesAnExplosion() {
        FallingEnemy f = place(401, 600, 2);
        until(() -> false, 30);
        // Placed at y 80, it must have moved down after 30 frames.
        assertTrue(f.position.y > 2 * 32 + 16);
        shoot(f);
        assertTrue(until(() -> f.destroyed, 3));
        assertTrue(f.deathEffect.isRunning());
        assertTrue(until(() -> !World.objects.contains(f), 30));
        // Once the enemy has gone, the explosion it leaves is the Projectile in the world.
        GameObject boom = World.objects.stream().filter(o -> o instanceof Projectile).findFirst().orElseThrow();
        assertTrue(until(() -> !World.objects.contains(boom), 60), "the explosion ends");
    }

    @Test
    void aHomingEnemyChasesThePlayerAndHurtsHimOnContact() {
        HomingEnemy h = place(402, 780, 6);
        // Starting at x 780 on row 6, it must reach the player within 900 frames, and the contact
        // removes it.
        assertTrue(until(() -> Game.lives == 2, 900));
        assertFalse(World.objects.contains(h));
        assertNotEquals(0, h.angle);
    }

    @Test
    void aReversingEnemyNeedsTwoShotsAndTurnsAtABlock() {
        ReversingEnemy r = place(405, 600, 12);
        // Tile 533 at x 500 on the same row is the block it turns at.
        World.objects.add(Pickup.create(533, 500, 12 * 32 + 16));
        assertTrue(until(() -> r.position.x < 540, 30));
        assertTrue(until(() -> r.position.x > 600, 30), "walks left, turns at the block and walks back");
        // One player shot leaves it alive and a second destroys it.
        shoot(r);
        until(() -> false, 3);
        assertFalse(r.destroyed);
        shoot(r);
        assertTrue(until(() -> r.destroyed, 3));
    }

    @Test
    void aSpineEnemyPatrolsThenJumpsBackShootsAtThePlayerAndLands() {
        SpineEnemy s = place(407, 420, 12);
        // Patrols for 100 frames, then x must rise over the next 20 frames.
        until(() -> false, 100);
        float x = s.position.x;
        until(() -> false, 20);
        assertTrue(s.position.x > x, "turned after its patrol leg");
        assertTrue(until(() -> s.animation.currentAnim == GameConstants.ANIM_JUMP_BACK, 400));
        assertTrue(until(() -> s.animation.currentAnim == GameConstants.ANIM_LAND, 60));
        GameObject shot = World.objects.stream().filter(o -> o.type == 501).findFirst().orElseThrow();
        // The player is to its left, so the type-501 shot it fires has negative x velocity.
        assertTrue(shot.velocity.x < 0, "at the player, on its left");
        assertTrue(until(() -> Game.lives == 2, 300));
    }

    @Test
    void aShotSpineEnemyPlaysItsDeathThenLeaves() {
        SpineEnemy s = place(407, 600, 12);
        until(() -> false, 5);
        shoot(s);
        // Death plays ANIM_DEATH and clears the hitBox before removal within 40 frames.
        assertTrue(until(() -> s.animation.currentAnim == GameConstants.ANIM_DEATH, 3));
        assertNull(s.hitBox);
        assertTrue(until(() -> !World.objects.contains(s), 40));
    }

    @Test
    void aWalkerTouchingThePlayerHurtsHimAndDies() {
        // Starting at x 200, it walks into the player, dies within 60 frames and costs a life.
        ReversingEnemy r = place(405, 200, 12);
        assertTrue(until(() -> r.destroyed, 60), "the player (600) kills at any health");
        assertTrue(until(() -> Game.lives == 2, 300));
    }

    @Test
    void aRocketOnlyHurtsASpineEnemy() {
        SpineEnemy s = place(407, 600, 12);
        until(() -> false, 5);
        // Setting subType 506 makes this a rocket, which only plays ANIM_HURT; after 60 more
        // frames the enemy is still alive and in the world.
        shoot(s).subType = 506;
        assertTrue(until(() -> s.animation.currentAnim == GameConstants.ANIM_HURT, 3));
        until(() -> false, 60);
        assertTrue(s.alive);
        assertTrue(World.objects.contains(s));
    }
}
