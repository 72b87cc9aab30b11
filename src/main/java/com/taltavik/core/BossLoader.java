package com.taltavik.core;

import com.taltavik.framework.ErrorLog;
import com.taltavik.game.Game;
import com.taltavik.game.GameConstants;
import com.taltavik.game.PlayerController;

/**
 * Placed by a boss tile (701 Ant, 702 Bug, 703 Plane, 704 Skull, 705 Sun). When it comes on screen
 * it pauses play (Game.loading: the loading screen shows), starts the boss's load thread, which
 * queues the boss and ends the loading; then this object leaves the world.
 */
public final class BossLoader extends GameObject {
    public static int tileSize = 32;
    /** The top of the ground rows at the bottom of the screen. */
    public static int groundY = 416;

    final LoadScreen loadScreen = new LoadScreen();
    private final int tileId;
    private boolean started;

    private BossLoader(int tileId, float x, float y) {
        this.tileId = tileId;
        position.x = x;
        position.y = y;
        passive = true;
    }

    public static GameObject create(int tileId, float x, float y) {
        return tileId >= 701 && tileId <= 705 ? new BossLoader(tileId, x, y) : null;
    }

    @Override
    public void update() {
        if (started) {
            markForRemoval();
            return;
        }
        position.x -= PlayerController.cameraDeltaX;
        position.y -= PlayerController.verticalShift;
        if (position.x < Screen.width) {
            started = true;
            Game.loading = true;
            ErrorLog.setLoadProgress(0);
            int x = (int) position.x, y = (int) position.y;
            (tileId == 701 ? new AntBossLoadThread(this, x, y) : tileId == 702 ? new BugBossLoadThread(this, x, y)
                    : tileId == GameConstants.SMALL_PLANE_TILE ? new PlaneBossLoadThread(this, x, y) : tileId == GameConstants.SKULL_VAN_TILE ? new SkullBossLoadThread(this, x, y)
                    : new SunBossLoadThread(this, x, y)).start();
        }
    }

    /** The loading screen (Game shows it while Game.loading) and its bar. */
    static final class LoadScreen {
        final ProgressBar progressBar = new ProgressBar();
    }

    /** Shows ErrorLog.loadProgress, in percent. */
    static final class ProgressBar {
        void finish() {
            ErrorLog.setLoadProgress(100);
        }
    }
}
