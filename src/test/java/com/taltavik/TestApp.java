package com.taltavik;

import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.Mockito.mock;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.graphics.GL20;
import com.taltavik.core.Screen;
import com.taltavik.game.Game;
import com.taltavik.game.GameFlow;
import com.taltavik.game.LevelState;
import com.taltavik.game.Progress;
import com.taltavik.game.TileMap;
import com.taltavik.services.GameFlags;
import java.util.function.BooleanSupplier;

/** Starts a headless libGDX app with a mocked GL; its preferences stay apart from the game's. */
public final class TestApp {
    public static void start() {
        HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
        config.preferencesDirectory = ".prefs/taltavik-test/";
        new HeadlessApplication(new ApplicationAdapter() {}, config);
        Gdx.gl = Gdx.gl20 = mock(GL20.class);
    }

    /** What a level starts from: level 1, the player's skeleton, no ad placement left on by another test. */
    public static void freshLevel() {
        GameFlags.clear("start");
        GameFlags.clear("middle");
        GameFlow.pendingAction = 50;
        Game.reset();
        LevelState.reset();
        GameFlow.playerName = "YoungBuck";
        Progress.currentLevel = 1;
    }

    /**
     * A fresh level 1 on the flat map, shown, with the player landed at its left (x about 113).
     */
    public static Game flatLevel(int... pit) {
        freshLevel();
        Game g = new Game();
        Screen.currentView = g;
        g.tileMap = flatMap(pit);
        land(g);
        return g;
    }

    /** Flat ground (row 13, 60 columns), open down to the pit tile 324 at the pit columns. */
    public static TileMap flatMap(int... pit) {
        StringBuilder map = new StringBuilder();
        for (int r = 0; r < 15; r++) {
            for (int c = 0; c < 60; c++) {
                boolean gap = false;
                for (int p : pit) {
                    gap |= p == c;
                }
                map.append(c > 0 ? "," : "").append(r < 13 ? 0 : !gap ? r - 12 : r == 14 ? 324 : 0);
            }
            map.append('\n');
        }
        return new TileMap(map.toString());
    }

    /** Drops the entering player in at full speed (aim held) until he stands. */
    public static void land(Game g) {
        g.onKeyDown(Keys.UP);
        assertTrue(until(g, () -> g.player.onGround, 900));
        g.onKeyUp(Keys.UP);
    }

    /** Runs g's frames until done, at most frames of them. */
    public static boolean until(Game g, BooleanSupplier done, int frames) {
        for (int i = 0; i < frames && !done.getAsBoolean(); i++) {
            g.update();
        }
        return done.getAsBoolean();
    }

    /** Waits, up to ten seconds, for what another thread does. */
    public static boolean waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
        }
        return done.getAsBoolean();
    }
}
