package com.taltavik.game;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.core.BossLoader;
import com.taltavik.core.MathUtil;
import com.taltavik.core.Screen;
import com.taltavik.core.TileInfo;

/**
 * The level's terrain grid, scrolled by (x, y): the world point at the screen's top-left. Map
 * text has one row of comma-separated tile ids a line; ids that are not terrain are kept apart
 * in spawns, for the objects they stand for.
 */
public final class TileMap {
    /** Tint of tile ids 0..6 (ground, fill, wall, platform, slope, water) and of the pit 324. */
    private static final float[][] COLORS = {{1, 1, 1}, {0.3f, 0.6f, 0.2f}, {0.45f, 0.3f, 0.15f}, {0.5f, 0.5f, 0.55f},
        {0.7f, 0.55f, 0.3f}, {0.6f, 0.5f, 0.2f}, {0.2f, 0.4f, 0.9f}};
    private static final float[] PIT = {0.8f, 0.1f, 0.1f};
    public float x, y;
    public int worldWidth, worldHeight, maxX;
    final int[][] tiles;
    final int[][] spawns;

    public TileMap(String text) {
        String[] lines = text.trim().split("\\s*\n");
        int cols = lines[0].split(",").length;
        tiles = new int[lines.length][cols];
        spawns = new int[lines.length][cols];
        for (int r = 0; r < lines.length; r++) {
            String[] ids = lines[r].split(",");
            for (int c = 0; c < ids.length; c++) {
                int id = Integer.parseInt(ids[c].trim());
                (id < 100 || id == 324 ? tiles : spawns)[r][c] = id;
            }
        }
        worldWidth = maxX = cols * BossLoader.tileSize;
        worldHeight = lines.length * BossLoader.tileSize;
    }

    public TileInfo tileAt(float sx, float sy) {
        int c = (int) Math.floor((sx + x) / BossLoader.tileSize);
        int r = (int) Math.floor((sy + y) / BossLoader.tileSize);
        if (r < 0 || c < 0 || r >= tiles.length || c >= tiles[r].length || tiles[r][c] == 0) {
            return null;
        }
        TileInfo tile = new TileInfo();
        tile.tileId = tiles[r][c];
        tile.position.x = c * BossLoader.tileSize - x;
        tile.position.y = r * BossLoader.tileSize - y;
        return tile;
    }

    public void moveBy(float dx, float dy) {
        x += dx;
        y += dy;
    }

    /** Each terrain tile is AssetManager.tileImage tinted by its kind; slope tiles sit lower. */
    void draw(PolygonSpriteBatch batch) {
        int size = BossLoader.tileSize;
        int first = Math.max(0, (int) (x / size));
        for (int r = 0; r < tiles.length; r++) {
            for (int c = first; c < tiles[r].length && c * size - x < Screen.width; c++) {
                int id = tiles[r][c];
                if (id == 0) {
                    continue;
                }
                float[] rgb = id == 324 ? PIT : COLORS[id % COLORS.length];
                batch.setColor(rgb[0], rgb[1], rgb[2], 1);
                float off = MathUtil.contains(GameConstants.SPRING_TILES, id) ? GameConstants.getSlopeOffset(id) : 0;
                batch.draw(AssetManager.tileImage.region, c * size - x, r * size - y + off, size, size - off);
            }
        }
        batch.setColor(1, 1, 1, 1);
    }
}
