package com.taltavik.core;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.taltavik.framework.AtlasLoader;

/**
 * A frame animation drawn at a point, four game frames (1/60 s each) an image; sprite is the image
 * on show. After start() it loops; an Effect plays its frames once.
 */
public class FrameAnimation {
    public final AtlasLoader[] frames;
    public AtlasLoader sprite;
    protected GameObject owner;
    protected final Vector2 position = new Vector2();
    protected boolean once;
    private int tick = -1;

    public FrameAnimation(AtlasLoader[] frames) {
        this.frames = frames;
        this.sprite = frames[0];
    }

    public void setOwner(GameObject owner) {
        this.owner = owner;
        position.x = owner.position.x;
        position.y = owner.position.y;
    }

    public void start() {
        tick = 0;
        sprite = frames[0];
    }

    public boolean isRunning() {
        return tick >= 0 && (!once || tick < frames.length * 4);
    }

    /** Follows pos; dx and dy are unused here, since pos already holds this frame's place. */
    public void update(Vector2 pos, float dx, float dy, float rotation) {
        position.x = pos.x;
        position.y = pos.y;
        if (isRunning()) {
            sprite = frames[tick++ / 4 % frames.length];
        }
    }

    public void paint(PolygonSpriteBatch batch) {
        if (isRunning()) {
            AtlasLoader.draw(batch, sprite, position.x - sprite.getWidth() / 2f, position.y - sprite.getHeight() / 2f);
        }
    }
}
