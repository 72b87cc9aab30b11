/*
 * Builds the ant tank boss on BossBase with 120 maximum health, the ant skeleton, its special
 * attack animation, and its shoot and die sounds.
 */
package com.taltavik.boss;

import com.taltavik.game.AssetManager;
import com.taltavik.game.GameConstants;

/** The ant tank boss. */
public final class AntBoss extends BossBase {
    public AntBoss(int x, int y) {
        super(1137, 120, x, y, AssetManager.antAtlas, AssetManager.antSkeletonData, GameConstants.ANIM_SPECIAL,
                GameConstants.SND_ANT_SHOOT, GameConstants.SND_ANT_TANK_DIE);
    }

    public static void reset() {
    }
}
