/*
 * Runs one level from construction to exit. The constructor resets the static state left by
 * earlier levels and bosses, then loads assets, the map, the background layers and the player.
 * Each frame, update() folds keyboard and touch bits into controls and aim, spawns map columns
 * coming into view, updates the player and then each World object, and tells every touching pair.
 * render() paints back to front and then adds the HUD, the game-over buttons and the pause menu.
 * The key and touch handlers only set bits that held() reads, so input takes effect at the next
 * update().
 */
package com.taltavik.game;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.taltavik.boss.BugBoss;
import com.taltavik.boss.PlaneBoss;
import com.taltavik.boss.VomitBoss;
import com.taltavik.core.BossLoader;
import com.taltavik.core.GameObject;
import com.taltavik.core.GameView;
import com.taltavik.core.Screen;
import com.taltavik.core.World;
import com.taltavik.framework.AtlasLoader;
import com.taltavik.framework.ErrorLog;
import com.taltavik.game.enemies.EnemyBase;
import com.taltavik.util.SkeletonRenderer;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The level being played (view 202): the level Progress.currentLevel stands for, its tile map,
 * background layers, the player and the objects the map places, the input and the HUD.
 */
public final class Game extends GameView {
    /**
     * Control bits: a key gives one, a joystick touch up to two, and held() ORs them all together.
     */
    private static final int LEFT = 1, RIGHT = 2, UP = 4, DOWN = 8, FIRE = 16, JUMP = 32;

    public static Game instance;
    /**
     * Carried between levels; the constructor restores 3 only once it has reached zero or below,
     * while reset() always does.
     */
    public static int lives = 3;
    public static Vector2 hudPosition = new Vector2();
    public static int effectType;
    /** 400 playing, 407 leave for the level select, 409 a boss is beaten and its results load. */
    public static volatile int nextState = 400;
    public static int frameCount;
    public static boolean bonusCollected, tookHit;
    /** True while a boss loader thread runs: the level waits. */
    public static volatile boolean loading;
    /** Text shown when a boss is beaten, where it shows and how it drifts. */
    public static String popupText;
    public static Vector2 popupPosition, popupVelocity;

    public PlayerController player;
    public GameObject boss;
    public TileMap tileMap;
    public ScrollingTile backLayer, midLayer;
    /**
     * Three and a half tiles in, which is the centre of the fourth column.
     */
    public Vector2 startPos = new Vector2(BossLoader.tileSize * 3.5f, 0);
    public PauseMenu menu = new PauseMenu();
    public boolean fireHeld;
    public boolean jumpPressed;
    /** Aim in radians, counter-clockwise from ahead: PI / 2 straight up. */
    public float aimAngle;

    /**
     * Bits of the control keys now down, set and cleared by onKeyDown and onKeyUp.
     */
    private int keys;
    /**
     * Per pointer index below 20: its control bits, and where it went down, which is the
     * joystick's origin.
     */
    private final int[] touches = new int[20], stickX = new int[20], stickY = new int[20];
    /**
     * Set by the first touch in play; from then on render() shows the touch labels.
     */
    private boolean touchUsed;
    /**
     * First map column not yet spawned; it only moves right, so each column's objects are made
     * once per Game.
     */
    private int nextColumn;

    public Game() {
        instance = this;
        viewId = 202;
        // These statics outlive a Game, so each new level puts them back to their starting values.
        nextState = 400;
        frameCount = 0;
        bonusCollected = tookHit = false;
        // A boss of the level left may have held the input back (InputGate): a new level takes it.
        InputGate.enabled = true;
        if (lives <= 0) {
            lives = 3;
        }
        // No game-over screen: update(), render() and the input handlers test this image for it.
        AssetManager.gameOverImage = null;
        // A boss of the level before, beaten or not, leaves nothing behind.
        PlaneBoss.reset();
        VomitBoss.reset();
        BugBoss.reset();
        World.objects.clear();
        World.floatingText.clear();
        // A cleared level's weapon keeps its ammo into the next (changeWeapon(.., false)).
        int ammo = PlayerController.ammo;
        PlayerController.resetStatics();
        PlayerController.ammo = ammo;
        // Level 0 plays as level 10; for example level 5 gives world 2, stage 1, and level 10
        // gives world 4, stage 2.
        int level = Progress.currentLevel == 0 ? 10 : Progress.currentLevel;
        LevelState.setWorld((level - 1) / 2, (level - 1) % 2 + 1);
        AssetManager.loadLevelAssets();
        SoundManager.loadAll();
        tileMap = new TileMap(AtlasLoader.file(LevelState.getMapPath()).readString());
        // Collects ids 401 to 419 and above 700 in row order, duplicates kept, growing the array
        // by one per hit.
        short[] enemyTiles = {};
        for (int[] row : tileMap.spawns) {
            for (int id : row) {
                if (id > 400 && id < 420 || id > 700) {
                    enemyTiles = Arrays.copyOf(enemyTiles, enemyTiles.length + 1);
                    enemyTiles[enemyTiles.length - 1] = (short) id;
                }
            }
        }
        LevelState.loadMapTiles(enemyTiles);
        backLayer = new ScrollingTile(LevelState.getMainBackgroundPath(), new Vector2());
        // The middle layer sits 0.55 of the screen height down; the back layer starts at the top.
        midLayer = new ScrollingTile(LevelState.getSecondBackgroundPath(), new Vector2(0, Screen.height * 0.55f));
        player = new PlayerController(this);
    }

