package com.taltavik.core;

/**
 * Axis-aligned box around an object, in screen pixels. update() fits it to the owner's
 * animation, centred on its position and inset by offX on the sides and offY on top and bottom.
 */
public final class HitBox {
    public int left;
    public int right;
    public int top;
    public int bottom;

    public HitBox(GameObject owner, int offX, int offY) {
        update(owner, offX, offY);
    }

    public void update(GameObject owner, int offX, int offY) {
        float w = owner.animation == null ? 0 : owner.animation.getWidth() * owner.scale;
        float h = owner.animation == null ? 0 : owner.animation.getHeight() * owner.scale;
        set((int) (owner.position.x - w / 2 + offX), (int) (owner.position.x + w / 2 - offX),
                (int) (owner.position.y - h / 2 + offY), (int) (owner.position.y + h / 2 - offY));
    }

    public void set(int left, int right, int top, int bottom) {
        this.left = left;
        this.right = right;
        this.top = top;
        this.bottom = bottom;
    }

    public int height() {
        return bottom - top;
    }

    public boolean overlaps(HitBox o) {
        return left < o.right && o.left < right && top < o.bottom && o.top < bottom;
    }
}
