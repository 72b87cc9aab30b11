/*
 * Drives the game through libGDX. create() sets up a y-down orthographic camera fitted to the
 * Screen size, a sprite batch, the input processor and the game state. Each render() clears the
 * frame, applies the screen shake to the camera, lets the current view handle its held keys,
 * updates the view and draws it. Key and touch events arrive through this InputAdapter and go to
 * Screen.currentView, with touches mapped into virtual screen pixels and the shake offset removed.
 * A list of held keys is shared by keyDown, keyUp and render.
 */
package com.taltavik.platform;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.IntArray;
import com.badlogic.gdx.utils.viewport.FitViewport;
import com.taltavik.core.GameView;
import com.taltavik.core.Screen;
import com.taltavik.core.SharedPools;
import com.taltavik.framework.AtlasLoader;
import com.taltavik.game.GameFlow;

/**
 * The libGDX application: runs Screen.currentView each frame in the 800x480 y-down virtual
 * screen and hands it the input.
 */
public class GameApp extends InputAdapter implements ApplicationListener {
    public static final AdHandler adHandler = new AdHandler();

    private OrthographicCamera camera;
    private FitViewport viewport;
    private PolygonSpriteBatch batch;
    private final IntArray keysDown = new IntArray();
    private final Vector2 touch = new Vector2();

    @Override
    public void create() {
        // Records the thread that runs create() as the GL thread for AtlasLoader.
        AtlasLoader.glThread = Thread.currentThread();
        GameFlow.resetState();
        camera = new OrthographicCamera();
        // Passing true makes the camera y-down, so y 0 is the top edge, as in the game's
        // coordinates.
        camera.setToOrtho(true, Screen.width, Screen.height);
        viewport = new FitViewport(Screen.width, Screen.height, camera);
        batch = new PolygonSpriteBatch();
        Gdx.input.setInputProcessor(this);
        SharedPools.initPools();
        GameFlow.initialize();
        GameFlow.connectGpgs();
    }

    @Override
    public void resize(int width, int height) {
        // Passing true recentres the camera on the virtual screen; render() sets its position
        // again on every frame.
        viewport.update(width, height, true);
    }

    @Override
    public void render() {
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        Screen.shaker.update();
        // Centres the camera on the virtual screen, moved by the shaker's offset, so the whole
        // drawing shakes; e.g. offsetX 3 puts the centre at x 403 on an 800-wide screen.
        camera.position.set(Screen.width / 2f + Screen.shaker.offsetX, Screen.height / 2f + Screen.shaker.offsetY, 0);
        camera.update();
        GameView view = Screen.currentView;
        if (view == null) {
            // With no view set, the frame is still cleared but nothing is updated or drawn.
            return;
        }
        // Each key still down gets onKeyHold on every frame, before update(), in the order the
        // keys were pressed.
        for (int i = 0; i < keysDown.size; i++) {
            view.onKeyHold(keysDown.get(i));
        }
        view.update();
        // update() may have switched (and disposed) the view: draw it only while it is current.
        if (view == Screen.currentView) {
            batch.setProjectionMatrix(camera.combined);
            batch.begin();
            view.render(batch);
            batch.end();
        }
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
        GameView view = Screen.currentView;
        if (view != null) {
            view.onResume();
        }
    }

    @Override
    public void dispose() {
        batch.dispose();
    }

    public static void exit() {
        Gdx.app.exit();
    }

    @Override
    public boolean keyDown(int keycode) {
        GameView view = Screen.currentView;
        // Escape and Back go only to onBack and are never recorded as held, so they get no
        // onKeyHold, and keyUp skips them too.
        if (keycode == Input.Keys.ESCAPE || keycode == Input.Keys.BACK) {
            if (view != null) {
                view.onBack();
            }
            return true;
        }
        // Recorded even when no view is set, so a view shown later still gets holds for the key
        // until it is released.
        keysDown.add(keycode);
        if (view != null) {
            view.onKeyDown(keycode);
        }
        return true;
    }

    @Override
    public boolean keyUp(int keycode) {
        // Removes the first matching entry; each keyDown adds the key once.
        keysDown.removeValue(keycode);
        GameView view = Screen.currentView;
        if (view != null && keycode != Input.Keys.ESCAPE && keycode != Input.Keys.BACK) {
            view.onKeyUp(keycode);
        }
        return true;
    }

    @Override
    public boolean touchDown(int x, int y, int pointer, int button) {
        return touch(0, x, y, pointer);
    }

    @Override
    public boolean touchUp(int x, int y, int pointer, int button) {
        return touch(1, x, y, pointer);
    }

    @Override
    public boolean touchDragged(int x, int y, int pointer) {
        return touch(2, x, y, pointer);
    }

    /** Hands a touch (0 down, 1 up, 2 dragged) to the view in virtual screen pixels. */
    private boolean touch(int kind, int x, int y, int pointer) {
        GameView view = Screen.currentView;
        if (view != null) {
            // Maps window pixels to virtual screen pixels through the fit viewport and the y-down
            // camera, reusing the one touch vector.
            viewport.unproject(touch.set(x, y));
            // The camera is shifted by the shake offset, so subtracting that offset gives the
            // position on the unshaken screen.
            touch.sub(Screen.shaker.offsetX, Screen.shaker.offsetY);
            if (kind == 0) {
                view.onTouchDown(pointer, (int) touch.x, (int) touch.y);
            } else if (kind == 1) {
                view.onTouchUp(pointer, (int) touch.x, (int) touch.y);
            } else {
                view.onTouchDragged(pointer, (int) touch.x, (int) touch.y);
            }
        }
        // Every input is reported as handled, even when no view is set.
        return true;
    }

    @Override
    public boolean scrolled(float amountX, float amountY) {
        GameView view = Screen.currentView;
        if (view != null && amountY != 0) {
            // Only the scroll direction is passed on: any positive amount gives 1 and any negative
            // amount gives -1, while zero is skipped.
            view.onScroll((int) Math.signum(amountY));
        }
        return true;
    }
}
