/*
 * Builds the bug boss on BossBase with 150 maximum health and the bug skeleton; reset() clears
 * enhancedGraphics.
 */
package com.taltavik.boss;

import com.taltavik.game.AssetManager;
import com.taltavik.game.GameConstants;

/** The bug boss. Its level loads the enemies' enhanced graphics (AssetManager.loadBugExtras). */
public final class BugBoss extends BossBase {
    /**
     * Static, so it outlives each boss instance until reset() clears it.
     */
    public static boolean enhancedGraphics;

    public BugBoss(int x, int y) {
        super(1138, 150, x, y, AssetManager.bugAtlas, AssetManager.bugSkeletonData, GameConstants.ANIM_SPECIAL,
                GameConstants.SND_BUG_MISSILE_LAUNCH, GameConstants.SND_BUG_SPIN_ATTACK);
    }

    public static void reset() {
        enhancedGraphics = false;
    }
}
