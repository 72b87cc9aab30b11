/*
 * Drives the menu screens with simulated touches and checks which view becomes current and what
 * each tap stores. Each test either sets Screen.currentView or builds a view, taps through tap and
 * row, and asserts on the resulting view, GameFlow flags, Progress fields or PrefStore values.
 * These are static and shared across tests, so each test first sets the values it depends on;
 * TestApp.start runs once before all of them.
 */
package com.taltavik.game;

import static org.junit.jupiter.api.Assertions.*;

import com.taltavik.TestApp;
import com.taltavik.core.Screen;
import com.taltavik.platform.PrefStore;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ViewsTest {
    @BeforeAll
    static void app() {
        TestApp.start();
    }

    /**
     * Sends only a touch-down with pointer 0 to whatever view is current at the moment of the
     * call, so a tap that switches views is handled by the old view.
     */
    static void tap(int x, int y) {
        Screen.currentView.onTouchDown(0, x, y);
    }

    /**
     * A y coordinate 10 pixels past MenuView.rowY(i), used as a point on menu row i by every view
     * tested here.
     */
    static int row(int i) {
        return MenuView.rowY(i) + 10;
    }

    @Test
    void theSplashLeadsToTheMenuWhoseButtonsOpenEachViewWithAWayBack() {
        Screen.currentView = new SplashView();
        // 120 frames are enough for the splash to hand over to MenuView.
        for (int i = 0; i < 120; i++) {
            Screen.currentView.update();
        }
        assertInstanceOf(MenuView.class, Screen.currentView);
        Class<?>[] views = {Progress.class, HelpView.class, CreditView.class, OptionsView.class, ShopView.class};
        for (int i = 0; i < views.length; i++) {
            // Row i opens views[i], so the array order must match the menu's row order; tap(10,
            // 10) is the way back in each of them.
            tap(300, row(i));
            assertInstanceOf(views[i], Screen.currentView);
            tap(10, 10);
            assertInstanceOf(MenuView.class, Screen.currentView);
        }
    }

    @Test
    void theLevelSelectShowsExactlyTheUnlockedLevelsAndStartsOnlyThose() throws InterruptedException {
        for (int i = 1; i <= 10; i++) {
            // Stores "true" for levels 1 and 10 and "false" for the rest; with unlockLevel(1) the
            // second Progress must show true only at indices 0, 1 and 9.
            PrefStore.put("isLock:" + i, "" + (i == 1 || i == 10));
        }
        new Progress();
        LevelState.unlockLevel(1);
        Screen.currentView = new Progress();
        assertArrayEquals(new boolean[] {true, true, false, false, false, false, false, false, false, true}, Progress.levelUnlocked);

        // This point must leave Progress current, so no level starts from it.
        tap(370, 130);
        assertInstanceOf(Progress.class, Screen.currentView);
        // Starting the first unlocked level sets currentLevel to 0 and records 202 as the last
        // view id.
        tap(630, 280);
        assertEquals(0, Progress.currentLevel);
        assertEquals(202, GameFlow.lastViewId);
        // With an ad flag active the Game is built after the ad, on another thread.
        assertTrue(TestApp.waitFor(() -> Screen.currentView instanceof Game));
    }

    @Test
    void optionsToggleAtOnceAndAreSavedUnderTheStartupKeys() {
        // All three start true so that one tap on each of rows 1 to 3 must turn each off.
        GameFlow.soundEnabled = GameFlow.musicEnabled = GameFlow.joystickEnabled = true;
        Screen.currentView = new OptionsView();
        for (int i = 1; i <= 3; i++) {
            tap(300, row(i));
        }
        assertFalse(GameFlow.soundEnabled || GameFlow.musicEnabled || GameFlow.joystickEnabled);
        for (String key : new String[] {"isSoundEnabled", "isMusicEnabled", "isJoyStickSelected"}) {
            assertEquals("false", PrefStore.get(key));
        }
    }

    @Test
    void thePauseMenuTakesTouchesOnlyWhileShownAndResumesOrQuits() {
        PauseMenu menu = new PauseMenu();
        // Before show() the menu returns false for a touch.
        assertFalse(menu.onTouchDown(300, row(1)));
        menu.show();
        // Row 1 is taken and hides the menu.
        assertTrue(menu.onTouchDown(300, row(1)));
        assertFalse(menu.visible);

        Screen.currentView = new ShopView();
        menu.show();
        // Row 3 leaves the current ShopView for MenuView.
        menu.onTouchDown(300, row(3));
        assertInstanceOf(MenuView.class, Screen.currentView);
    }
}
