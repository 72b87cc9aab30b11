/*
 * Thread started by GameFlow.onAdClosed when no Game view is current; it rebuilds the view
 * recorded in GameFlow.lastViewId.
 */
package com.taltavik.game;

final class ViewChangeThread extends Thread {
    final GameFlow owner;

    ViewChangeThread(GameFlow flow) {
        super();
        this.owner = flow;
    }

    @Override
    public final void run() {
        GameFlow.createView(GameFlow.lastViewId);
    }
}
