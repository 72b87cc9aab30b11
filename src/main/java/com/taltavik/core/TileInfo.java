/*
 * Holds a tile id with a position that starts as a zero vector, so it is never null. toString
 * formats the pair, for example "TileID :5, Position:1.0,2.0".
 */
package com.taltavik.core;

import com.badlogic.gdx.math.Vector2;

public final class TileInfo {
    public int tileId;
    public Vector2 position = new Vector2(0.0f, 0.0f);

    @Override
    public String toString() {
        return "TileID :" + this.tileId + ", Position:" + this.position.x + "," + this.position.y;
    }
}