    /** Where the "+XP" text of a beaten boss shows: above the player, drifting up. */
    public static void prepareResults() {
        popupPosition = new Vector2(hudPosition.x, hudPosition.y - 40);
        popupVelocity = new Vector2(0, -1000);
    }

    /**
     * Returns to a first start: unlike the constructor it also clears loading and instance, and
     * sets lives to 3 whatever their value.
     */
    public static void reset() {
        instance = null;
        lives = 3;
        nextState = 400;
        frameCount = 0;
        bonusCollected = tookHit = loading = false;
    }

    public boolean isLeftHeld() {
        return (held() & LEFT) != 0;
    }

    public boolean isRightHeld() {
        return (held() & RIGHT) != 0;
    }

    public boolean isUpHeld() {
        return (held() & UP) != 0;
    }

    private int held() {
        // With input held back, every control reads as released, fire and jump included.
        if (!InputGate.enabled) {
            return 0;
        }
        int h = keys;
        for (int t : touches) {
            h |= t;
        }
        return h;
    }

    @Override
    public void update() {
        // The world stands still while a boss loads, its results load, game over shows or the
        // pause menu is open; frameCount does not advance then.
        if (loading || nextState == 409 || AssetManager.gameOverImage != null || menu.visible) {
            return;
        }
        if (nextState == 407) {
            GameFlow.switchView(205);
            return;
        }
        // After the exit walk asked for an ad, the next level starts once the ad is done.
        if (player.isNextLevelQueued && GameFlow.pendingAction == 50) {
            player.advanceLevel();
            return;
        }
        // Counts only the frames actually played.
        frameCount++;
        int h = held();
        fireHeld = (h & FIRE) != 0;
        jumpPressed = (h & JUMP) != 0;
        // Up aims up (up-forward while running); Down alone aims down, which crouches.
        boolean side = (h & (LEFT | RIGHT)) != 0;
        // Degrees before conversion: Up with Left or Right gives 45, Up alone 90, Down alone 270,
        // anything else 0, so Down while running aims ahead.
        aimAngle = MathUtils.degreesToRadians * ((h & UP) != 0 ? (side ? 45 : 90) : (h & DOWN) != 0 && !side ? 270 : 0);
        // Spawned objects join World.objects before the object loop below, so they get their first
        // update in this same frame.
        spawnObjects();
        player.update();
        // If the player's update left this view, the rest of the frame would act on a level no
        // longer shown.
        if (Screen.currentView != this) {
            return;
        }
        World.floatingText.update();
        ArrayList<GameObject> objects = World.objects;
        for (int i = 0; i < objects.size(); i++) {
            // Cleared before each object so that only that object's own request counts.
            World.removeObject = false;
            objects.get(i).update();
            if (World.removeObject) {
                // Stepping i back keeps the object that slides into slot i from being skipped;
                // size() is read on each pass, so objects added during updates are also updated
                // this frame.
                objects.remove(i--);
            }
        }
        World.removeObject = false;
        // Each touching pair once, the player (i = -1) and every object alike: both sides are told.
        for (int i = -1; i < objects.size(); i++) {
            // The player takes the slot before index 0, so it is checked against every object but
            // never against itself.
            GameObject a = i < 0 ? player : objects.get(i);
            for (int j = i + 1; j < objects.size(); j++) {
                GameObject b = objects.get(j);
                if (touching(a, b)) {
                    a.onCollision(b);
                    b.onCollision(a);
                }
            }
        }
    }

