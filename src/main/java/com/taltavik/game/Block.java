package com.taltavik.game;

import com.badlogic.gdx.graphics.Color;
import com.taltavik.core.GameObject;
import com.taltavik.core.HitBox;
import com.taltavik.core.SkeletonAnimation;
import com.taltavik.util.SkeletonRenderer;

/** A block of type 32-37; PlayerController.onCollide decides what each type does to the player. */
public final class Block extends GameObject {
    public Block(int type, float x, float y) {
        this.type = type;
        position.x = x;
        position.y = y;
        SkeletonAnimation anim = new SkeletonAnimation(this, new SkeletonRenderer(this, AssetManager.pickupAtlas, AssetManager.pickupData));
        anim.spine.skeleton.setColor(Color.GRAY);
        animation = anim;
        animation.play(GameConstants.ANIM_IDLE, false, -1);
        hitBox = new HitBox(this, 0, 0);
    }

    @Override
    public void update() {
        position.x -= PlayerController.cameraDeltaX;
        position.y -= PlayerController.verticalShift;
        animation.update();
        hitBox.update(this, 0, 0);
    }
}
