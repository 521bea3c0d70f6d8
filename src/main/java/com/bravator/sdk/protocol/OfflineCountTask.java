package com.bravator.sdk.protocol;

import com.bravator.sdk.protocol.cmd.CmdUtil;

import java.util.TimerTask;

final class OfflineCountTask extends TimerTask {
    private final String requestKey;
    private AdSession session;
    private AdClient client;

    /**
     * @param session the session to schedule on
     * @param requestKey ad application key
     */
    OfflineCountTask(AdSession session, String requestKey) {
        this.session = session;
        this.requestKey = requestKey;
    }

    /**
     * @param client the client to schedule on
     * @param requestKey ad application key
     */
    OfflineCountTask(AdClient client, String requestKey) {
        this.client = client;
        this.requestKey = requestKey;
    }

    /**
     * It runs on the Timer thread and re-enters scheduleOfflineCount. Exceptions are logged so
     * they do not end the Timer's thread.
     */
    public final void run() {
        try {
            if (client != null) {
                client.scheduleOfflineAdCount(requestKey);
            } else {
                session.scheduleOfflineCount(requestKey);
            }
        } catch (Exception e) {
            CmdUtil.logException(e);
        }
    }
}