    private static boolean touching(GameObject a, GameObject b) {
        // A passive object, or one without a hit box, never collides.
        return !a.passive && !b.passive && a.hitBox != null && b.hitBox != null && a.hitBox.overlaps(b.hitBox);
    }

    /** Creates the objects of each map column as it scrolls into view, centred in their cells. */
    private void spawnObjects() {
        int size = BossLoader.tileSize;
        int[][] spawns = tileMap.spawns;
        // A column spawns once its left edge, in screen terms, is left of the screen's right edge;
        // with the map at x 0, every column whose index times tileSize is below Screen.width
        // spawns on the first frame, and later columns come one by one as the map scrolls.
        for (; nextColumn < spawns[0].length && nextColumn * size - tileMap.x < Screen.width; nextColumn++) {
            for (int r = 0; r < spawns.length; r++) {
                int id = spawns[r][nextColumn];
                // 0 marks an empty cell.
                if (id == 0) {
                    continue;
                }
                // The map cell's centre, moved into screen coordinates by the map's scroll offset.
                float x = nextColumn * size + size / 2f - tileMap.x;
                float y = r * size + size / 2f - tileMap.y;
                // Factories are tried in turn, enemies, then pickups, then bosses; the first
                // non-null result wins, and an id that none of them nor the checkpoint knows
                // places nothing.
                GameObject o = EnemyBase.create(id, x, y);
                if (o == null) {
                    o = Pickup.create(id, x, y);
                }
                if (o == null) {
                    o = BossLoader.create(id, x, y);
                }
                if (o == null && id == 110) {
                    o = new Checkpoint(this, 1, new SkeletonRenderer(null, AssetManager.checkpointAtlas, AssetManager.checkpointData));
                    o.position.x = x;
                    o.position.y = y;
                }
                if (o != null) {
                    World.objects.add(o);
                }
            }
        }
    }

    @Override
    public void render(PolygonSpriteBatch batch) {
        backLayer.draw(batch);
        midLayer.draw(batch);
        tileMap.draw(batch);
        // While a boss loads, only the scenery and the load percentage are drawn; objects, player
        // and HUD wait.
        if (loading) {
            MenuView.text(batch, "LOADING " + ErrorLog.loadProgress + "%", Screen.width / 2f - 50, Screen.height / 2f);
            return;
        }
        ArrayList<GameObject> objects = World.objects;
        for (int i = 0; i < objects.size(); i++) {
            objects.get(i).paint(batch);
        }
        player.paint(batch);
        World.floatingText.draw(batch);
        // An ammo count of 111111 or more shows as a dash.
        MenuView.text(batch, "LIVES " + Math.max(0, lives) + "   AMMO " + (PlayerController.ammo < 111111 ? "" + PlayerController.ammo : "-"), 10, 10);
        if (touchUsed) {
            MenuView.text(batch, GameFlow.joystickEnabled ? "drag: move / aim" : "<<        >>", 30, Screen.height - 40);
            MenuView.text(batch, "FIRE            JUMP", Screen.width - 230, Screen.height - 40);
        }
        // The game-over buttons stay hidden while the pause menu covers them.
        if (AssetManager.gameOverImage != null && !menu.visible) {
            drawCentred(batch, AssetManager.gameOverImage, AssetManager.gameOverPos, "GAME OVER");
            drawCentred(batch, AssetManager.restartImage, AssetManager.restartPos, "RESTART");
            drawCentred(batch, AssetManager.quitImage, AssetManager.quitPos, "QUIT");
            drawCentred(batch, AssetManager.levelSelectImage, AssetManager.levelSelectPos, "LEVEL SELECT");
        }
        // Drawn last, so the pause menu lies over everything else.
        menu.render(batch);
    }

    /** PlayerController places the game-over screen measuring y upward from the bottom (title at 0.85). */
    private void drawCentred(PolygonSpriteBatch batch, AtlasLoader img, Vector2 pos, String label) {
        // Flips y: with Screen.height 480, the title's centre at 0.85 × 480 = 408 up is drawn 72
        // px from the top.
        AtlasLoader.draw(batch, img, pos.x - img.getWidth() / 2f, Screen.height - pos.y - img.getHeight() / 2f);
        // Shifts the label 4 px left per character, so RESTART starts 28 px left of centre.
        MenuView.text(batch, label, pos.x - label.length() * 4, Screen.height - pos.y - 6);
    }

