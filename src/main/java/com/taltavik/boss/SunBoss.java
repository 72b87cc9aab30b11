/*
 * Builds the sun boss on BossBase with 250 maximum health, the sun skeleton, and spike-attack and
 * bounce sounds.
 */
package com.taltavik.boss;

import com.taltavik.game.AssetManager;
import com.taltavik.game.GameConstants;

/** The sun boss. */
public final class SunBoss extends BossBase {
    public SunBoss(int x, int y) {
        super(1133, 250, x, y, AssetManager.sunAtlas, AssetManager.sunSkeletonData, GameConstants.ANIM_SPECIAL,
                GameConstants.SND_SUN_SPIKE_ATTACK, GameConstants.SND_SUN_BOUNCE);
    }
}
