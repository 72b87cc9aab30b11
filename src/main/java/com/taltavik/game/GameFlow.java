/*
 * Holds the game's global session state in static fields and drives view changes. initialize loads
 * stored preferences (XP, sound, music, joystick) and installs a splash view. switchView disposes
 * the current view, records the target id in lastViewId and checks GameFlags to decide whether to
 * build the new view now or leave it for later. createView maps numeric view ids to view classes.
 * As the registered ad callback, onAdClosed either exits, hands pendingAction to
 * ViewTransitionThread, or rebuilds lastViewId through ViewChangeThread; resetState returns these
 * statics and those of many other game classes to their defaults.
 */
package com.taltavik.game;

import com.taltavik.boss.AntBoss;
import com.taltavik.boss.BossStats;
import com.taltavik.boss.BugBoss;
import com.taltavik.boss.Enemy;
import com.taltavik.boss.ParallaxScroll;
import com.taltavik.boss.PlaneBoss;
import com.taltavik.boss.RobotBoss;
import com.taltavik.boss.VomitBoss;
import com.taltavik.boss.VanBoss;
import com.taltavik.core.GameView;
import com.taltavik.core.Profile;
import com.taltavik.core.Screen;
import com.taltavik.game.enemies.EnemyBase;
import com.taltavik.framework.AtlasLoader;
import com.taltavik.framework.AudioHelper;
import com.taltavik.platform.ClickSound;
import com.taltavik.framework.ErrorLog;
import com.taltavik.platform.GameApp;
import com.taltavik.platform.PrefStore;
import com.taltavik.services.AdCallbacks;
import com.taltavik.services.GameFlags;

public final class GameFlow implements AdCallbacks {
    public static boolean adPending = false;
    public static Profile profile;
    public static boolean profileLoaded;
    public static boolean exitRequested = false;
    public static String playerName;
    public static boolean soundEnabled;
    public static boolean musicEnabled;
    public static int menuIndex;
    /**
     * pendingAction is a code read by ViewTransitionThread after an ad closes: 52 shows the
     * in-game menu, 53 hides it, and 50, the value it is always reset to, does nothing.
     */
    public static int xp, pendingAction = 50;
    public static boolean gameOverShown = false;
    public static boolean gpgsConnecting = false, joystickEnabled;

    /**
     * Id of the view last requested through switchView; -1 until the first switch.
     * ViewChangeThread rebuilds this id when an ad closes outside a Game view.
     */
    static int lastViewId = -1;
    private static ClickSound clickSound;

    /**
     * Releases the click sound before dropping the reference, then clears this class's statics and
     * those of the level, progress, audio, boss and scrolling classes, so a later initialize
     * starts from defaults.
     */
    public static void resetState() {
        adPending = false;
        exitRequested = false;
        gameOverShown = false;
        xp = 0;
        joystickEnabled = false;
        menuIndex = 0;
        if (clickSound != null) {
            clickSound.release();
            clickSound = null;
        }
        musicEnabled = false;
        soundEnabled = false;
        playerName = null;
        profileLoaded = false;
        profile = null;

        EnemyBase.frozen = false;
        SessionState.active = false;
        Game.reset();
        LevelState.reset();
        Progress.levelUnlocked = null;
        Progress.levelStars = null;
        Progress.currentWorld = 0;
        MusicManager.stop();
        SoundManager.sounds = null;
        PauseMenu.instance = null;
        ShopView.selectedItem = -1;
        Enemy.idCounter = 0;
        AntBoss.reset();
        BugBoss.reset();
        PlaneBoss.reset();
        VomitBoss.reset();
        VanBoss.reset();
        RobotBoss.reset();
        BossStats.kills = 0;
        BossStats.hits = 0;
        BossStats.shots = 0;
        BossStats.damage = 0;
        BossStats.score = 0;
        ParallaxScroll.offsetX = 0.0f;
        ParallaxScroll.offsetY = 0.0f;
        MusicManager.reset();

        pendingAction = 50;
        gpgsConnecting = false;
    }

    /**
     * Screen.currentView must be non-null, since it is disposed unconditionally; it is set to null
     * first, so if no view is built below it stays null.
     */
    public static void switchView(int viewId) {
        GameView currentView = Screen.currentView;
        Screen.currentView = null;
        currentView.dispose();
        lastViewId = viewId;
        // Leaving a Game for the menu: while the start or middle flag is active, that flag is
        // cleared and no view is built. onAdClosed, finding no Game view, later rebuilds
        // lastViewId through ViewChangeThread.
        if (currentView instanceof Game && viewId == 201) {
            if (GameFlags.isActive("start")) {
                GameFlags.clear("start");
            } else if (GameFlags.isActive("middle")) {
                GameFlags.clear("middle");
            } else {
                createView(viewId);
            }
        } else {
            // Entering a Game: while start is active (as after initialize), start is cleared,
            // middle and end are set, and no view is built here. Otherwise the view is built, with
            // middle set first only when neither start nor middle is completed and middle is not
            // active.
            if (viewId == 202) {
                if (GameFlags.isActive("start")) {
                    GameFlags.clear("start");
                    GameFlags.set("middle");
                    GameFlags.set("end");
                    return;
                }
                if (GameFlags.isCompleted("start") || GameFlags.isCompleted("middle") || GameFlags.isActive("middle")) {
                    createView(viewId);
                    return;
                }
                GameFlags.set("middle");
            }
            createView(viewId);
        }
    }

