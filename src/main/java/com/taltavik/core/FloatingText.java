/*
 * Keeps a list of timed texts. show() adds an entry, update() moves each entry by its velocity and
 * drops the expired ones, and draw() fades each from full alpha toward 0 as its time runs out. All
 * four methods lock the instance, so show can run while the list is updated or drawn.
 */
package com.taltavik.core;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.math.Vector2;
import java.util.ArrayList;

/** Short texts such as "+1 LIFE" that drift away from where they were shown and fade out. */
public final class FloatingText {
    private static final class Entry {
        String text;
        Vector2 position;
        Vector2 velocity;
        int msLeft;
        int msTotal;
    }

    private final ArrayList<Entry> entries = new ArrayList<>();
    private BitmapFont font;

    /** velocity is in pixels per ten seconds. */
    public synchronized void show(String text, int ms, Vector2 position, Vector2 velocity) {
        Entry e = new Entry();
        e.text = text;
        // The caller's Vector2 is stored, not copied, so update moves that same vector.
        e.position = position;
        e.velocity = velocity;
        e.msLeft = e.msTotal = ms;
        entries.add(e);
    }

    public synchronized void update() {
        // Walks backward so that remove(i) doesn't skip the next entry.
        for (int i = entries.size() - 1; i >= 0; i--) {
            Entry e = entries.get(i);
            // Velocity per ten seconds times the frame's milliseconds over 10000 gives this
            // frame's step.
            e.position.x += e.velocity.x * SpriteAnimator.FRAME_MS / 10000f;
            e.position.y += e.velocity.y * SpriteAnimator.FRAME_MS / 10000f;
            e.msLeft -= SpriteAnimator.FRAME_MS;
            if (e.msLeft <= 0) {
                entries.remove(i);
            }
        }
    }

    public synchronized void draw(PolygonSpriteBatch batch) {
        if (font == null) {
            font = new BitmapFont(true);
        }
        for (Entry e : entries) {
            font.setColor(1, 1, 1, (float) e.msLeft / e.msTotal);
            font.draw(batch, e.text, e.position.x, e.position.y);
        }
        font.setColor(1, 1, 1, 1);
    }

    public synchronized void clear() {
        entries.clear();
    }
}
