/*
 * A horizontally scrolling image that wraps: scroll moves it left, and draw paints it plus a
 * neighbouring copy to cover the gap, snapping x back to 0 once a full image width has passed.
 */
package com.taltavik.game;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.taltavik.core.Screen;
import com.taltavik.framework.AtlasLoader;

public final class ScrollingTile {
    public String tileName;
    public AtlasLoader image;
    public int width;
    public int height;
    public float x;
    public float y;

    public ScrollingTile(String tileName, Vector2 position) {
        this.tileName = tileName;
        // The name Tile shares the preloaded AssetManager.tileImage instead of loading a new
        // image.
        if ("Tile".equals(tileName)) {
            image = AssetManager.tileImage;
        } else {
            image = new AtlasLoader(tileName, (byte) 0);
        }
        this.width = image.getWidth();
        this.height = image.getHeight();
        this.x = position.x;
        this.y = position.y;
    }

    public final void scroll(float distance) {
        float scrollAmount = distance;
        // the jungle world scrolls faster
        if (LevelState.worldId == 0) {
            // Jungle moves 1.7 times the distance: 10 becomes 17.
            scrollAmount += 0.7f * distance;
        }
        this.x -= scrollAmount;
    }

    public final void draw(PolygonSpriteBatch batch) {
        AtlasLoader.draw(batch, this.image, this.x, this.y);
        // Right edge inside the screen: a copy goes to the right, e.g. width 512 and x -100 put it
        // at 412; x returns to 0 once the tile is fully off the left.
        if (this.x + this.width < Screen.width) {
            AtlasLoader.draw(batch, this.image, this.x + this.width, this.y);
            if (this.x + this.width <= 0.0f) {
                this.x = 0.0f;
            }
        } else if (this.x > 0.0f) {
            AtlasLoader.draw(batch, this.image, this.x - this.width, this.y);
            if (this.x >= this.width) {
                this.x = 0.0f;
            }
        }
    }
}
