/*
 * Holds the current level's global state in statics: selected world and level, the world's folder
 * name and background darkness, and tile arrays taken from the loaded map. setWorld picks world
 * and level, after which the path getters build file locations from worldName and levelNumber.
 * loadMapTiles keeps the map's tile list and extracts the small plane and skull/van tile sets, and
 * unlockLevel records progress in Progress.levelUnlocked and in preferences.
 */
package com.taltavik.game;

import com.taltavik.core.MathUtil;
import com.taltavik.framework.AudioHelper;
import com.taltavik.platform.PrefStore;

public final class LevelState {
    public static boolean levelLoaded, active;
    public static int worldId, levelNumber, lastSpawnIndex;
    public static String worldName;
    public static int spawnTimer = -1, spawnCounter = -1;
    public static float backgroundDarkness = 0.6f;
    public static short[] mapTiles, smallPlaneTiles, skullVanTiles, cachedTiles;

    /**
     * Sets spawnTimer and spawnCounter to 0 rather than their declared -1.
     */
    public static void reset() {
        levelLoaded = false;
        worldId = 0;
        levelNumber = 0;
        worldName = null;
        active = false;
        lastSpawnIndex = 0;
        spawnTimer = 0;
        spawnCounter = 0;
        backgroundDarkness = 0.6f;
        mapTiles = null;
        cachedTiles = null;
    }

    /**
     * Ignored when Progress.levelUnlocked is not loaded or nextLevelId is past its end. The key is
     * one above the id: nextLevelId 2 sets levelUnlocked[2] and stores isLock:3 as "true".
     */
    public static void unlockLevel(int nextLevelId) {
        if (Progress.levelUnlocked != null) {
            if (nextLevelId < Progress.levelUnlocked.length) {
                Progress.levelUnlocked[nextLevelId] = true;
                PrefStore.put("isLock:" + (nextLevelId + 1), "" + Progress.levelUnlocked[nextLevelId]);
                AudioHelper.log("unlock levelID: " + nextLevelId, (short) 1);
            }
        }
    }

    /**
     * Level 0 is treated as level 1, and levelLoaded is cleared so the level loads again. A world
     * outside 0 to 4 keeps the previous worldName and darkness. Example: setWorld(1, 0) gives
     * snow, level 1, darkness 0.38, and getMapPath then returns /maps/snow1.txt.
     */
    public static void setWorld(int world, int level) {
        if (level == 0) {
            level = 1;
        }
        LevelState.worldId = world;
        LevelState.levelNumber = level;
        LevelState.levelLoaded = false;
        switch (world) {
            case 0: {
                worldName = "jungle";
                backgroundDarkness = 0.5f;
                break;
            }
            case 1: {
                worldName = "snow";
                backgroundDarkness = 0.38f;
                break;
            }
            case 2: {
                worldName = "subway";
                backgroundDarkness = 0.0f;
                break;
            }
            case 3: {
                worldName = "desert";
                backgroundDarkness = 0.6f;
                break;
            }
            case 4: {
                backgroundDarkness = 0.4f;
                worldName = "night";
                break;
            }
            default:
        }
    }


    /**
     * tiles must be non-null; it is kept by reference, logged one value per line, and scanned with
     * MathUtil.findTiles for the two tile constants. Empty results are only logged at level 2, not
     * treated as errors.
     */
    public static void loadMapTiles(short[] tiles) {
        mapTiles = tiles;
        AudioHelper.log("_allEnemyTilesInMap", (short) 1);

        for (int i = 0; i < tiles.length; i++) {
            AudioHelper.log(" " + tiles[i], (short) 1);
        }
        AudioHelper.log("-----------", (short) 1);
        skullVanTiles = MathUtil.findTiles(mapTiles, GameConstants.SKULL_VAN_TILE);
        smallPlaneTiles = MathUtil.findTiles(mapTiles, GameConstants.SMALL_PLANE_TILE);

        if (smallPlaneTiles.length == 0) {
            AudioHelper.log("No Enemies detected in map for EnemySmallPlane random generation", (short) 2);
        }
        if (skullVanTiles.length == 0) {
            AudioHelper.log("No Enemies detected in map for Skull or Van Random Generation", (short) 2);
        }

    }

    /**
     * Before setWorld or after reset, worldName is null and string concatenation puts the text
     * null into the path.
     */
    public static String getMapPath() {
        return "/maps/" + LevelState.worldName + LevelState.levelNumber + ".txt";
    }

    public static String getMainBackgroundPath() {
        return "Images/Backgrounds/" + LevelState.worldName + "/main.png";
    }

    public static String getSecondBackgroundPath() {
        return "Images/Backgrounds/" + LevelState.worldName + "/2.png";
    }
}
