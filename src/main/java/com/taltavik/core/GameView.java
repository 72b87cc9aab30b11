package com.taltavik.core;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

/**
 * One screen of the game: the splash, the menus, the game itself. GameApp calls update() and
 * render() each frame and hands it keys (libGDX key codes), touches in virtual screen pixels,
 * Back, resume and scroll.
 */
public abstract class GameView {
    public int viewId;

    public void update() {
    }

    public void render(PolygonSpriteBatch batch) {
    }

    public void onKeyDown(int keycode) {
    }

    public void onKeyUp(int keycode) {
    }

    public void onKeyHold(int keycode) {
    }

    public void onTouchDown(int p, int x, int y) {
    }

    public void onTouchUp(int p, int x, int y) {
    }

    public void onTouchDragged(int p, int x, int y) {
    }

    public void onBack() {
    }

    public void dispose() {
    }

    public void onResume() {
    }

    public void onScroll(int direction) {
    }
}