    /**
     * Must run before other code relies on profile, flags or preferences. It ends by assigning
     * SplashView directly as the current view, disposing nothing.
     */
    public static void initialize() {
        GameApp.adHandler.callbacks.register(new GameFlow());
        menuIndex = 0;

        GameFlags.set("start");
        AudioHelper.volume = 135;
        profile = AtlasLoader.defaultProfile;
        profileLoaded = true;
        playerName = "YoungBuck";

        // Level 1 is stored as unlocked on every start; keys are one above level ids, matching
        // LevelState.unlockLevel (id 0 is isLock:1).
        PrefStore.put("isLock:1", "true");

        String x = PrefStore.get("XP");
        if (x != null) {
            xp = Integer.parseInt(x);
        }

        soundEnabled = true;
        musicEnabled = true;

        // First run writes the true defaults; afterwards stored strings win, and
        // Boolean.parseBoolean gives false for anything but "true" in any case, including a
        // missing music key.
        if (PrefStore.get("isSoundEnabled") == null) {
            PrefStore.put("isSoundEnabled", "" + soundEnabled);
            PrefStore.put("isMusicEnabled", "" + musicEnabled);

        } else {
            soundEnabled = Boolean.parseBoolean(PrefStore.get("isSoundEnabled"));
            musicEnabled = Boolean.parseBoolean(PrefStore.get("isMusicEnabled"));
        }
        // A failed load leaves clickSound null, which playClickSound treats as silence.
        try {
            clickSound = new ClickSound("/Audio/Menu/click.ogg", 1);
        } catch (Exception e) {
            e.printStackTrace();
        }

        x = PrefStore.get("isJoyStickSelected");

        // Joystick input defaults to on when no choice has been saved.
        if (x == null) {
            joystickEnabled = true;
        } else {
            joystickEnabled = Boolean.parseBoolean(x);
        }
        Screen.currentView = new SplashView();
    }

    /**
     * Builds a view without disposing the old one; callers such as switchView dispose first. Ids
     * 202, 204, 203, 201, 206, 205 and 207 give Game, CreditView, HelpView, MenuView, OptionsView,
     * Progress and ShopView; any other id leaves Screen.currentView as it was.
     */
    public static void createView(int viewId) {
        boolean shouldFlush = false;
        // The error log is flushed only when a Game is still the current view at the moment the
        // menu is requested.
        if (viewId == 201 && Screen.currentView instanceof Game) {
            shouldFlush = true;
        }
        if (viewId == 202) {
            Screen.currentView = new Game();

        }
        if (viewId == 204) {
            AudioHelper.log("changing view to credit", (short) 1);
            Screen.currentView = new CreditView();
        }
        if (viewId == 203) {
            AudioHelper.log("changing view to Help", (short) 1);
            Screen.currentView = new HelpView();

        }
        if (viewId == 201) {
            AudioHelper.log("changing view to Help", (short) 1);
            Screen.currentView = new MenuView();
        } else if (viewId == 206) {
            Screen.currentView = new OptionsView();
        } else if (viewId == 205) {
            Screen.currentView = new Progress();
        } else if (viewId == 207) {
            Screen.currentView = new ShopView();
        }

        if (shouldFlush) {
            ErrorLog.flush();
        }
    }

    public static void connectGpgs() {
        gpgsConnecting = true;
        new ConnectGpgsThread().start();
    }

    /**
     * Every change to xp is written to the XP preference at once, so no separate save step is
     * needed.
     */
    public static void addXp(int _xp) {
        xp += _xp;
        saveXp();
    }

    public static void spendXp(int _xp) {
        xp -= _xp;
        saveXp();
    }

    public static void playClickSound() {
        if (soundEnabled) {
            if (clickSound != null) {
                clickSound.play();
            }
        }
    }


    private static void saveXp() {
        PrefStore.put("XP", "" + xp);
    }

    @Override
    public final void onAdShown() {
        AudioHelper.log("onadshown", (short) 1);

    }

    @Override
    public final void onAdClosed() {
        AudioHelper.log("return", (short) 1);
        // exitRequested takes precedence: when set, the app exits instead of resuming any view.
        if (exitRequested) {
            GameApp.exit();
        } else {
            // A null current view, as switchView can leave it, is not a Game, so it takes the
            // ViewChangeThread branch.
            if (Screen.currentView instanceof Game) {
                new ViewTransitionThread(this).start();
            } else {
                new ViewChangeThread(this).start();
            }
        }
    }
}