    private static boolean hit(AtlasLoader img, Vector2 pos, int x, int y) {
        // Uses the same y flip as drawCentred; a touch counts within half the image's width and
        // half its height of its centre.
        return Math.abs(x - pos.x) < img.getWidth() / 2f && Math.abs(Screen.height - y - pos.y) < img.getHeight() / 2f;
    }

    @Override
    public void onKeyDown(int keycode) {
        // Keys that map to no control give 0 and change nothing.
        keys |= control(keycode);
    }

    @Override
    public void onKeyUp(int keycode) {
        keys &= ~control(keycode);
    }

    private static int control(int keycode) {
        switch (keycode) {
            case Keys.LEFT:
                return LEFT;
            case Keys.RIGHT:
                return RIGHT;
            case Keys.UP:
                return UP;
            case Keys.DOWN:
                return DOWN;
            case Keys.SPACE:
            case Keys.Z:
                return JUMP;
            case Keys.X:
            case Keys.CONTROL_LEFT:
            case Keys.CONTROL_RIGHT:
                return FIRE;
            default:
                return 0;
        }
    }

    @Override
    public void onTouchDown(int p, int x, int y) {
        // The pause menu gets the touch first; pointers 20 and above have no slot and are ignored.
        if (menu.onTouchDown(x, y) || p >= touches.length) {
            return;
        }
        if (AssetManager.gameOverImage != null) {
            // On the game-over screen a touch only picks restart (a new Game, view 202), level
            // select (205) or quit (201); anywhere else it does nothing.
            if (hit(AssetManager.restartImage, AssetManager.restartPos, x, y)) {
                GameFlow.switchView(202);
            } else if (hit(AssetManager.levelSelectImage, AssetManager.levelSelectPos, x, y)) {
                GameFlow.switchView(205);
            } else if (hit(AssetManager.quitImage, AssetManager.quitPos, x, y)) {
                GameFlow.switchView(201);
            }
            return;
        }
        touchUsed = true;
        // The origin is stored first, so in joystick mode the first touchControl sees no drag and
        // gives no direction until the finger moves.
        stickX[p] = x;
        stickY[p] = y;
        touches[p] = touchControl(p, x, y);
    }

    @Override
    public void onTouchDragged(int p, int x, int y) {
        if (p < touches.length) {
            // The origin stays where the touch began; only the control bits follow the finger.
            touches[p] = touchControl(p, x, y);
        }
    }

    @Override
    public void onTouchUp(int p, int x, int y) {
        if (p < touches.length) {
            // Releasing a pointer drops only its own bits; keys and other touches stay held.
            touches[p] = 0;
        }
    }

    /**
     * Right half: fire, and jump at the right edge. Left half: a joystick dragged from where the
     * touch began, or a left and a right button.
     */
    private int touchControl(int p, int x, int y) {
        if (x >= Screen.width / 2) {
            // On an 800-wide screen, x from 400 to 679 fires and 680 and up jumps.
            return x >= Screen.width - 120 ? JUMP : FIRE;
        }
        if (!GameFlow.joystickEnabled) {
            // Buttons: x below 100 is left, 100 to 199 is right, and the rest of the left half
            // does nothing.
            return x < 100 ? LEFT : x < 200 ? RIGHT : 0;
        }
        int dx = x - stickX[p];
        int dy = y - stickY[p];
        // Dead zones are 20 px sideways and 30 px up or down; a drag of +25, -40 gives RIGHT | UP,
        // which update() turns into a 45° aim.
        return (dx < -20 ? LEFT : dx > 20 ? RIGHT : 0) | (dy < -30 ? UP : dy > 30 ? DOWN : 0);
    }

    @Override
    public void onBack() {
        // On the game-over screen back goes to the level select; otherwise it toggles the pause
        // menu.
        if (AssetManager.gameOverImage != null) {
            GameFlow.switchView(205);
        } else if (menu.visible) {
            menu.hide();
        } else {
            menu.show();
        }
    }

    @Override
    public void dispose() {
        // Empties the shared object list and floating text, so the next view starts with none of
        // this level's objects.
        World.objects.clear();
        World.floatingText.clear();
    }
}
