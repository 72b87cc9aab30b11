/*
 * Builds the unlock table from PrefStore when constructed and draws ten level tiles in two rows of
 * five. Locked tiles are dark grey and labelled "Locked". Touching an unlocked tile sets
 * currentLevel and switches to view 202, and back returns to the menu.
 */
package com.taltavik.game;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.core.GameView;
import com.taltavik.framework.AtlasLoader;
import com.taltavik.platform.PrefStore;

/**
 * The level select (view 205) and the player's progress. currentLevel is 1..9 for levels 1-9 and
 * 0 for the tenth; level i (0-based) is unlocked when "isLock:" + (i + 1) is "true".
 */
public final class Progress extends GameView {
    /**
     * Static, so each new Progress rebuilds the table that other code reads.
     */
    public static boolean[] levelUnlocked;
    public static int[] levelStars;
    public static int currentWorld, currentLevel;
    private final AtlasLoader level = new AtlasLoader("Images/GUI/level.png", (byte) 0);
    private final AtlasLoader back = new AtlasLoader("Images/GUI/aboutView/back_button.png", (byte) 0);

    public Progress() {
        viewId = 205;
        levelUnlocked = new boolean[10];
        for (int i = 0; i < levelUnlocked.length; i++) {
            // Any stored value other than exactly "true", including a missing key, leaves the
            // level locked.
            levelUnlocked[i] = "true".equals(PrefStore.get("isLock:" + (i + 1)));
        }
    }

    /** Levels stand in two rows of five. */
    private static int levelX(int i) {
        // Example: i = 7 gives column 2, so x = 360, and levelY gives row 1, so y = 270.
        return 100 + i % 5 * 130;
    }

    private static int levelY(int i) {
        return 120 + i / 5 * 150;
    }

    @Override
    public void render(PolygonSpriteBatch batch) {
        MenuView.drawButton(batch, back, "Back", 0, 0);
        for (int i = 0; i < levelUnlocked.length; i++) {
            batch.setColor(levelUnlocked[i] ? Color.WHITE : Color.DARK_GRAY);
            AtlasLoader.draw(batch, level, levelX(i), levelY(i));
            // Resets the tint so the label text and any later drawing are not darkened.
            batch.setColor(Color.WHITE);
            MenuView.text(batch, levelUnlocked[i] ? "" + (i + 1) : "Locked", levelX(i) + 12, levelY(i) + 40);
        }
    }

    @Override
    public void onTouchDown(int p, int x, int y) {
        if (MenuView.backHit(back, x, y)) {
            return;
        }
        for (int i = 0; i < levelUnlocked.length; i++) {
            if (levelUnlocked[i] && MenuView.hit(level, levelX(i), levelY(i), x, y)) {
                GameFlow.playClickSound();
                // Index 9 wraps to 0, the tenth level's value, while indices 0..8 give 1..9.
                currentLevel = (i + 1) % 10;
                GameFlow.switchView(202);
                return;
            }
        }
    }

    @Override
    public void onBack() {
        GameFlow.switchView(201);
    }
}
