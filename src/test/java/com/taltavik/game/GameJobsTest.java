package com.taltavik.game;

import static org.junit.jupiter.api.Assertions.*;

import com.badlogic.gdx.Input.Keys;
import com.taltavik.TestApp;
import com.taltavik.core.GameObject;
import com.taltavik.core.Screen;
import com.taltavik.core.World;
import java.util.function.BooleanSupplier;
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

    static Game start(boolean pitMap) {
        Game g = new Game();
        Screen.currentView = g;
        if (pitMap) {
            // Flat ground on row 13 with a two-column gap at columns 12-13 over the pit.
            StringBuilder map = new StringBuilder();
            for (int r = 0; r < 15; r++) {
                for (int c = 0; c < 40; c++) {
                    boolean gap = c == 12 || c == 13;
                    map.append(c > 0 ? "," : "").append(r < 13 ? 0 : gap ? (r == 14 ? 324 : 0) : r == 13 ? 1 : 2);
                }
                map.append('\n');
            }
            g.tileMap = new TileMap(map.toString());
        }
        return g;
    }

    static boolean until(Game g, BooleanSupplier done) {
        for (int i = 0; i < 900 && !done.getAsBoolean(); i++) {
            g.update();
        }
        return done.getAsBoolean();
    }

    static void land(Game g) {
        g.onKeyDown(Keys.UP);
        assertTrue(until(g, () -> g.player.isShooting));
        g.onKeyUp(Keys.UP);
    }

    @Test
    void theLevelsMapBuildsTheTileMap() {
        Game g = start(false);
        assertEquals("jungle", LevelState.worldName);
        assertEquals(120 * 32, g.tileMap.worldWidth);
        assertEquals(1, g.tileMap.tileAt(16, 13 * 32 + 1).tileId);
        assertEquals(13 * 32, g.tileMap.tileAt(16, 13 * 32 + 1).position.y);
        assertEquals(324, g.tileMap.tileAt(20 * 32 + 5, 14 * 32 + 5).tileId);
        assertNull(g.tileMap.tileAt(16, 16));
        assertNull(g.tileMap.tileAt(16 * 32 + 16, 12 * 32 + 16), "an enemy cell is no terrain");
        assertEquals(6, LevelState.mapTiles.length, "the enemies of jungle1");
        g.tileMap.moveBy(64, 0);
        assertEquals(324, g.tileMap.tileAt(18 * 32 + 5, 14 * 32 + 5).tileId);

        Progress.currentLevel = 0;
        start(false);
        assertEquals("night", LevelState.worldName);
        assertEquals(2, LevelState.levelNumber);
    }

    @Test
    void thePlayerLandsRunsJumpsShootsAndTheViewScrolls() {
        Game g = start(true);
        land(g);
        assertEquals(13 * 32, g.player.hitBox.bottom, 1);
        float x = g.player.position.x;
        g.onKeyDown(Keys.RIGHT);
        assertTrue(until(g, () -> g.tileMap.x > 0));
        assertTrue(g.player.position.x > x);
        g.onKeyUp(Keys.RIGHT);
        g.onKeyDown(Keys.X);
        assertTrue(until(g, () -> World.objects.stream().anyMatch(o -> o.type == 500)));
        g.onKeyUp(Keys.X);
        float y = g.player.position.y;
        g.onKeyDown(Keys.SPACE);
        for (int i = 0; i < 5; i++) {
            g.update();
        }
        assertTrue(g.player.position.y < y - 40);
    }

    @Test
    void aLevelStartedWhileABossHeldTheInputBackTakesTheKeys() {
        InputGate.begin();
        Game g = start(false);
        land(g);
        g.onKeyDown(Keys.RIGHT);
        assertTrue(until(g, () -> g.tileMap.x > 0));
    }

    @Test
    void fallingIntoThePitCostsALifeAndRespawns() {
        Game g = start(true);
        land(g);
        g.onKeyDown(Keys.RIGHT);
        assertTrue(until(g, () -> Game.lives == 2));
        assertTrue(g.player.position.y < 0, "back above the screen");
        assertTrue(PlayerController.isRespawning);
    }

    @Test
    void losingTheLastLifeShowsTheGameOverScreenAndRestarts() throws InterruptedException {
        Game.lives = 1;
        Game g = start(true);
        land(g);
        g.onKeyDown(Keys.RIGHT);
        assertTrue(until(g, () -> Game.lives == 0));
        Thread.sleep(9100);
        g.update();
        assertNotNull(AssetManager.gameOverImage);
        g.menu.hide();
        g.onTouchDown(0, (int) AssetManager.restartPos.x, (int) (Screen.height - AssetManager.restartPos.y));
        assertTrue(Screen.currentView instanceof Game && Screen.currentView != g);
        assertEquals(3, Game.lives);
    }

    @Test
    void aimingUpWithFireHeldPlaysTheAimAnimation() {
        Game g = start(false);
        land(g);
        g.onKeyDown(Keys.UP);
        g.onKeyDown(Keys.X);
        g.update();
        g.update();
        assertEquals(GameConstants.ANIM_AIM_FORWARD, g.player.anim.currentAnim);
    }

    @Test
    void theTenthLevelCanBeCleared() {
        Progress.currentLevel = 0;
        Game g = start(false);
        GameObject goal = new GameObject();
        goal.type = 101;
        g.player.onCollision(goal);
        assertTrue(PlayerController.isCleared);
    }
}
