/*
 * Runnable that ViewTransitionThread posts to the libGDX render thread to hide the current Game's
 * menu.
 */
package com.taltavik.game;

final class ViewTransitionTask implements Runnable {
    final ViewTransitionThread owner;

    ViewTransitionTask(ViewTransitionThread o) {
        this.owner = o;
    }

    @Override
    public final void run() {
        Game.instance.menu.hide();
    }
}
