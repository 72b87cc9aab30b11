package com.taltavik.game;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.core.GameView;
import com.taltavik.framework.AtlasLoader;

public final class CreditView extends GameView {
    private static final String[] LINES = {"Credits"};
    private final AtlasLoader back = new AtlasLoader("Images/GUI/aboutView/back_button.png", (byte) 0);

    public CreditView() {
        viewId = 204;
    }

    @Override
    public void render(PolygonSpriteBatch batch) {
        MenuView.drawButton(batch, back, "Back", 0, 0);
        for (int i = 0; i < LINES.length; i++) {
            MenuView.text(batch, LINES[i], 250, 150 + i * 30);
        }
    }

    @Override
    public void onTouchDown(int p, int x, int y) {
        // The touch is passed to MenuView.backHit together with the back button.
        MenuView.backHit(back, x, y);
    }

    @Override
    public void onBack() {
        GameFlow.switchView(201);
    }
}
