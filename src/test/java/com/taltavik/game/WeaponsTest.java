/*
 * Checks pickups, shots and level completion on the flat level from TestApp.flatLevel, rebuilt
 * before each test. A test advances the game either one frame at a time with g.update or through
 * until, which runs at most 900 frames and reports whether the condition came true. Ammo, lives,
 * the current level and World.removeObject are static, so tests set what they read, such as
 * removeObject before each shot update.
 */
package com.taltavik.game;

import static org.junit.jupiter.api.Assertions.*;

import com.badlogic.gdx.Input.Keys;
import com.taltavik.TestApp;
import com.taltavik.core.GameObject;
import com.taltavik.core.Screen;
import com.taltavik.core.World;
import com.taltavik.game.enemies.PlasmaShot;
import com.taltavik.game.enemies.RenderCommand;
import com.taltavik.platform.PrefStore;
import java.util.function.BooleanSupplier;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class WeaponsTest {
    @BeforeAll
    static void app() {
        TestApp.start();
    }

    Game g;

    @BeforeEach
    void start() {
        g = TestApp.flatLevel();
    }

    boolean until(BooleanSupplier done) {
        return TestApp.until(g, done, 900);
    }

    /**
     * Creates the pickup on the player's position, so the next update collides it with him.
     */
    GameObject place(int tileId) {
        GameObject o = Pickup.create(tileId, g.player.position.x, g.player.position.y);
        World.objects.add(o);
        return o;
    }

    @Test
    void aWeaponPickupIsTakenOnceAndFiresItsShotWithItsAmmo() {
        // One update with tile 504 sets ammo to 40; holding X then fires a PlasmaShot whose
        // subType is the weapon's tile id and whose damage is 3, spending one round.
        GameObject pickup = place(504);
        g.update();
        assertEquals(40, PlayerController.ammo);
        g.onKeyDown(Keys.X);
        assertTrue(until(() -> World.objects.stream().anyMatch(o -> o instanceof PlasmaShot)));
        g.onKeyUp(Keys.X);
        GameObject shot = World.objects.stream().filter(o -> o instanceof PlasmaShot).findFirst().get();
        assertEquals(500, shot.type);
        assertEquals(504, shot.subType);
        assertEquals(3, shot.damage);
        assertEquals(39, PlayerController.ammo);
        // After the pickup leaves the world, ammo is still 39, so its effect was applied only
        // once.
        assertTrue(until(() -> !World.objects.contains(pickup)));
        assertEquals(39, PlayerController.ammo, "taken once");
    }

    @Test
    void theExtraLifeAddsALife() {
        place(521);
        // Two updates are run before lives are expected to be 4.
        g.update();
        g.update();
        assertEquals(4, Game.lives);
    }

    @Test
    void aShotMovesAlongItsAngleAndLeavesOffScreen() {
        GameConstants.setDefaultWeapon();
        // With camera and vertical shift at zero, only the shot's own motion moves it: at 30
        // degrees one update gives x = 700 - 12 * cos 30° ≈ 689.61 and y = 100 - 6 = 94.
        RenderCommand shot = new RenderCommand(700, 100, 30, false, (byte) 0);
        PlayerController.cameraDeltaX = 0;
        PlayerController.verticalShift = 0;
        World.removeObject = false;
        shot.update();
        assertEquals(700 - 12 * Math.cos(Math.PI / 6), shot.position.x, 0.01);
        assertEquals(100 - 6, shot.position.y, 0.01);
        // Runs at most 200 updates, stopping once the shot asks to be removed.
        for (int i = 0; i < 200 && !World.removeObject; i++) {
            shot.update();
        }
        assertTrue(World.removeObject);
        assertTrue(shot.hitBox.bottom < 0, "off the top");
    }

    @Test
    void shotsAreSpentOnlyOnWhatTheyHurt() {
        GameObject enemy = new GameObject();
        enemy.type = 1136;
        // The five-argument constructor makes a player shot and the four-argument one an enemy
        // shot.
        GameObject[] shots = {new RenderCommand(400, 100, 0, true, (byte) 0), new RenderCommand(400, 100, 0, true)};
        for (GameObject shot : shots) {
            shot.onCollision(place(514));
            shot.onCollision(place(533));
            // Reset before each update, since the update is what sets the flag.
            World.removeObject = false;
            shot.update();
            assertFalse(World.removeObject, "not spent on a pickup or a block");
        }
        shots[1].onCollision(enemy);
        shots[1].update();
        assertFalse(World.removeObject, "an enemy's shot passes enemies");
        shots[0].onCollision(enemy);
        // A player shot hitting the enemy and an enemy shot hitting the player must both be spent.
        shots[1].onCollision(g.player);
        for (GameObject shot : shots) {
            World.removeObject = false;
            shot.update();
            assertTrue(World.removeObject);
        }
    }

    @Test
    void anEnemysShotHurtsThePlayer() {
        // An enemy shot placed on the player must bring lives to 2.
        World.objects.add(new RenderCommand(g.player.position.x, g.player.position.y, 0, true));
        assertTrue(until(() -> Game.lives == 2));
    }

    @Test
    void theGoalUnlocksTheNextLevelWhichStartsWithTheCarriedWeaponAndLives() {
        Progress.levelUnlocked = new boolean[10];
        // Level 2 starts locked in both the array and the stored prefs.
        PrefStore.put("isLock:2", "false");
        place(506);
        g.update();
        g.player.shotsFired = 7;
        Game.lives = 5;
        // Tile 101 is the goal; touching it on the next update clears the level and stores "true"
        // under isLock:2.
        place(101);
        g.update();
        assertTrue(PlayerController.isCleared);
        assertEquals("true", PrefStore.get("isLock:2"));
        assertTrue(until(() -> Screen.currentView != g));
        assertEquals(2, Progress.currentLevel);
        Game next = (Game) Screen.currentView;
        // The next level keeps weapon 506, the shot count of 7 and lives of 5, and its ammo is 60.
        assertEquals(506, next.player.currentWeapon);
        assertEquals(7, next.player.shotsFired);
        assertEquals(60, PlayerController.ammo);
        assertEquals(5, Game.lives);
    }
}
