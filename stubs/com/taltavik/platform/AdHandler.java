package com.taltavik.platform;

import com.taltavik.services.AdCallbacks;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the mobile ad network's interstitial ads. It shows nothing: each requested ad is
 * reported to every registered AdCallbacks as shown, then closed.
 */
public final class AdHandler {
    public final Callbacks callbacks = new Callbacks();

    public void showInterstitial() {
        for (AdCallbacks c : callbacks.list) {
            c.onAdShown();
            c.onAdClosed();
        }
    }

    public static final class Callbacks {
        private final List<AdCallbacks> list = new CopyOnWriteArrayList<>();

        public void register(AdCallbacks c) {
            list.add(c);
        }
    }
}
