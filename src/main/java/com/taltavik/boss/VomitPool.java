package com.taltavik.boss;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.core.MathUtil;
import com.taltavik.game.InputGate;

/**
 * The skull boss's death: once dying it melts into a growing pool, is hidden after 240 updates
 * and finished after 480, when the player's input opens again.
 */
final class VomitPool {
    private final VomitBoss boss;
    boolean dying, hidden, finished;
    private int ticks;

    VomitPool(VomitBoss boss) {
        this.boss = boss;
    }

    void update() {
        if (dying && !finished) {
            ticks++;
            hidden = ticks > 240;
            finished = ticks > 480;
            if (finished) {
                InputGate.enabled = true;
            }
        }
    }

    void render(PolygonSpriteBatch batch) {
        if (dying) {
            MathUtil.drawShadow(batch, boss.position.x, boss.position.y + boss.animation.getHeight() / 2, Math.min(ticks, 240));
        }
    }
}
