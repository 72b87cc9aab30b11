package com.taltavik.core;

public final class TileInfo {
    public int tileId;
    /**
     * Starts at (0, 0), so position is never null after construction.
     */
    public Vector22 position = new Vector22(0.0f, 0.0f);

    @Override
    public String toString() {
        return "TileID :" + this.tileId + ", Position:" + this.position.x + "," + this.position.y;
    }
}
