/*
 * Plays whole levels on a headless app. Before each test the level statics are reset; a test then
 * builds a Game, makes it the current view, and drives it with keys and touches, stepping its
 * frames with until(). The checks cover map loading, landing, running, jumping and shooting, view
 * scrolling, pit deaths and respawn, losing the last life, clearing levels, loading a boss, and
 * resetting the game's statics.
 */
package com.taltavik.game;

import static com.taltavik.TestApp.land;
import static com.taltavik.TestApp.until;
import static org.junit.jupiter.api.Assertions.*;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.taltavik.TestApp;
import com.taltavik.boss.Enemy;
import com.taltavik.boss.PlaneBoss;
import com.taltavik.core.BossLoader;
import com.taltavik.core.GameObject;
import com.taltavik.core.Screen;
import com.taltavik.core.World;
import com.taltavik.game.enemies.EnemyBase;
import com.taltavik.platform.PrefStore;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class GameJobsTest {
    @BeforeAll
    static void app() {
        TestApp.start();
    }

    @BeforeEach
    void fresh() {
        TestApp.freshLevel();
    }

    /** The level Progress.currentLevel names, from its own map. */
    static Game start() {
        Game g = new Game();
        Screen.currentView = g;
        return g;
    }

    @Test
    void theLevelsMapBuildsTheTileMap() {
        Game g = start();
        assertEquals("jungle", LevelState.worldName);
        // The width is 120 columns of 32 pixels.
        assertEquals(120 * 32, g.tileMap.worldWidth);
        // Row 13's top is at y 416; one pixel below it, at x 16, is ground tile 1.
        assertEquals(1, g.tileMap.tileAt(16, 13 * 32 + 1).tileId);
        assertEquals(13 * 32, g.tileMap.tileAt(16, 13 * 32 + 1).position.y);
        // Column 20, row 14 holds pit tile 324.
        assertEquals(324, g.tileMap.tileAt(20 * 32 + 5, 14 * 32 + 5).tileId);
        assertNull(g.tileMap.tileAt(16, 16));
        assertNull(g.tileMap.tileAt(16 * 32 + 16, 12 * 32 + 16), "an enemy cell is no terrain");
        assertEquals(6, LevelState.mapTiles.length, "the enemies of jungle1");
        // Moving the map 64 pixels, two columns, puts the same pit tile at column 18 on screen.
        g.tileMap.moveBy(64, 0);
        assertEquals(324, g.tileMap.tileAt(18 * 32 + 5, 14 * 32 + 5).tileId);

        Progress.currentLevel = 0;
        start();
        assertEquals("night", LevelState.worldName);
        assertEquals(2, LevelState.levelNumber);
    }

    @Test
    void thePlayerLandsRunsJumpsShootsAndTheViewScrolls() {
        Game g = TestApp.flatLevel();
        // Landing puts the hitbox bottom on row 13's top, at 13 × 32 = 416.
        assertEquals(13 * 32, g.player.hitBox.bottom, 1);
        float x = g.player.position.x;
        g.onKeyDown(Keys.RIGHT);
        // Running right must in time scroll the map rather than only move the player, which makes
        // tileMap.x positive.
        assertTrue(until(g, () -> g.tileMap.x > 0, 900));
        assertTrue(g.player.position.x > x);
        g.onKeyUp(Keys.RIGHT);
        g.onKeyDown(Keys.X);
        // Holding X fires; a type-500 object is a player shot.
        assertTrue(until(g, () -> World.objects.stream().anyMatch(o -> o.type == 500), 900));
        g.onKeyUp(Keys.X);
        float y = g.player.position.y;
        g.onKeyDown(Keys.SPACE);
        // Five frames after SPACE, the player must be more than 40 pixels higher, since y grows
        // downward.
        until(g, () -> false, 5);
        assertTrue(g.player.position.y < y - 40);
    }

    @Test
    void aLevelStartedWhileABossHeldTheInputBackTakesTheKeys() {
        // Input is left held, as a boss would leave it; the new level must still take keys.
        InputGate.begin();
        Game g = start();
        land(g);
        g.onKeyDown(Keys.RIGHT);
        assertTrue(until(g, () -> g.tileMap.x > 0, 900));
    }

    @Test
    void fallingIntoThePitCostsALifeAndRespawns() {
        // Columns 12 and 13, x 384 to 447, are open down to the pit, so running right walks into
        // it.
        Game g = TestApp.flatLevel(12, 13);
        g.onKeyDown(Keys.RIGHT);
        assertTrue(until(g, () -> Game.lives == 2, 900));
        assertTrue(g.player.position.y < 0, "back above the screen");
        assertTrue(PlayerController.isRespawning);
    }

    @Test
    void aLevelStartedAfterALostPlaneBossLevelRunsItsEnemies() throws InterruptedException {
        // With one life, the pit ends the game while the plane boss (tile 703) is loaded.
        Game.lives = 1;
        Game g = TestApp.flatLevel(12, 13);
        World.objects.add(BossLoader.create(703, Screen.width - 10, 200));
        g.update();
        // The boss loads on another thread; waitFor polls until Game.loading is off.
        assertTrue(TestApp.waitFor(() -> !Game.loading));
        g.onKeyDown(Keys.RIGHT);
        assertTrue(until(g, () -> Game.lives == 0, 900));
        assertTrue(g.boss instanceof PlaneBoss);
        // View 202 starts a new level, which must run an enemy without holding the old boss.
        GameFlow.switchView(202);
        Game next = (Game) Screen.currentView;
        World.objects.add(EnemyBase.create(407, 600, 12 * 32 + 16));
        until(next, () -> false, 60);
        assertNull(next.boss);
    }

    @Test
    void aLevelClearedAfterAPitDeathIsNotFlawless() {
        Game g = TestApp.flatLevel(12, 13);
        // Removed straight from the preferences, so a flag left by an earlier run cannot make the
        // check pass.
        Gdx.app.getPreferences("taltavik").remove("isFlawless1");
        g.onKeyDown(Keys.RIGHT);
        assertTrue(until(g, () -> Game.lives == 2, 900));
        // Pickup 101 at the player's spot must clear the level within 5 frames.
        World.objects.add(Pickup.create(101, g.player.position.x, g.player.position.y));
        assertTrue(until(g, () -> PlayerController.isCleared, 5));
        assertNull(PrefStore.get("isFlawless1"));
    }

    @Test
    void losingTheLastLifeShowsTheGameOverScreenAndRestarts() throws InterruptedException {
        Game.lives = 1;
        Game g = TestApp.flatLevel(12, 13);
        g.onKeyDown(Keys.RIGHT);
        assertTrue(until(g, () -> Game.lives == 0, 900));
        // Waits 9.1 seconds of wall time before the frame that must bring up the game-over image.
        Thread.sleep(9100);
        g.update();
        assertNotNull(AssetManager.gameOverImage);
        g.menu.hide();
        // The touch's y is Screen.height minus restartPos.y.
        g.onTouchDown(0, (int) AssetManager.restartPos.x, (int) (Screen.height - AssetManager.restartPos.y));
        assertTrue(Screen.currentView instanceof Game && Screen.currentView != g);
        assertEquals(3, Game.lives);
    }

    @Test
    void downWithFireCrouchesAndUpWithFireShootsStraightUp() {
        Game g = TestApp.flatLevel();
        g.onKeyDown(Keys.DOWN);
        g.onKeyDown(Keys.X);
        until(g, () -> false, 2);
        assertEquals(GameConstants.ANIM_AIM_FORWARD, g.player.anim.currentAnim);
        g.onKeyUp(Keys.DOWN);
        g.onKeyDown(Keys.UP);
        // Cleared so that the first object added afterwards is the upward shot.
        World.objects.clear();
        assertTrue(until(g, () -> !World.objects.isEmpty(), 120));
        assertEquals(GameConstants.ANIM_TURN, g.player.anim.currentAnim);
        // Straight up means no x speed and a negative y speed.
        assertEquals(0, World.objects.get(0).velocity.x, 0.01);
        assertTrue(World.objects.get(0).velocity.y < 0);
    }

    @Test
    void clearingTheTenthLevelEndsTheGameOnTheShop() {
        Game g = TestApp.flatLevel();
        // With currentLevel 0, clearing this level must end the game on ShopView.
        Progress.currentLevel = 0;
        GameObject goal = Pickup.create(101, g.player.position.x, g.player.position.y);
        World.objects.add(goal);
        assertTrue(until(g, () -> Screen.currentView != g, 900));
        assertInstanceOf(ShopView.class, Screen.currentView);
    }

    @Test
    void resetStatePutsAPlayedLevelsStaticsBackAtTheStart() {
        Game g = TestApp.flatLevel(12, 13);
        World.objects.add(EnemyBase.create(407, 600, 12 * 32 + 16));
        g.onKeyDown(Keys.RIGHT);
        assertTrue(until(g, () -> Game.lives == 2, 900));
        // resetState must undo what the played level changed: the instance, lives, the hit flag,
        // the enemy ids and the level data.
        GameFlow.resetState();
        assertNull(Game.instance);
        assertEquals(3, Game.lives);
        assertFalse(Game.tookHit);
        assertEquals(0, Enemy.idCounter);
        assertNull(LevelState.worldName);
        assertNull(LevelState.mapTiles);
    }
}
