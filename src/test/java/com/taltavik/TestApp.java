package com.taltavik;

import static org.mockito.Mockito.mock;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.graphics.GL20;
import com.taltavik.game.Game;
import com.taltavik.game.GameFlow;
import com.taltavik.game.LevelState;
import com.taltavik.game.Progress;
import com.taltavik.services.GameFlags;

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
}
