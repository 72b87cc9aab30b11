/*
 * Runs on a worker thread to load the sun boss. It reads its atlas and skeleton at 0.32 scale and,
 * when sound is enabled, registers three clips. It commits the assets and adds a SunBoss at the
 * unshifted spawn point. Everything shares one try block, so any exception skips the rest,
 * including the boss. The progress bar is finished and Game moves to state 400 in every case.
 */
package com.taltavik.core;

import com.badlogic.gdx.Gdx;
import com.esotericsoftware.spine.SkeletonJson;
import com.taltavik.boss.SunBoss;
import com.taltavik.framework.AtlasLoader;
import com.taltavik.framework.AudioHelper;
import com.taltavik.framework.ErrorLog;
import com.taltavik.framework.GameList;
import com.taltavik.game.AssetManager;
import com.taltavik.game.Game;
import com.taltavik.game.GameConstants;
import com.taltavik.game.GameFlow;
import com.taltavik.game.SoundManager;

final class SunBossLoadThread extends Thread {

    final BossLoader owner;
    final int        spawnX;
    final int        spawnY;

    SunBossLoadThread(BossLoader owner, int x, int y) {
        this.owner  = owner;
        this.spawnX = x;
        this.spawnY = y;
    }

    @Override public void run() {

        ErrorLog.setLoadProgress(20);
        AudioHelper.log("loading Sun boss", (short) 1);
        try {
            ErrorLog.setLoadProgress(20);
            AssetManager.sunAtlas = AtlasLoader.load(
                    "Images/GameObjects/boss/sunBoss/" + "skeleton.atlas");
            SkeletonJson json       = new SkeletonJson(AssetManager.sunAtlas);
            // The scale must be set before readSkeletonData so the skeleton is read at that size.
            json.setScale(0.32f);
            AssetManager.sunSkeletonData =
                    json.readSkeletonData(Gdx.files.internal(
                            "Images/GameObjects/boss/sunBoss/" + "skeleton.json"));

            // Creates the sound list on first use, even when sound is disabled.
            if (SoundManager.sounds == null) SoundManager.sounds = new GameList();
            if (GameFlow.soundEnabled) {
                SoundManager.load(GameConstants.SND_SUN_BOUNCE,       "/Audio/Gameplay/SunBoss/sun_bounce.ogg",       1);
                SoundManager.load(GameConstants.SND_SUN_ATTACK,       "/Audio/Gameplay/SunBoss/sun_attack.ogg",       1);
                SoundManager.load(GameConstants.SND_SUN_SPIKE_ATTACK, "/Audio/Gameplay/SunBoss/sun_spike_attack.ogg", 1);
            }

            AssetManager.commitLoad();
            ErrorLog.setLoadProgress(20);

            // The spawn point is used unchanged, with no four-tile offset.
            World.objects.add(new SunBoss(spawnX, spawnY));

        } catch (Exception e) {
            e.printStackTrace();
        }

        // After a failure this hand-off still runs, so the game leaves loading without a sun boss.
        owner.loadScreen.progressBar.finish();

        Game.loading     = false;
        Game.nextState = 400;
    }
}
