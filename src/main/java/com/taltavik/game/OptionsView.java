/*
 * Draws a back button and three toggle buttons, starting one row below the menu's first row, each
 * labelled with its current on or off state. Touching a toggle flips the matching GameFlow flag
 * and stores its new value in PrefStore as the text "true" or "false". Back, by button or key,
 * returns to the menu view 201.
 */
package com.taltavik.game;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.core.GameView;
import com.taltavik.framework.AtlasLoader;
import com.taltavik.platform.PrefStore;

/** Sound, music and joystick toggles, applied and saved at once under GameFlow.initialize's keys. */
public final class OptionsView extends GameView {
    private static final String[] LABELS = {"Sound: ", "Music: ", "Joystick: "};
    private final AtlasLoader button = new AtlasLoader("Images/GUI/button.png", (byte) 0);
    private final AtlasLoader back = new AtlasLoader("Images/GUI/aboutView/back_button.png", (byte) 0);

    public OptionsView() {
        viewId = 206;
    }

    @Override
    public void render(PolygonSpriteBatch batch) {
        MenuView.drawButton(batch, back, "Back", 0, 0);
        // The order matches LABELS, so index i names both the label and the flag that toggle(i)
        // flips.
        boolean[] values = {GameFlow.soundEnabled, GameFlow.musicEnabled, GameFlow.joystickEnabled};
        for (int i = 0; i < LABELS.length; i++) {
            MenuView.drawButton(batch, button, LABELS[i] + (values[i] ? "on" : "off"), MenuView.BUTTON_X, MenuView.rowY(i + 1));
        }
    }

    @Override
    public void onTouchDown(int p, int x, int y) {
        if (MenuView.backHit(back, x, y)) {
            return;
        }
        for (int i = 0; i < LABELS.length; i++) {
            // Uses rowY(i + 1) exactly as render does, so each hit area follows its drawn button.
            if (MenuView.hit(button, MenuView.BUTTON_X, MenuView.rowY(i + 1), x, y)) {
                GameFlow.playClickSound();
                toggle(i);
            }
        }
    }

    private static void toggle(int i) {
        if (i == 0) {
            // The assignment flips the flag first, and "" + then turns the new value into "true"
            // or "false" for storage.
            PrefStore.put("isSoundEnabled", "" + (GameFlow.soundEnabled = !GameFlow.soundEnabled));
        } else if (i == 1) {
            PrefStore.put("isMusicEnabled", "" + (GameFlow.musicEnabled = !GameFlow.musicEnabled));
            // Turning music off also stops a playing jingle; turning it on starts nothing, and
            // MusicManager.playClear plays it next time.
            if (!GameFlow.musicEnabled) {
                MusicManager.stop();
            }
        } else {
            // Every index other than 0 and 1 lands here, and onTouchDown only ever passes 2.
            PrefStore.put("isJoyStickSelected", "" + (GameFlow.joystickEnabled = !GameFlow.joystickEnabled));
        }
    }

    @Override
    public void onBack() {
        GameFlow.switchView(201);
    }
}
