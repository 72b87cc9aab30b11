/*
 * Runs on a worker thread to load the ant boss. It reads the Spine atlas and skeleton at 0.30
 * scale, registers its sound clips when sound is enabled, commits the loaded assets and adds an
 * AntBoss to World.objects. Assets, sounds and the boss share one try block, so any exception
 * skips everything after the failing step. Finishing the progress bar and switching Game to state
 * 400 happens after the catch, so it runs whether loading succeeded or not.
 */
package com.taltavik.core;

import com.badlogic.gdx.Gdx;
import com.esotericsoftware.spine.SkeletonJson;
import com.taltavik.boss.AntBoss;
import com.taltavik.framework.AtlasLoader;
import com.taltavik.framework.AudioHelper;
import com.taltavik.framework.ErrorLog;
import com.taltavik.framework.GameList;
import com.taltavik.game.AssetManager;
import com.taltavik.game.Game;
import com.taltavik.game.GameConstants;
import com.taltavik.game.GameFlow;
import com.taltavik.game.SoundManager;

final class AntBossLoadThread extends Thread {

    final BossLoader owner;          // who started this worker
    final int        spawnX;         // spawn point
    final int        spawnY;

    AntBossLoadThread(BossLoader owner, int x, int y) {
        this.owner  = owner;
        this.spawnX = x;
        this.spawnY = y;
    }

    @Override public void run() {

        ErrorLog.setLoadProgress(20);
        AudioHelper.log("..........loading ANt boss skeleton.......", (short) 1);
        try {
            ErrorLog.setLoadProgress(20);
            AssetManager.antAtlas = AtlasLoader.load(
                    "Images/GameObjects/boss/AntBoss/" + "skeleton.atlas");
            SkeletonJson json       = new SkeletonJson(AssetManager.antAtlas);
            // The scale must be set before readSkeletonData, because the JSON reader applies it to
            // the coordinates it reads.
            json.setScale(0.30f);
            AssetManager.antSkeletonData =
                    json.readSkeletonData(Gdx.files.internal(
                            "Images/GameObjects/boss/AntBoss/" + "skeleton.json"));

            // Creates the sound list on first use so the load calls below have a list to register
            // into.
            if (SoundManager.sounds == null) SoundManager.sounds = new GameList();
            if (GameFlow.soundEnabled) {
                SoundManager.load(GameConstants.SND_ANT_JUMP_BACK,    "/Audio/Gameplay/Ant/jump-backwards.ogg",      1);
                SoundManager.load(GameConstants.SND_ANT_LAND_FORWARD, "/Audio/Gameplay/Ant/land-forward.ogg",         1);
                SoundManager.load(GameConstants.SND_ANT_STAND_UP_LAND,"/Audio/Gameplay/Ant/standupland.ogg",          1);
                SoundManager.load(GameConstants.SND_ANT_STAND_UP_RUN, "/Audio/Gameplay/Ant/standuprun.ogg",           -1);
                SoundManager.load(GameConstants.SND_ANT_STAND_UP_WALK,"/Audio/Gameplay/Ant/standupwalk.ogg",          -1);
                SoundManager.load(GameConstants.SND_ANT_SHOOT,        "/Audio/Gameplay/Ant/shooting-3-bullets.ogg",   -1);
                SoundManager.load(GameConstants.SND_ANT_TANK_WALK,    "/Audio/Gameplay/Ant/anttank-walking.ogg",       1);
                SoundManager.load(GameConstants.SND_ANT_BOMB_ATTACK,  "/Audio/Gameplay/Ant/bomb-attack-fast.ogg",     -1);
                SoundManager.load(GameConstants.SND_ANT_TANK_DIE,     "/Audio/Gameplay/Ant/anttank-die.ogg",           1);
                SoundManager.load(GameConstants.SND_ANT_TANK_IDLE,    "/Audio/Gameplay/Ant/anttank_idle.ogg",         -1);
            }

            // Commits the atlas, skeleton data and sounds before the boss is constructed from
            // them.
            AssetManager.commitLoad();
            ErrorLog.setLoadProgress(20);

            // Spawns four tiles below the given y; for example, if tileSize were 32, spawnY 100
            // would become 228.
            World.objects.add(
                    new AntBoss(spawnX, spawnY + BossLoader.tileSize * 4));

        } catch (Exception e) {
            // After a failure the exception is only printed, and the loading screen is still
            // closed below.
            e.printStackTrace();
        }

        // Closing the progress bar and setting nextState while clearing loading hands control back
        // to the main loop, which leaves the loading screen.
        owner.loadScreen.progressBar.finish();

        Game.loading     = false;
        Game.nextState = 400;
    }
}
