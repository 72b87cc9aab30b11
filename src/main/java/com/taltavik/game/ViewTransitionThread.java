/*
 * Started by GameFlow.onAdClosed while a Game view is current; acts on GameFlow.pendingAction: 52
 * shows the menu directly, 53 hides it on the render thread.
 */
package com.taltavik.game;

import com.badlogic.gdx.Gdx;

final class ViewTransitionThread extends Thread {
    final GameFlow owner;

    ViewTransitionThread(GameFlow flow) {
        super();
        this.owner = flow;
    }

    @Override
    public final void run() {
        switch (GameFlow.pendingAction) {
            case 52:
                Game.instance.menu.show();
                break;
            case 53:
                Gdx.app.postRunnable(new ViewTransitionTask(this));
                break;
            default:
                break;
        }
        // Reset after every code, so each pending action runs at most once.
        GameFlow.pendingAction = 50;
    }


}
