package com.taltavik.game;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.core.GameView;
import com.taltavik.framework.AtlasLoader;
import com.taltavik.services.GameFlags;

/**
 * The main menu, one button a view. Back asks to exit and leaves through the ad flow
 * (onAdClosed then exits). Also holds the button drawing the other menus share.
 */
public final class MenuView extends GameView {
    private static final String[] LABELS = {"Play", "Help", "Credits", "Options", "Shop"};
    private static final int[] TARGETS = {205, 203, 204, 206, 207};
    static final int BUTTON_X = 280;
    private static BitmapFont font;
    private final AtlasLoader button = new AtlasLoader("Images/GUI/button.png", (byte) 0);

    public MenuView() {
        viewId = 201;
    }

    /** Top of the i-th button of a centred column. */
    static int rowY(int i) {
        return 100 + i * 70;
    }

    static void text(PolygonSpriteBatch batch, String s, float x, float y) {
        // Made here, on the GL thread: views may be built on another thread.
        if (font == null) {
            font = new BitmapFont(true);
        }
        font.draw(batch, s, x, y);
    }

    static void drawButton(PolygonSpriteBatch batch, AtlasLoader img, String label, int x, int y) {
        AtlasLoader.draw(batch, img, x, y);
        text(batch, label, x + 12, y + 12);
    }

    static boolean hit(AtlasLoader img, int x, int y, int tx, int ty) {
        return tx >= x && tx < x + img.getWidth() && ty >= y && ty < y + img.getHeight();
    }

    /** The other views' back button, top left: when (x, y) is on it, back to the menu. */
    static boolean backHit(AtlasLoader back, int x, int y) {
        if (!hit(back, 0, 0, x, y)) {
            return false;
        }
        GameFlow.playClickSound();
        GameFlow.switchView(201);
        return true;
    }

    @Override
    public void render(PolygonSpriteBatch batch) {
        for (int i = 0; i < LABELS.length; i++) {
            drawButton(batch, button, LABELS[i], BUTTON_X, rowY(i));
        }
    }

    @Override
    public void onTouchDown(int p, int x, int y) {
        for (int i = 0; i < LABELS.length; i++) {
            if (hit(button, BUTTON_X, rowY(i), x, y)) {
                GameFlow.playClickSound();
                GameFlow.switchView(TARGETS[i]);
                return;
            }
        }
    }

    @Override
    public void onBack() {
        GameFlow.exitRequested = true;
        GameFlags.clear("end");
    }
}
