/*
 * Runs on a worker thread to load the skull boss. It first loads the path map into
 * PathMap.current, then the skull atlas and skeleton at 0.270 scale plus one attack sound. Each
 * part has its own try block, so a failed path map does not stop the skeleton load, and neither
 * failure stops the boss. It adds a VomitBoss at the spawn point without an offset, finishes the
 * progress bar and switches Game to state 400.
 */
package com.taltavik.core;

import com.badlogic.gdx.Gdx;
import com.esotericsoftware.spine.SkeletonJson;
import com.taltavik.boss.VomitBoss;
import com.taltavik.boss.PathMap;
import com.taltavik.framework.AtlasLoader;
import com.taltavik.framework.AudioHelper;
import com.taltavik.framework.ErrorLog;
import com.taltavik.framework.GameList;
import com.taltavik.game.AssetManager;
import com.taltavik.game.Game;
import com.taltavik.game.GameConstants;
import com.taltavik.game.GameFlow;
import com.taltavik.game.SoundManager;

final class SkullBossLoadThread extends Thread {

    final BossLoader owner;
    final int        spawnX;
    final int        spawnY;

    SkullBossLoadThread(BossLoader owner, int x, int y) {
        this.owner  = owner;
        this.spawnX = x;
        this.spawnY = y;
    }

    @Override public void run() {

        ErrorLog.setLoadProgress(100);
        AudioHelper.log("loading Skull boss", (short) 1);
        try {
            ErrorLog.setLoadProgress(100);
            try {
                // Loads the path map before the boss is constructed. If it fails, PathMap.current
                // keeps whatever it held before.
                PathMap.current =
                        MathUtil.loadMap("FireCopterPath/FireCopterPath.map");
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                AssetManager.skullAtlas = AtlasLoader.load(
                        "Images/GameObjects/boss/" + "skullBoss/skeleton.atlas");
                SkeletonJson json    = new SkeletonJson(AssetManager.skullAtlas);
                json.setScale(0.270f);
                AssetManager.skullSkeletonData =
                        json.readSkeletonData(Gdx.files.internal(
                                "Images/GameObjects/boss/" + "skullBoss/skeleton.json"));

                if (SoundManager.sounds == null) SoundManager.sounds = new GameList();
                // Only one clip is registered, and only when sound is enabled. The sound list is
                // still created either way.
                if (GameFlow.soundEnabled)
                    SoundManager.load(GameConstants.SND_SKULL_ATTACK, "/Audio/Gameplay/Skull/skull_attack.ogg", 1);

                AssetManager.commitLoad();

            } catch (Exception e) {
                e.printStackTrace();
            }

            ErrorLog.setLoadProgress(100);
            // Unlike the ant and bug loaders, this adds no tile offset to spawnY.
            World.objects.add(new VomitBoss(spawnX, spawnY));

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Runs after all three catch blocks, so the loading screen always closes.
        owner.loadScreen.progressBar.finish();

        Game.loading     = false;
        Game.nextState = 400;
    }
}
