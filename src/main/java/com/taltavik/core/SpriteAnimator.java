package com.taltavik.core;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.framework.AtlasLoader;

/**
 * Plays rows of image frames for its owner, one game frame (1/60 s) per update(). play() starts
 * row currentAnim; loops -1 repeats it forever, n stops after n runs and reports
 * onAnimationComplete to the owner.
 */
public class SpriteAnimator implements Bounds {
    public static final int FRAME_MS = 1000 / 60;

    public final GameObject owner;
    public AtlasLoader[][] frames;
    public int currentAnim = -1;
    public int currentFrame;
    protected int loopsLeft;
    private int frameMs = 100;
    private int elapsedMs;

    public SpriteAnimator(GameObject owner) {
        this.owner = owner;
    }

    /** One row of frames that together last durationMs. */
    public void loadFrames(AtlasLoader[] row, int durationMs) {
        frames = new AtlasLoader[][] {row};
        frameMs = Math.max(1, durationMs / row.length);
    }

    /** Starts animation id; the same id already playing is kept unless restart is set. */
    public void play(int id, boolean restart, int loops) {
        if (id == currentAnim && !restart && loopsLeft != 0) {
            return;
        }
        currentAnim = id;
        currentFrame = 0;
        elapsedMs = 0;
        loopsLeft = loops;
    }

    public void update() {
        if (frames == null || currentAnim < 0 || loopsLeft == 0) {
            return;
        }
        elapsedMs += FRAME_MS;
        while (elapsedMs >= frameMs && loopsLeft != 0) {
            elapsedMs -= frameMs;
            if (currentFrame < frames[currentAnim].length - 1) {
                currentFrame++;
            } else if (loopsLeft == -1 || --loopsLeft > 0) {
                currentFrame = 0;
            } else {
                owner.onAnimationComplete(currentAnim);
            }
        }
    }

    public void paint(PolygonSpriteBatch batch) {
        AtlasLoader frame = frame();
        if (frame != null) {
            AtlasLoader.draw(batch, frame, owner.position.x - getWidth() / 2, owner.position.y - getHeight() / 2);
        }
    }

    private AtlasLoader frame() {
        return frames == null || currentAnim < 0 ? null : frames[currentAnim][currentFrame];
    }

    @Override
    public float getWidth() {
        AtlasLoader frame = frame();
        return frame == null ? 0 : frame.getWidth();
    }

    @Override
    public float getHeight() {
        AtlasLoader frame = frame();
        return frame == null ? 0 : frame.getHeight();
    }
}
