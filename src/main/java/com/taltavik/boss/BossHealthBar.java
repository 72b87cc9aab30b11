/*
 * Draws a half-screen-wide bar starting a quarter of the way in at y 24: a translucent black back,
 * then a red fill of w * health / maxHealth. For example, 60 of 120 health on the 800-pixel screen
 * fills 200 of 400 pixels.
 */
package com.taltavik.boss;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.core.Screen;
import com.taltavik.framework.AtlasLoader;

/** The current boss's health bar at the top of the screen. */
public final class BossHealthBar {
    private static int maxHealth = 1;
    private static AtlasLoader pixel;

    public static void init(int type, int max) {
        maxHealth = max;
    }

    public static void draw(PolygonSpriteBatch batch, int health) {
        if (health <= 0) {
            return;
        }
        if (pixel == null) {
            pixel = new AtlasLoader("Images/GameObjects/boss/bar.png", (byte) 0);
        }
        float x = Screen.width / 4f, w = Screen.width / 2f;
        batch.setColor(0, 0, 0, 0.6f);
        batch.draw(pixel.region, x, 24, w, 10);
        batch.setColor(0.9f, 0.1f, 0.1f, 1);
        batch.draw(pixel.region, x, 24, w * health / maxHealth, 10);
        // Restores white so later draws on the batch are untinted.
        batch.setColor(1, 1, 1, 1);
    }
}
