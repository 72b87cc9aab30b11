/*
 * Shows the help screen: one help page image plus a back button drawn at y 0, where a touch in the
 * button's box or the back key returns to the menu view (201). Page images sit one screen width
 * apart; while a sliding flag is set, update moves them all by a screen width in one direction,
 * after which pages other than the current one are released. The constructor starts an ErrorLog
 * session that dispose ends.
 */
package com.taltavik.game;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.taltavik.core.GameView;
import com.taltavik.core.MathUtil;
import com.taltavik.core.Screen;
import com.taltavik.framework.AtlasLoader;
import com.taltavik.framework.ErrorLog;
import com.taltavik.services.Analytics;

public final class HelpView extends GameView {
    private Vector2 backButtonPosition;
    private Vector2[] baseSlidePositions;
    private AtlasLoader backButtonImage;
    private AtlasLoader[] pageImages;
    private Vector2[] slidePositions;
    private boolean slidingForward;
    private boolean slidingBack;
    private int frameCounter;
    private final int margin = 32;
    private final int initialPage = 1;
    private int currentPage = 1;

    public HelpView() {

        Analytics.logEvent("helpView", null);
        viewId = 203;
        // There is one page slot and currentPage is 1, so slot 0 gets Images/GUI/help/1.png.
        this.pageImages = new AtlasLoader[1];
        int index = this.currentPage - 1;
        if (index >= 0) {
            this.pageImages[index] = new AtlasLoader("Images/GUI/help/" + this.currentPage + ".png", (byte) 0);
        }

        this.backButtonImage = new AtlasLoader("Images/GUI/aboutView/back_button.png", (byte) 0);
        this.initPositions();


        ErrorLog.begin();

    }

    private void initPositions() {
        // Slide i starts at x = Screen.width * i, e.g. 0, 800, 1600 on an 800-wide screen; base
        // positions start equal and record where each slide rests.
        this.slidePositions = new Vector2[this.pageImages.length];
        this.baseSlidePositions = new Vector2[this.pageImages.length];
        for (int i = 0; i < this.slidePositions.length; ++i) {
            this.slidePositions[i] = new Vector2(Screen.width * i, 0.0f);
            this.baseSlidePositions[i] = new Vector2(Screen.width * i, 0.0f);
        }
        // x is 0, so the back button's hit box starts at the left edge; y is the image height, and
        // render draws the button at y minus that height, which is 0.
        this.backButtonPosition = new Vector2(0.0f, this.backButtonImage.getHeight());
    }

    /**
     * direction is +1 or -1 from update. Each frame every slide moves toward its base x plus one
     * screen width in that direction; e.g. width 800, base 0, direction -1 targets -800.
     */
    private void slideBy(int direction) {
        int i = 0;
        while (i < this.slidePositions.length) {
            this.slidePositions[i].x = MathUtil.moveTowards(this.slidePositions[i].x, this.baseSlidePositions[i].x + Screen.width * direction);
            // Arrival is judged by the last slide alone: once it exactly reaches its target,
            // sliding stops, every page except currentPage - 1 is dropped, and the reached
            // positions become the new bases for the next slide.
            if (this.slidePositions[this.slidePositions.length - 1].x == this.baseSlidePositions[this.slidePositions.length - 1].x + Screen.width * direction) {
                this.slidingBack = false;
                this.slidingForward = false;
                int visibleRight = this.currentPage - 1;
                for (int j = 0; j < this.pageImages.length; ++j) {
                    if (j == visibleRight) continue;
                    this.pageImages[j] = null;
                }
                int k = 0;
                while (k < this.baseSlidePositions.length) {
                    this.baseSlidePositions[k].x = this.slidePositions[k].x;
                    ++k;
                }
            }
            ++i;
        }
    }

    @Override
    public final void update() {
        ++this.frameCounter;
        if (this.slidingBack) {
            this.slideBy(-1);
        } else if (this.slidingForward) {
            this.slideBy(1);
        }
    }

    @Override
    public final void onKeyDown(int keycode) {
    }

    @Override
    public final void onKeyUp(int keycode) {
    }

    @Override
    public final void onKeyHold(int keycode) {

    }

    @Override
    public final void onTouchDown(int p, int x, int y) {
        // The hit box is exclusive on all sides: x in (0, image width) because
        // backButtonPosition.x is 0, and y in (0, image height).
        if (x > 0 && x < this.backButtonPosition.x + this.backButtonImage.getWidth() && y < this.backButtonImage.getHeight() && y > 0) {
            GameFlow.playClickSound();
            GameFlow.switchView(201);
        }
    }

    @Override
    public final void onTouchUp(int p, int x, int y) {
    }


    @Override
    public final void onTouchDragged(int p, int x, int y) {
    }

    @Override
    public final void render(PolygonSpriteBatch spriteBatch) {
        for (int i = 0; i < this.pageImages.length; ++i) {
            // Slots released after a slide are null and are skipped.
            if (this.pageImages[i] == null) continue;
            AtlasLoader.draw(spriteBatch, this.pageImages[i], this.slidePositions[i].x, this.slidePositions[i].y);
        }
        AtlasLoader.draw(spriteBatch, this.backButtonImage, 0.0f, this.backButtonPosition.y - this.backButtonImage.getHeight());
    }

    @Override
    public final void onBack() {
        GameFlow.switchView(201);
    }

    @Override
    public final void dispose() {
        ErrorLog.end();
        this.pageImages = null;
        this.slidePositions = null;
        this.baseSlidePositions = null;
        this.backButtonImage = null;
        this.backButtonPosition = null;
    }

    @Override
    public final void onResume() {
    }

    @Override
    public final void onScroll(int direction) {
    }

}
