/*
 * Prepares a Looper on this thread, publishes a new AdMessageHandler into the AdsService under
 * this thread's lock, wakes any waiters, then loops.
 */
package com.bravator.sdk.ads;

import android.os.Looper;

final class AdLooperThread extends Thread {

    AdLooperThread(AdsService ref) {
        super();
        adManager = ref;
    }

    @Override
    public final void run() {
        Looper.prepare();

        synchronized (this) {
            adManager.handler = new AdMessageHandler(this);
            notifyAll();
        }

        Looper.loop();
    }

    AdsService adManager;
}
