/*
 * Reconnects the ad session after error 33: it forces the state to START, repeats the hello with
 * the stored key and, on success, requests the stored app setting again. If an ad download was in
 * progress, the waiting AdRequestHandler is woken with the ad marked finished, so it restarts from
 * the first ad.
 */
package com.bravator.sdk.protocol;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.bravator.sdk.protocol.cmd.CmdUtil;

/**
 * this handler is for retry hello and getApp Setting
 */
final class SessionMessageHandler extends Handler {
    private AdSession session;

    /**
     * @param session the target session
     * @param looper the looper for target session
     */
    SessionMessageHandler(AdSession session, Looper looper) {
        super(looper);
        this.session = session;
    }

    @Override
    public void handleMessage(Message msg) {
        // The ad phase must be read before the state is overwritten with START.
        boolean adReceiving = session.state == SessionState.NEXT_AD
                || session.state == SessionState.FIRST_AD;
        try {
            session.state = SessionState.START;
            if (session.retryHello()) {
                session.getStoredAppSetting();
                if (adReceiving) {
                    synchronized (session.currentAd) {
                        session.currentAd.setFinished(true);
                        session.currentAd.notify();
                    }
                }
            }
        } catch (Exception e) {
            CmdUtil.logException(e);
        }
    }
}
