/*
 * Tests the app's platform jobs on a headless app that is started once and initialised through
 * GameFlow. They cover exiting, the ad shown when leaving a game, the GPGS auto-connect setting,
 * saved xp, and the sound and music options. Tests run in @Order order; the restart test has the
 * largest order, so it runs last.
 */
package com.taltavik.game;

import static org.junit.jupiter.api.Assertions.*;
import static org.mockito.Mockito.*;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.taltavik.TestApp;
import com.taltavik.core.Screen;
import com.taltavik.framework.GameList;
import com.taltavik.platform.PrefStore;
import com.taltavik.services.GameFlags;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class PlatformJobsTest {

    /** Starts (or restarts) the app: a fresh preferences cache that reads the saved file. */
    static void start() {
        TestApp.start();
        GameFlow.resetState();
        GameFlow.initialize();
    }

    @BeforeAll
    static void setUp() {
        start();
    }

    @Test
    void menuExitGoesThroughTheAdThenExits() {
        Application app = Gdx.app;
        // A mocked Application records the exit() call instead of closing the JVM.
        Gdx.app = mock(Application.class);
        try {
            new MenuView().onBack();
            verify(Gdx.app, atLeastOnce()).exit();
        } finally {
            Gdx.app = app;
            // Restores the real app and clears GameFlow.exitRequested for later tests.
            GameFlow.exitRequested = false;
        }
    }

    @Test
    void leavingTheGameShowsTheAdThenTheMenu() throws InterruptedException {
        GameFlags.set("start");
        Screen.currentView = mock(Game.class);
        // Leaving a mocked game through view 201 completes the active start placement at once; the
        // menu must then appear from another thread.
        GameFlow.switchView(201);
        assertFalse(GameFlags.isActive("start"));
        assertTrue(GameFlags.isCompleted("start"));
        assertTrue(TestApp.waitFor(() -> Screen.currentView instanceof MenuView));
    }

    @Test
    void gpgsStatus3TurnsAutoConnectOff() throws InterruptedException {
        PrefStore.put("shouldConnectGPGS", "true");
        // Here the status comes from a system property, and status 3 must turn automatic
        // connection off in the saved settings.
        System.setProperty("gpgs.status", "3");
        try {
            GameFlow.connectGpgs();
            assertTrue(TestApp.waitFor(() -> !GameFlow.gpgsConnecting));
        } finally {
            // Cleared in finally, so other tests never see the status.
            System.clearProperty("gpgs.status");
        }
        assertEquals("false", PrefStore.get("shouldConnectGPGS"));
    }

    /** Last: a restart registers one more GameFlow for the ads. */
    @Test
    @Order(Integer.MAX_VALUE)
    void xpSurvivesARestart() {
        // Adds some xp, then restarts the app and checks that the xp was read back.
        GameFlow.addXp(7);
        int xp = GameFlow.xp;
        start();
        assertEquals(xp, GameFlow.xp);
    }

    @Test
    void soundsAndMusicFollowTheOptions() {
        Audio audio = Gdx.audio;
        Sound sound = mock(Sound.class);
        Music music = mock(Music.class);
        Gdx.audio = mock(Audio.class);
        // Every sound and music loaded in this test is one of these two mocks, so verify counts
        // calls made through both sound slots.
        when(Gdx.audio.newSound(any())).thenReturn(sound);
        when(Gdx.audio.newMusic(any())).thenReturn(music);
        try {
            GameFlow.soundEnabled = GameFlow.musicEnabled = false;
            SoundManager.sounds = new GameList();
            // Slot 1 plays once; slot 2, with loops -1, loops.
            SoundManager.load(1, "/Audio/Menu/click.ogg", 1);
            SoundManager.load(2, "/Audio/Menu/click.ogg", -1);
            SoundManager.play(1);
            SoundManager.play(2);
            MusicManager.playClear();
            // With both options off, nothing may play.
            verify(sound, never()).play();
            verify(sound, never()).loop();
            verify(music, never()).play();

            GameFlow.soundEnabled = GameFlow.musicEnabled = true;
            SoundManager.play(1);
            verify(sound).play();
            SoundManager.play(2);
            verify(sound).loop();
            MusicManager.playClear();
            verify(music).play();
        } finally {
            Gdx.audio = audio;
            SoundManager.sounds = null;
            // Restores the real audio and drops this test's sound list and music, so no later test
            // uses the mocks.
            MusicManager.reset();
        }
    }


}
