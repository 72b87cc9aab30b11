/*
 * Configures a game Entity as a checkpoint by setting its numeric type code and the idle,
 * activating and active animation ids from GameConstants.
 */
package com.taltavik.game;

import com.taltavik.util.SkeletonRenderer;

public final class Checkpoint extends Entity {

    public Checkpoint(Game game, int health, SkeletonRenderer skeletonRenderer) {
        super(game, health, skeletonRenderer);
        this.type = 505;
        this.idleAnim = GameConstants.CHECKPOINT_IDLE;
        this.activateAnim = GameConstants.CHECKPOINT_ACTIVATE;
        this.activeAnim = GameConstants.CHECKPOINT_ACTIVE;
    }
}
