package com.taltavik.services;

/** Told when an interstitial ad opens and when it is closed. */
public interface AdCallbacks {
    void onAdShown();

    void onAdClosed();
}
