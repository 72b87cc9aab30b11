/*
 * Runs on a worker thread to load the plane boss. It reads its atlas and skeleton at 0.16 scale,
 * loads sounds through SoundManager.loadAll and commits the load. It then adds a PlaneBoss,
 * finishes the progress bar and switches Game to state 400. An exception skips the boss, but the
 * hand-off to state 400 still happens.
 */
package com.taltavik.core;

import com.badlogic.gdx.Gdx;
import com.esotericsoftware.spine.SkeletonJson;
import com.taltavik.boss.PlaneBoss;
import com.taltavik.framework.AtlasLoader;
import com.taltavik.framework.AudioHelper;
import com.taltavik.framework.ErrorLog;
import com.taltavik.game.AssetManager;
import com.taltavik.game.Game;
import com.taltavik.game.SoundManager;

final class PlaneBossLoadThread extends Thread {

    final BossLoader owner;
    final int        spawnX;
    final int        spawnY;

    PlaneBossLoadThread(BossLoader owner, int x, int y) {
        this.owner  = owner;
        this.spawnX = x;
        this.spawnY = y;
    }

    @Override public void run() {

        ErrorLog.setLoadProgress(100);
        AudioHelper.log("loading Plane boss", (short) 1);
        try {
            ErrorLog.setLoadProgress(100);
            AssetManager.planeAtlas = AtlasLoader.load(
                    "Images/GameObjects/boss/" + "planeBoss/skeleton.atlas");
            SkeletonJson json   = new SkeletonJson(AssetManager.planeAtlas);
            json.setScale(0.16f);
            AssetManager.planeSkeletonData =
                    json.readSkeletonData(Gdx.files.internal(
                            "Images/GameObjects/boss/" + "planeBoss/skeleton.json"));

            // Loads every sound through loadAll, with no soundEnabled check and no separate list
            // creation in this method, unlike the other loaders.
            SoundManager.loadAll();
            AssetManager.commitLoad();
            ErrorLog.setLoadProgress(100);

            // PlaneBoss is constructed with no arguments, so spawnX and spawnY are not used for
            // its placement.
            World.objects.add(new PlaneBoss());

        } catch (Exception e) {
            e.printStackTrace();
        }

        owner.loadScreen.progressBar.finish();

        Game.loading     = false;
        Game.nextState = 400;
    }
}
