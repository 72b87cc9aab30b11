/*
 * Wraps a spine skeleton as a SpriteAnimator. play() picks an animation by index on track 0, and
 * update() advances the AnimationState by one frame, applies it and re-poses. The listener
 * forwards completions and events to the owner. pose() measures the skeleton at the origin for
 * getWidth and getHeight, then moves it to the owner's position and records the attach bone's
 * point. The measuring vectors are static, so all instances share them.
 */
package com.taltavik.core;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.FloatArray;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Bone;
import com.esotericsoftware.spine.Event;
import com.esotericsoftware.spine.SkeletonJson;
import com.taltavik.framework.AtlasLoader;
import com.taltavik.util.SkeletonRenderer;

/**
 * A spine skeleton animation for its owner. Animation ids are the index of the animation in the
 * skeleton's JSON. The owner hears onAnimationComplete when a finite animation has run its loops
 * and onAnimationEvent(int, float) for every spine event.
 */
public class SkeletonAnimation extends SpriteAnimator {
    private static final Vector2 offset = new Vector2();
    private static final Vector2 size = new Vector2();
    private static final FloatArray temp = new FloatArray();

    public final SkeletonRenderer spine;
    public final AnimationState state;
    private float width;
    private float height;

    /** Loads dir + name + ".atlas" and dir + name + ".json". */
    public SkeletonAnimation(GameObject owner, String dir, String name) {
        this(owner, load(owner, dir, name));
    }

    public SkeletonAnimation(GameObject owner, SkeletonRenderer spine) {
        super(owner);
        this.spine = spine;
        this.state = new AnimationState(new AnimationStateData(spine.data));
        this.state.addListener(new AnimationState.AnimationStateAdapter() {
            @Override
            public void complete(AnimationState.TrackEntry entry) {
                // loopsLeft counts the remaining loops; a negative count such as -1 never reaches
                // 0, so it loops forever without notifying. At zero looping is switched off and
                // the owner hears one completion; e.g. a play with loops 1 notifies on the first
                // completion.
                if (loopsLeft > 0 && --loopsLeft == 0) {
                    entry.setLoop(false);
                    SkeletonAnimation.this.owner.onAnimationComplete(currentAnim);
                }
            }

            @Override
            public void event(AnimationState.TrackEntry entry, Event event) {
                SkeletonAnimation.this.owner.onAnimationEvent(event.getInt(), event.getFloat());
            }
        });
        pose();
    }

    private static SkeletonRenderer load(GameObject owner, String dir, String name) {
        TextureAtlas atlas = AtlasLoader.load(dir + name + ".atlas");
        return new SkeletonRenderer(owner, atlas, new SkeletonJson(atlas).readSkeletonData(AtlasLoader.file(dir + name + ".json")));
    }

    @Override
    public void play(int id, boolean restart, int loops) {
        // Replaying the running animation while loops remain is ignored unless restart is set, so
        // play(IDLE, false, -1) each frame won't restart it; once a finite run has ended
        // (loopsLeft 0), it plays again.
        if (id == currentAnim && !restart && loopsLeft != 0) {
            return;
        }
        currentAnim = id;
        currentFrame = 0;
        loopsLeft = loops;
        // Only loops == 1 plays once in spine; any other count, including 2 or -1, loops there
        // until the listener stops it.
        state.setAnimation(0, spine.data.getAnimations().get(id), loops != 1);
    }

    @Override
    public void update() {
        state.update(FRAME_MS / 1000f);
        state.apply(spine.skeleton);
        AnimationState.TrackEntry entry = state.getCurrent(0);
        if (entry != null) {
            // currentFrame is the animation time in tenths of a second.
            currentFrame = (int) (entry.getAnimationTime() * 10);
        }
        pose();
    }

    /** Computes the world transform relative to the owner, then records where to draw it. */
    private void pose() {
        spine.skeleton.setPosition(0, 0);
        spine.skeleton.updateWorldTransform();
        spine.skeleton.getBounds(offset, size, temp);
        width = size.x;
        height = size.y;
        spine.skeleton.setPosition(owner.position.x, owner.position.y);
        Bone attach = spine.skeleton.findBone("attach");
        spine.attachPoint.x = owner.position.x + (attach == null ? 0 : attach.getWorldX());
        spine.attachPoint.y = owner.position.y + (attach == null ? 0 : attach.getWorldY());
    }

    @Override
    public void paint(PolygonSpriteBatch batch) {
        SkeletonRenderer.draw(batch, spine.skeleton);
    }

    @Override
    public float getWidth() {
        return width;
    }

    @Override
    public float getHeight() {
        return height;
    }
}
