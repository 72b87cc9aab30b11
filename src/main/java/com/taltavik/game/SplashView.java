/*
 * Counts update calls and switches to the menu on the 120th, while render draws the splash image
 * with a loading caption.
 */
package com.taltavik.game;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.core.GameView;
import com.taltavik.framework.AtlasLoader;

/** Shown at start for two seconds (120 frames), then the menu. */
public final class SplashView extends GameView {
    private final AtlasLoader image = new AtlasLoader("Images/GUI/splash.png", (byte) 0);
    private int frames;

    @Override
    public void update() {
        // The equality fires only once; later updates pass 120 and do not switch again.
        if (++frames == 120) {
            GameFlow.switchView(201);
        }
    }

    @Override
    public void render(PolygonSpriteBatch batch) {
        AtlasLoader.draw(batch, image, 0, 0);
        MenuView.text(batch, "Loading...", 360, 300);
    }
}
