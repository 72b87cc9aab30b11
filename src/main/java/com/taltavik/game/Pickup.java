package com.taltavik.game;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.core.GameObject;
import com.taltavik.core.HitBox;
import com.taltavik.core.SkeletonAnimation;
import com.taltavik.core.World;
import com.taltavik.util.SkeletonRenderer;

/**
 * A weapon (503, 504, 505, 506, 519), the bonus (514) or an extra life (521). The player applies
 * it on touch; from the next frame it plays ANIM_ENEMY_A (taken), hidden, and then goes. Blocks
 * (types 32-37, grey) are made here too and stay: PlayerController.onCollide decides what each
 * type does to the player.
 */
public final class Pickup extends GameObject {
    private boolean taken;

    /** The object a map tile id places at (x, y), or null when the id is not a pickup, goal or block. */
    public static GameObject create(int tileId, float x, float y) {
        switch (tileId) {
            case 101:
                return new LevelGoal(x, y);
            case 503: case 504: case 505: case 506: case 519: case 514: case 521:
                return new Pickup(tileId, x, y);
            case 532: case 533: case 534: case 535: case 536: case 537:
                return new Pickup(tileId - 500, x, y);
            default:
                return null;
        }
    }

    private Pickup(int type, float x, float y) {
        this.type = type;
        position.x = x;
        position.y = y;
        SkeletonAnimation anim = new SkeletonAnimation(this, new SkeletonRenderer(this, AssetManager.pickupAtlas, AssetManager.pickupData));
        if (type < 500) {
            anim.spine.skeleton.setColor(Color.GRAY);
        } else {
            anim.spine.skeleton.getColor().fromHsv(type * 47 % 360, 0.8f, 1);
        }
        animation = anim;
        animation.play(GameConstants.ANIM_IDLE, false, -1);
        hitBox = new HitBox(this, 0, 0);
    }

    @Override
    public void update() {
        position.x -= PlayerController.cameraDeltaX;
        position.y -= PlayerController.verticalShift;
        if (taken) {
            animation.play(GameConstants.ANIM_ENEMY_A, false, 1);
        }
        animation.update();
        hitBox.update(this, 0, 0);
    }

    @Override
    public void paint(PolygonSpriteBatch batch) {
        if (!taken) {
            animation.paint(batch);
        }
    }

    @Override
    public boolean onCollision(GameObject other) {
        taken |= other.type == 600 && type > 500;
        return false;
    }

    @Override
    public void onAnimationComplete(int animId) {
        World.removeObject = true;
    }
}
