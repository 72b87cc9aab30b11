/*
 * Draws the XP balance above three item buttons and marks the selected one with a leading "> ".
 * Touching an item only records its index in the static selectedItem, which stays set after
 * leaving the view. Back returns to the menu.
 */
package com.taltavik.game;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.core.GameView;
import com.taltavik.framework.AtlasLoader;

/** Shows the XP balance and lets one item be selected (selectedItem, -1 for none). */
public final class ShopView extends GameView {
    private static final int ITEMS = 3;
    /**
     * Static, so the choice survives a new ShopView; -1 leaves every label unmarked.
     */
    public static int selectedItem = -1;
    private final AtlasLoader button = new AtlasLoader("Images/GUI/button.png", (byte) 0);
    private final AtlasLoader back = new AtlasLoader("Images/GUI/aboutView/back_button.png", (byte) 0);

    public ShopView() {
        viewId = 207;
    }

    @Override
    public void render(PolygonSpriteBatch batch) {
        MenuView.drawButton(batch, back, "Back", 0, 0);
        MenuView.text(batch, "XP: " + GameFlow.xp, MenuView.BUTTON_X, 60);
        for (int i = 0; i < ITEMS; i++) {
            MenuView.drawButton(batch, button, (i == selectedItem ? "> Item " : "Item ") + (i + 1), MenuView.BUTTON_X, MenuView.rowY(i + 1));
        }
    }

    @Override
    public void onTouchDown(int p, int x, int y) {
        if (MenuView.backHit(back, x, y)) {
            return;
        }
        for (int i = 0; i < ITEMS; i++) {
            if (MenuView.hit(button, MenuView.BUTTON_X, MenuView.rowY(i + 1), x, y)) {
                GameFlow.playClickSound();
                // A later touch just reassigns the index; nothing in this view sets it back to -1.
                selectedItem = i;
            }
        }
    }

    @Override
    public void onBack() {
        GameFlow.switchView(201);
    }
}
