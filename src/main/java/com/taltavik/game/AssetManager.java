package com.taltavik.game;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;
import com.taltavik.framework.AtlasLoader;

/**
 * The game's shared images, frames and skeleton data, loaded for a level or a boss.
 */
public final class AssetManager {
    // ---- player and terrain (Game) ----
    /** The game-over screen's images and the centres they are drawn at (PlayerController sets them). */
    public static AtlasLoader levelSelectImage, gameOverImage, restartImage, quitImage;
    public static com.badlogic.gdx.math.Vector2 levelSelectPos, restartPos, quitPos, gameOverPos, menuPos;
    /** The terrain tile, tinted by kind. */
    public static AtlasLoader tileImage;
    public static TextureAtlas checkpointAtlas;
    public static SkeletonData checkpointData;

    public static void loadLevelAssets() {
        loadEnemyAssets();
        loadWeaponAssets();
        if (tileImage == null) {
            tileImage = new AtlasLoader("Images/Tiles/tile.png", (byte) 0);
            checkpointAtlas = AtlasLoader.load("Images/GameObjects/Checkpoint/skeleton.atlas");
            checkpointData = new SkeletonJson(checkpointAtlas).readSkeletonData(AtlasLoader.file("Images/GameObjects/Checkpoint/skeleton.json"));
        }
    }

    // ---- enemies ----
    /** One skeleton serves every enemy, the reversing one included. */
    public static TextureAtlas enemyAtlas, reversingEnemyAtlas;
    public static SkeletonData enemySkeletonData, reversingEnemySkeleton;
    public static AtlasLoader[] fallingDeathEffect, missileDeathEffect, walkerDeathEffect, stationaryEnemyAnimation,
            explosionFrames, vomitEffect;

    public static void loadEnemyAssets() {
        if (enemySkeletonData != null) {
            return;
        }
        reversingEnemyAtlas = enemyAtlas = AtlasLoader.load("Images/GameObjects/enemies/skeleton.atlas");
        reversingEnemySkeleton = enemySkeletonData = new SkeletonJson(enemyAtlas).readSkeletonData(AtlasLoader.file("Images/GameObjects/enemies/skeleton.json"));
        String dir = "Images/GameObjects/enemies/";
        fallingDeathEffect = frames(dir + "falling", 3);
        missileDeathEffect = frames(dir + "missile", 3);
        walkerDeathEffect = frames(dir + "walker", 3);
        stationaryEnemyAnimation = frames(dir + "stationary", 2);
        explosionFrames = frames(dir + "explosion", 4);
        vomitEffect = frames(dir + "vomit", 3);
    }

    /** The images prefix + "0.png", prefix + "1.png", ... */
    private static AtlasLoader[] frames(String prefix, int count) {
        AtlasLoader[] frames = new AtlasLoader[count];
        for (int i = 0; i < count; i++) {
            frames[i] = new AtlasLoader(prefix + i + ".png", (byte) 0);
        }
        return frames;
    }

    // ---- weapons and pickups ----
    public static TextureAtlas pickupAtlas;
    public static SkeletonData pickupData;
    /** Shot images: 502, 503, 504, 505, 506, 519 and the enemies' shot. */
    public static AtlasLoader[] shotImages;
    public static AtlasLoader[] flashFrames;
    public static AtlasLoader goalImage;

    public static void loadWeaponAssets() {
        if (pickupData != null) {
            return;
        }
        pickupAtlas = AtlasLoader.load("Images/GameObjects/Pickups/skeleton.atlas");
        pickupData = new SkeletonJson(pickupAtlas).readSkeletonData(AtlasLoader.file("Images/GameObjects/Pickups/skeleton.json"));
        shotImages = frames("Images/GameObjects/Shots/shot", 7);
        flashFrames = frames("Images/GameObjects/Effects/flash", 3);
        goalImage = new AtlasLoader("Images/GameObjects/Goal/goal.png", (byte) 0);
    }

    // ---- bosses ----
    public static TextureAtlas antAtlas, bugAtlas, planeAtlas, skullAtlas, sunAtlas;
    public static SkeletonData antSkeletonData, bugSkeletonData, planeSkeletonData, skullSkeletonData, sunSkeletonData;
    /** The boss atlases committed to the level, released with it. */
    private static final java.util.ArrayList<TextureAtlas> levelAtlases = new java.util.ArrayList<>();

    /** Makes the boss atlases loaded so far part of the level. */
    public static synchronized void commitLoad() {
        for (TextureAtlas atlas : new TextureAtlas[] {antAtlas, bugAtlas, planeAtlas, skullAtlas, sunAtlas}) {
            if (atlas != null && !levelAtlases.contains(atlas)) {
                levelAtlases.add(atlas);
            }
        }
    }

    /** The bug level's extras: the enemies' enhanced skeleton graphics. */
    public static void loadBugExtras() {
        com.taltavik.boss.BugBoss.enhancedGraphics = true;
    }

    /** Disposes the committed boss atlases on the GL thread and forgets the boss skeletons. */
    public static synchronized void releaseLevelAssets() {
        for (TextureAtlas atlas : levelAtlases) {
            com.badlogic.gdx.Gdx.app.postRunnable(atlas::dispose);
        }
        levelAtlases.clear();
        antAtlas = bugAtlas = planeAtlas = skullAtlas = sunAtlas = null;
        antSkeletonData = bugSkeletonData = planeSkeletonData = skullSkeletonData = sunSkeletonData = null;
    }
}
