package com.taltavik.game;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.framework.AtlasLoader;

/** The in-game menu: resume, restart, quit to the menu. Game draws it and hands it touches first. */
public final class PauseMenu {
    private static final String[] LABELS = {"Resume", "Restart", "Quit"};
    public static PauseMenu instance;
    /** show() may run off the GL thread (ViewTransitionThread), so it only sets this. */
    public volatile boolean visible;
    private final AtlasLoader button = new AtlasLoader("Images/GUI/button.png", (byte) 0);

    public PauseMenu() {
        instance = this;
    }

    public void show() {
        visible = true;
    }

    public void hide() {
        visible = false;
    }

    public void render(PolygonSpriteBatch batch) {
        if (visible) {
            for (int i = 0; i < LABELS.length; i++) {
                MenuView.drawButton(batch, button, LABELS[i], MenuView.BUTTON_X, MenuView.rowY(i + 1));
            }
        }
    }

    /** Returns true when the menu is open: it takes every touch then. */
    public boolean onTouchDown(int x, int y) {
        if (!visible) {
            return false;
        }
        for (int i = 0; i < LABELS.length; i++) {
            if (MenuView.hit(button, MenuView.BUTTON_X, MenuView.rowY(i + 1), x, y)) {
                GameFlow.playClickSound();
                if (i == 0) {
                    hide();
                } else {
                    GameFlow.switchView(i == 1 ? 202 : 201);
                }
                break;
            }
        }
        return true;
    }
}
