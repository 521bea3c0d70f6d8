/*
 * Runs on the ad looper thread: message code 1 makes the AdsService request ads with its stored
 * context, and every other code is ignored. The no-argument Handler constructor binds to the
 * calling thread's Looper.
 */
package com.bravator.sdk.ads;

import android.os.Handler;
import android.os.Message;

final class AdMessageHandler extends Handler {

    AdMessageHandler(AdLooperThread ref) {
        super();
        looperThread = ref;
    }

    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1 : {
                looperThread.adManager
                        .requestAds(looperThread.adManager.context);
                AdsService.logMessage("get new message");

                break;
            }

            default : {

                break;
            }
        }
    }

    private AdLooperThread looperThread;
}
