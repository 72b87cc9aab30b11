/*
 * Tests VomitBoss and AntBoss against a mocked Game instance whose player stands at (100, 380) on
 * the flat test map, at level 8. Before each test the headless app is started once, a new GL mock
 * is installed, the skull boss atlas and skeleton are loaded at 0.27 scale, and the world's object
 * list and VomitBoss's statics are reset. The tests step the boss frame by frame and hit it with
 * bare GameObjects that carry a shot type and damage.
 */
package com.taltavik.boss;

import static com.taltavik.game.GameConstants.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.Mockito.mock;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Vector2;
import com.esotericsoftware.spine.SkeletonJson;
import com.taltavik.TestApp;
import com.taltavik.core.BossLoader;
import com.taltavik.core.GameObject;
import com.taltavik.core.World;
import com.taltavik.framework.AtlasLoader;
import com.taltavik.game.AssetManager;
import com.taltavik.game.Game;
import com.taltavik.game.GameFlow;
import com.taltavik.game.InputGate;
import com.taltavik.game.LevelState;
import com.taltavik.game.PlayerController;
import com.taltavik.game.Progress;
import com.taltavik.game.TileMap;
import com.taltavik.platform.PrefStore;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class VomitBossTest {

    @BeforeEach
    void level() {
        // Gdx.app is static, so only the first test in this JVM that needs the headless app starts
        // it.
        if (Gdx.app == null) {
            TestApp.start();
        }
        // Replaced before every test, so each test starts with an unused GL mock.
        Gdx.gl = Gdx.gl20 = mock(GL20.class);
        AssetManager.skullAtlas = AtlasLoader.load("Images/GameObjects/boss/skullBoss/skeleton.atlas");
        SkeletonJson json = new SkeletonJson(AssetManager.skullAtlas);
        json.setScale(0.27f);
        AssetManager.skullSkeletonData = json.readSkeletonData(AtlasLoader.file("Images/GameObjects/boss/skullBoss/skeleton.json"));
        Game.instance = mock(Game.class);
        Game.instance.tileMap = TestApp.flatMap();
        Game.instance.player = mock(PlayerController.class);
        Game.instance.player.position = new Vector2(100, 380);
        Progress.currentLevel = 8;
        // An empty enemy tile list and an empty object list, so no enemy or shot from an earlier
        // test remains.
        LevelState.mapTiles = new short[0];
        World.objects.clear();
        VomitBoss.reset();
    }

    /**
     * A bare object with only a type and a damage value, which is enough for onCollision to tell a
     * player shot (500) from an enemy shot (501).
     */
    private static GameObject shot(int type, float damage) {
        GameObject shot = new GameObject();
        shot.type = type;
        shot.damage = damage;
        return shot;
    }

    @Test
    void eachAttackRunsToItsEndAndTheBossGoesBackToIdle() {
        VomitBoss boss = new VomitBoss(400, 100);
        Set<Integer> played = new HashSet<>();
        int idles = 0;
        // last holds the previous frame's animation, so idles counts each switch into ANIM_IDLE
        // once rather than every idle frame.
        for (int i = 0, last = -1; i < 1800; i++) {
            boss.update();
            int anim = boss.animation.currentAnim;
            idles += anim != last && anim == ANIM_IDLE ? 1 : 0;
            played.add(last = anim);
        }
        assertTrue(played.containsAll(List.of(ANIM_SPIT_1, ANIM_RECOIL_1, ANIM_VOMIT_1)), "" + played);
        assertTrue(idles >= 3);
        // The attacks must have left a PathMap, and at least one other type-501 object, in the
        // world.
        assertTrue(World.objects.stream().anyMatch(o -> o instanceof PathMap));
        assertTrue(World.objects.stream().anyMatch(o -> o.type == 501 && !(o instanceof PathMap)));
    }

    @Test
    void withNoGroundBelowTheBossNeverVomitsAndStillDies() {
        // A one-tile empty map leaves no ground below the boss, so the vomit attack must never
        // start.
        Game.instance.tileMap = new TileMap("0");
        VomitBoss boss = new VomitBoss(400, 100);
        for (int i = 0; i < 1800; i++) {
            boss.update();
            assertNotEquals(ANIM_VOMIT_1, boss.animation.currentAnim);
        }
        // Even then, a single 1000-damage player shot kills it.
        boss.onCollision(shot(500, 1000));
        assertFalse(boss.alive);
    }

    @Test
    void takesShotsEnragesAtHalfHealthDiesAndGivesItsXpOnce() throws Exception {
        GameFlow.xp = 0;
        VomitBoss boss = new VomitBoss(400, 100);
        // One 60-damage player shot is not yet enough to enrage it.
        boss.onCollision(shot(500, 60));
        assertFalse(boss.enraged);
        // A 501 shot must be ignored; if it counted, its 500 damage would kill the boss before the
        // next line.
        boss.onCollision(shot(501, 500));
        boss.onCollision(shot(500, 60));
        assertTrue(boss.enraged);
        assertEquals(ANIM_SPIT_2, ANIM_RAISE);
        // The player shots add up to 60 + 60 + 80 = 200, which ends the boss.
        boss.onCollision(shot(500, 80));
        assertFalse(boss.alive);
        assertTrue(VomitBoss.isDead());
        // Input stays off while the death plays out.
        assertFalse(InputGate.enabled);
        // Plays the death until the game asks for state 409, or for at most 600 frames; state 400
        // then comes from another thread, which waitFor polls.
        for (int i = 0; i < 600 && Game.nextState != 409; i++) {
            boss.update();
        }
        TestApp.waitFor(() -> Game.nextState == 400);
        // One more frame after state 400; by then the 200 xp must have been added once, saved as
        // the string "200", and input turned back on.
        boss.update();
        assertEquals(400, Game.nextState);
        assertEquals(200, GameFlow.xp);
        assertEquals("200", PrefStore.get("XP"));
        assertTrue(InputGate.enabled);
    }

    @Test
    void simpleBossStandsOnTheGroundAndLeavesAfterItsDeath() {
        // AntBoss is given the skull skeleton, so the test needs no other asset.
        AssetManager.antAtlas = AssetManager.skullAtlas;
        AssetManager.antSkeletonData = AssetManager.skullSkeletonData;
        GameFlow.xp = 0;
        AntBoss ant = new AntBoss(300, 600);
        assertSame(ant, Game.instance.boss);
        // Although it is created at y 600, its sprite's bottom (centre y plus half the height)
        // must sit on BossLoader.groundY, within 1 pixel.
        assertEquals(BossLoader.groundY, ant.position.y + ant.animation.getHeight() / 2, 1);
        ant.onCollision(shot(500, 200));
        ant.onCollision(shot(500, 200));
        // Two 200-damage shots kill it at once: 120 xp is awarded, the game's boss is cleared and
        // state 400 is set.
        assertEquals(120, GameFlow.xp);
        assertNull(Game.instance.boss);
        assertEquals(400, Game.nextState);
        World.removeObject = false;
        // After dying, it must remove itself within 100 frames by setting World.removeObject.
        for (int i = 0; i < 100 && !World.removeObject; i++) {
            ant.update();
        }
        assertTrue(World.removeObject);
    }
}
