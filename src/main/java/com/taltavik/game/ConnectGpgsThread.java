/*
 * Makes one GPGS connection attempt on its own thread, started by GameFlow.connectGpgs, unless the
 * stored shouldConnectGPGS preference forbids it, and then clears GameFlow.gpgsConnecting.
 */
package com.taltavik.game;

import com.taltavik.platform.PrefStore;
import com.taltavik.services.GpgsHelper;

final class ConnectGpgsThread extends Thread {

    @Override
    public final void run() {
        boolean shouldConnect = true;
        // A missing key means connect; any stored value other than "true" turns connecting off.
        if (PrefStore.get("shouldConnectGPGS") != null) {
            shouldConnect = PrefStore.get("shouldConnectGPGS").equals("true");
        }
        System.out.println("shouldConnect" + shouldConnect);

        if (shouldConnect) {
            System.out.print("connecting. gpgs...................");
            int statusCode = GpgsHelper.connect();
            System.out.print("status code is...................." + statusCode);
            // status 3 disables further automatic connection attempts
            if (statusCode == 3) {
                PrefStore.put("shouldConnectGPGS", "false");
            }
        }

        // Cleared only at the end, so the flag set by connectGpgs reads true for the whole
        // attempt, even when connecting is skipped.
        GameFlow.gpgsConnecting = false;
    }
}
