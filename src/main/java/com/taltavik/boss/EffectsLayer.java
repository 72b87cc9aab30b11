/*
 * Draws the crack image centred on the skull boss while cracked, blinking in 8-update steps;
 * update() must run every frame to advance the blink.
 */
package com.taltavik.boss;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.framework.AtlasLoader;

/** The skull boss's cracks: once cracked they flicker over its face. */
final class EffectsLayer {
    private final VomitBoss boss;
    private final AtlasLoader crack = new AtlasLoader("Images/GameObjects/boss/skullBoss/crack.png", (byte) 0);
    boolean cracked;
    private int ticks;

    EffectsLayer(VomitBoss boss) {
        this.boss = boss;
    }

    void update() {
        ticks++;
    }

    void render(PolygonSpriteBatch batch) {
        // ticks / 8 % 2 is 0 for ticks 0 to 7, 16 to 23 and so on.
        if (cracked && ticks / 8 % 2 == 0) {
            AtlasLoader.draw(batch, crack, boss.position.x - crack.getWidth() / 2f, boss.position.y - crack.getHeight() / 2f);
        }
    }
}
