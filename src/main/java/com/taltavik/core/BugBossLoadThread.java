/*
 * Runs on a worker thread to load the bug boss. It reads its atlas and skeleton at 0.76 scale,
 * registers four sound clips when sound is enabled, loads the bug's extra assets and commits the
 * load. It then adds a BugBoss four tiles below the spawn point. Asset loading has its own inner
 * try block, so a failure there is printed and the boss is still created. The progress bar is then
 * finished and Game moves to state 400.
 */
package com.taltavik.core;

import com.badlogic.gdx.Gdx;
import com.esotericsoftware.spine.SkeletonJson;
import com.taltavik.boss.BugBoss;
import com.taltavik.framework.AtlasLoader;
import com.taltavik.framework.AudioHelper;
import com.taltavik.framework.ErrorLog;
import com.taltavik.framework.GameList;
import com.taltavik.game.AssetManager;
import com.taltavik.game.Game;
import com.taltavik.game.GameConstants;
import com.taltavik.game.GameFlow;
import com.taltavik.game.SoundManager;

final class BugBossLoadThread extends Thread {

    final BossLoader owner;
    final int        spawnX;
    final int        spawnY;

    BugBossLoadThread(BossLoader owner, int x, int y) {
        this.owner  = owner;
        this.spawnX = x;
        this.spawnY = y;
    }

    @Override public void run() {

        ErrorLog.setLoadProgress(20);
        AudioHelper.log("loading Bug boss", (short) 1);
        try {
            ErrorLog.setLoadProgress(20);

            try {
                AssetManager.bugAtlas = AtlasLoader.load(
                        "Images/GameObjects/boss/bugBoss/" + "skeleton.atlas");
                SkeletonJson json       = new SkeletonJson(AssetManager.bugAtlas);
                json.setScale(0.76f);
                AssetManager.bugSkeletonData =
                        json.readSkeletonData(Gdx.files.internal(
                                "Images/GameObjects/boss/bugBoss/" + "skeleton.json"));

                if (SoundManager.sounds == null) SoundManager.sounds = new GameList();
                if (GameFlow.soundEnabled) {
                    SoundManager.load(GameConstants.SND_BUG_MISSILE_LAUNCH, "/Audio/Gameplay/BugBoss/bug-missile-launching.ogg", 1);
                    SoundManager.load(GameConstants.SND_BUG_SPECIAL_ATTACK, "/Audio/Gameplay/BugBoss/bug-special-attack.ogg",    1);
                    SoundManager.load(GameConstants.SND_BUG_SPIN_ATTACK,    "/Audio/Gameplay/BugBoss/bug-spinning-attack.ogg",  1);
                    SoundManager.load(GameConstants.SND_BUG_EXTRA_STEP,     "/Audio/Gameplay/BugBoss/one_extra_step_bugboss.ogg",1);
                }

                // Loads the bug's extra assets before commitLoad, so they are committed together
                // with the skeleton and sounds.
                AssetManager.loadBugExtras();
                AssetManager.commitLoad();

            } catch (Exception e) {
                // Swallowing the error here means BugBoss is constructed below even when its
                // skeleton data failed to load.
                e.printStackTrace();
            }

            ErrorLog.setLoadProgress(20);
            // Uses the same four-tile downward offset as the ant boss.
            World.objects.add(new BugBoss(spawnX, spawnY + BossLoader.tileSize * 4));

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reached after either catch, so the loading screen always closes and Game.nextState is
        // set to 400.
        owner.loadScreen.progressBar.finish();

        Game.loading     = false;
        Game.nextState = 400;
    }
}
