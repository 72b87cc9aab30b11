/*
 * Checks the loader object that tile 704 creates. Placed just past the right screen edge, it does
 * nothing on an update. Once the camera scrolls and the game is in state 409, it loads a VomitBoss
 * on another thread, sets state 400, sets the load progress to 100 and adds the boss with its
 * PathMap. On its next update it removes itself.
 */
package com.taltavik.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.Mockito.mock;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.taltavik.TestApp;
import com.taltavik.boss.VomitBoss;
import com.taltavik.framework.ErrorLog;
import com.taltavik.game.Game;
import com.taltavik.game.PlayerController;
import org.junit.jupiter.api.Test;

class BossLoaderTest {

    @Test
    void skullTileLoadsItsBossOffTheGameThreadAndResumesPlay() throws Exception {
        if (Gdx.app == null) {
            TestApp.start();
        }
        Gdx.gl = Gdx.gl20 = mock(GL20.class);
        Game.instance = mock(Game.class);
        Game.instance.player = mock(PlayerController.class);
        World.objects.clear();
        GameObject loader = BossLoader.create(704, Screen.width + 40, 200);
        loader.update();
        assertFalse(Game.loading);

        // The 60-pixel scroll, made while the game is in state 409, is what starts the load.
        PlayerController.cameraDeltaX = 60;
        Game.nextState = 409;
        loader.update();
        PlayerController.cameraDeltaX = 0;
        assertTrue(TestApp.waitFor(() -> !Game.loading));
        assertEquals(400, Game.nextState);
        assertEquals(100, ErrorLog.loadProgress);
        assertTrue(World.objects.get(0) instanceof VomitBoss);
        assertNotNull(com.taltavik.boss.PathMap.current);

        World.removeObject = false;
        loader.update();
        assertTrue(World.removeObject);
    }

}
