package com.taltavik.game;

/**
 * Numbers the game shares: animation ids, sound ids, tile ids and weapon settings.
 */
public final class GameConstants {
    // Animation ids: the index of the animation in every skeleton's JSON (all skeletons list the
    // same animations in this order).
    public static final int ANIM_IDLE = 0;
    public static final int ANIM_RUN = 1;
    public static final int ANIM_RUN_SHOOT = 2;
    public static final int ANIM_SHOOT_START = 3;
    public static final int ANIM_SHOOT_IDLE = 4;
    public static final int ANIM_FALL = 5;
    public static final int ANIM_HOVER = 6;
    public static final int ANIM_HURT = 7;
    public static final int ANIM_DEATH = 8;
    public static final int ANIM_SPAWN = 9;
    public static final int ANIM_SPAWN_FALL = 10;
    public static final int ANIM_CLEAR = 11;
    public static final int ANIM_ROLL = 12;
    public static final int ANIM_TURN = 13;
    public static final int ANIM_IDLE_AIR = 14;
    public static final int ANIM_AIM_FORWARD = 15;
    public static final int ANIM_AIM_UP = 16;
    public static final int ANIM_AIR_SHOOT = 17;
    public static final int ANIM_SPECIAL = 18;
    public static final int ANIM_ENEMY_A = 19;
    public static final int ANIM_ENEMY_B = 20;
    public static final int ANIM_MOVE = 21;
    public static final int ANIM_LAND = 22;
    public static final int ANIM_JUMP_BACK = 23;
    public static final int ANIM_DEATH_IDLE = 24;
    public static final int ANIM_RECOIL_1 = 25;
    public static final int ANIM_RECOIL_2 = 26;
    public static final int ANIM_VOMIT_1 = 27;
    public static final int ANIM_VOMIT_2 = 28;
    public static final int ANIM_SPIT_1 = 29;
    public static final int ANIM_SPIT_2 = 30;
    public static int ANIM_RAISE = ANIM_SPIT_1;
    public static int ANIM_SWIPE = ANIM_RECOIL_1;
    public static int ANIM_VOMIT_END = ANIM_VOMIT_1;
    public static final int shootLevelAnim = 34;
    public static final int shootIdleAnim = 35;
    public static final int bossShakeAnim = 36;
    public static final int vomitEndAnim = 37;
    public static final int vomitAnim = 38;
    public static final int jumpStartAnim = 39;
    public static final int jumpAnim = 40;
    public static final int leapStartAnim = 41;
    public static final int leapAnim = 42;
    public static final int CHECKPOINT_IDLE = 43;
    public static final int CHECKPOINT_ACTIVATE = 44;
    public static final int CHECKPOINT_ACTIVE = 45;

    // ---- player and terrain (Game) ----
    public static final int SFX_ALERT = 1;
    /**
     * Terrain tile ids: 1 ground, 2 ground fill, 3 wall, 4 platform (stood on, passed through
     * from the side), 5 half-height slope, 6 water; 324 is the pit that costs a life.
     */
    public static final int[] SOLID_TILES = {1, 2, 3};
    public static final int[] PLATFORM_TILES = {1, 2, 3, 4, 5, 6};
    public static final int[] SPRING_TILES = {5};
    public static final int[] HAZARD_TILES = {6};

    /** How far below its cell's top the surface of a SPRING_TILES tile lies. */
    public static int getSlopeOffset(int tileId) {
        return tileId == 5 ? 16 : 0;
    }

    // ---- enemies ----
    public static final int FALLING_ENEMY_ANIM = ANIM_FALL, HOMING_ENEMY_ANIM = ANIM_HOVER, PATROL_ENEMY_WALK = ANIM_MOVE,
            REVERSING_ENEMY_WALK = ANIM_RUN, BOMB_ENEMY_ANIM = ANIM_ENEMY_A, BOMB_ENEMY_ANIM_FLY = ANIM_ENEMY_A,
            BOMB_ENEMY_ANIM_DIVE = ANIM_ENEMY_B;
    public static final int SOUND_FALLING_ENEMY = 100, SOUND_EXPLOSION = 101, SOUND_ENEMY_DEATH = 102,
            SOUND_REVERSING_ENEMY = 103, SOUND_BOMB_ENEMY = 104, vomitSound = 105, detachSound = 106;

    /** Enemies (501 and 1111-1149: walkers, flyers, bosses), which the player's shots hit. */
    public static boolean isEnemyType(int type) {
        return type == 501 || type > 1110 && type < 1150;
    }

