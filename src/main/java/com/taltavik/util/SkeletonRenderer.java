package com.taltavik.util;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;
import com.taltavik.core.GameObject;

/**
 * Holds one object's spine skeleton, and draws skeletons. A skeleton's world transform is kept
 * relative to its owner (bone world coordinates are offsets from the owner's position), while
 * the skeleton's x and y hold the owner's position, where draw() places it.
 */
public final class SkeletonRenderer {
    private static com.esotericsoftware.spine.SkeletonRenderer renderer;
    private static final Matrix4 saved = new Matrix4();
    private static final Matrix4 moved = new Matrix4();

    public final GameObject owner;
    public final TextureAtlas atlas;
    public final SkeletonData data;
    public final Skeleton skeleton;
    /** Screen position of the skeleton's "attach" bone, or of the owner when it has none. */
    public final Vector2 attachPoint = new Vector2();

    public SkeletonRenderer(GameObject owner, TextureAtlas atlas, SkeletonData data) {
        this.owner = owner;
        this.atlas = atlas;
        this.data = data;
        this.skeleton = new Skeleton(data);
        // The game's y axis grows downward.
        this.skeleton.setFlipY(true);
    }

    public static void draw(PolygonSpriteBatch batch, Skeleton skeleton) {
        if (renderer == null) {
            renderer = new com.esotericsoftware.spine.SkeletonRenderer();
        }
        saved.set(batch.getTransformMatrix());
        batch.setTransformMatrix(moved.set(saved).translate(skeleton.getX(), skeleton.getY(), 0));
        renderer.draw(batch, skeleton);
        batch.setTransformMatrix(saved);
    }
}
