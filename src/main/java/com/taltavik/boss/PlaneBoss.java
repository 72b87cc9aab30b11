package com.taltavik.boss;

import com.esotericsoftware.spine.Bone;
import com.taltavik.core.GameObject;
import com.taltavik.core.MathUtil;
import com.taltavik.core.Screen;
import com.taltavik.game.AssetManager;
import com.taltavik.game.GameConstants;

/**
 * The plane boss: hovers over the screen, swaying. Enemies ride its platform bone, lean by its tilt
 * and fall off when it shakes (its attack); shiftX/shiftY are how far it moved left/up this frame.
 */
public final class PlaneBoss extends BossBase {
    public static boolean active;
    public static float shiftX, shiftY;
    public float tilt;
    public final Bone platformBone;
    private final float baseX, baseY;
    private int ticks;

    public PlaneBoss() {
        super(1113, 180, Screen.width * 0.65f, Screen.height * 0.45f, AssetManager.planeAtlas,
                AssetManager.planeSkeletonData, GameConstants.bossShakeAnim, -1, -1);
        baseX = position.x;
        baseY = position.y;
        platformBone = anim.spine.skeleton.findBone("platform");
        active = true;
    }

    public static void reset() {
        active = false;
        shiftX = shiftY = 0;
    }

    @Override
    void move() {
        if (!alive) {
            return;
        }
        ticks++;
        float x = baseX + 80 * MathUtil.sin(ticks * 0.5f), y = baseY + 20 * MathUtil.sin(ticks * 1.3f);
        shiftX = position.x - x;
        shiftY = position.y - y;
        position.x = x;
        position.y = y;
        tilt = 5 * MathUtil.sin(ticks * 0.7f);
    }

    @Override
    public boolean onCollision(GameObject other) {
        super.onCollision(other);
        active = alive;
        return false;
    }
}