    // ---- weapons and pickups ----
    public static final int SFX_SPREAD = 200, SFX_PLASMA = 201, SFX_ROCKET = 202, SFX_BURST = 203, SFX_FLAME = 204,
            SFX_BONUS_PICKUP = 205, SFX_LIFE_PICKUP = 206, SFX_STAGE_CLEAR = 207, SFX_BONUS_READY = 208;
    /** Leaderboard of each level's clear time, level 1 first. */
    public static final String[] LEVEL_TIME_IDS = {"LEVEL_TIME_1", "LEVEL_TIME_2", "LEVEL_TIME_3", "LEVEL_TIME_4",
            "LEVEL_TIME_5", "LEVEL_TIME_6", "LEVEL_TIME_7", "LEVEL_TIME_8", "LEVEL_TIME_9", "LEVEL_TIME_10"};
    /** What the player's next shots get: pixels a frame and damage. */
    public static float shotSpeed, shotDamage;

    public static void setDefaultWeapon() {
        shotSpeed = 12;
        shotDamage = 1;
    }

    public static void setRapidWeapon() {
        shotSpeed = 16;
        shotDamage = 1;
    }

    public static void setSpecialWeapon() {
        shotSpeed = 10;
        shotDamage = 3;
    }

    // ---- bosses ----
    /** Map tile ids LevelState.loadMapTiles looks for: the skull boss and the plane boss. */
    public static final short SKULL_VAN_TILE = 704, SMALL_PLANE_TILE = 703;
    public static final int SND_ANT_JUMP_BACK = 300, SND_ANT_LAND_FORWARD = 301, SND_ANT_STAND_UP_LAND = 302,
            SND_ANT_STAND_UP_RUN = 303, SND_ANT_STAND_UP_WALK = 304, SND_ANT_SHOOT = 305, SND_ANT_TANK_WALK = 306,
            SND_ANT_BOMB_ATTACK = 307, SND_ANT_TANK_DIE = 308, SND_ANT_TANK_IDLE = 309, SND_BUG_MISSILE_LAUNCH = 310,
            SND_BUG_SPECIAL_ATTACK = 311, SND_BUG_SPIN_ATTACK = 312, SND_BUG_EXTRA_STEP = 313, SND_SKULL_ATTACK = 314,
            SOUND_BOSS_LOOP = 315, SND_SUN_BOUNCE = 316, SND_SUN_ATTACK = 317, SND_SUN_SPIKE_ATTACK = 318;

    /** VomitBoss's attacks (ANIM_RAISE spit, ANIM_SWIPE charge, ANIM_VOMIT_END vomit) play the calm variants. */
    public static void useCalmAttacks() {
        ANIM_RAISE = ANIM_SPIT_1;
        ANIM_SWIPE = ANIM_RECOIL_1;
        ANIM_VOMIT_END = ANIM_VOMIT_1;
    }

    /** Switches VomitBoss's attacks to the enraged variants. */
    public static void useEnragedAttacks() {
        ANIM_RAISE = ANIM_SPIT_2;
        ANIM_SWIPE = ANIM_RECOIL_2;
        ANIM_VOMIT_END = ANIM_VOMIT_2;
    }

    /** Every sound the levels use: {id, path, loops}; SoundManager.loadAll() loads them. */
    public static final Object[][] SOUND_FILES = {
        // ---- player sounds ----
        {SFX_ALERT, "/Audio/Gameplay/alert.ogg", 0},
        // ---- enemy sounds ----
        {SOUND_FALLING_ENEMY, "/Audio/Gameplay/Enemies/falling.ogg", 0},
        {SOUND_EXPLOSION, "/Audio/Gameplay/Enemies/explosion.ogg", 0},
        {SOUND_ENEMY_DEATH, "/Audio/Gameplay/Enemies/death.ogg", 0},
        {SOUND_REVERSING_ENEMY, "/Audio/Gameplay/Enemies/walk.ogg", -1},
        {SOUND_BOMB_ENEMY, "/Audio/Gameplay/Enemies/bomb.ogg", 0},
        {vomitSound, "/Audio/Gameplay/Enemies/vomit.ogg", 0},
        {detachSound, "/Audio/Gameplay/Enemies/detach.ogg", 0},
        // ---- weapon sounds ----
        {SFX_SPREAD, "/Audio/Weapons/spread.ogg", 0},
        {SFX_PLASMA, "/Audio/Weapons/plasma.ogg", 0},
        {SFX_ROCKET, "/Audio/Weapons/rocket.ogg", 0},
        {SFX_BURST, "/Audio/Weapons/burst.ogg", 0},
        {SFX_FLAME, "/Audio/Weapons/flame.ogg", 0},
        {SFX_BONUS_PICKUP, "/Audio/Weapons/bonus.ogg", 0},
        {SFX_LIFE_PICKUP, "/Audio/Weapons/life.ogg", 0},
        {SFX_STAGE_CLEAR, "/Audio/Weapons/clear.ogg", 0},
        {SFX_BONUS_READY, "/Audio/Weapons/bonus_ready.ogg", 0},
        // ---- boss sounds ----
        {SOUND_BOSS_LOOP, "/Audio/Gameplay/Skull/boss_loop.ogg", -1},
    };
}
