package com.bravator.sdk.protocol;

import android.content.Context;

import com.bravator.sdk.protocol.ad.AckChecker;
import com.bravator.sdk.protocol.ad.AdData;

import java.util.Observable;

/**
 * Observers receive either an AdData (from notifyAd) or an AckChecker (from notifyEvent) as the
 * argument, and must check its type.
 */
public final class AdClient extends Observable {
 
    private Context context;

    /**
     * This runs before the constructor body: the shared AdSession is fetched first, then the
     * constructor registers this client on it.
     */
    private AdSession session = AdSession.getInstance(this);
    private AdClient() {
        session.setClient(this);
    }
    
    private AdClient(Context context2) {
        this();
        this.context = context2;
    }

    private static AdClient instance;

    public Context getContext() {
        return context;
    }

    /**
     * Method for singleton pattern
     * 
     * @return AdClient instance
     */
    public static AdClient getInstance(Context context) {
        // This is a singleton. Only the first call's context is kept; contexts passed on later
        // calls are ignored.
        if (instance == null) {
            instance = new AdClient(context);
        }
        return instance;
    }

    /**
     * do connection to app key
     * 
     * @param key the connection key
     * @return true/false result code
     */
    public final boolean connect(String key) {
        return this.session.connect(key);
    }

    public final void requestAd(String commandDatas, int retries) {
        session.requestAd(commandDatas, 1);
    }

    public final void requestNextAd(String payload, int failCallback) {
        session.requestNextAd(payload, failCallback);
    }

    public final void requestOfflineAd(int b) {
        session.requestOfflineAd(b);
    }

    public final String requestAppSetting(String payload) {
        return session.requestAppSetting(payload);
    }

    public final void scheduleOfflineCount(String commandDatas) {
        session.scheduleOfflineCount(commandDatas);
    }

    public final void reportUserAction(String p1, boolean p2) {
        session.reportUserAction(p1, p2);
    }

    /**
     * notify observers of an ad
     * 
     * @param currentAd the ad for notification
     */
    public final void notifyAd(AdData currentAd) {
        // Without setChanged, Observable.notifyObservers does nothing.
        setChanged();
        this.notifyObservers(currentAd);
    }

    /**
     * notify observers of an event
     * 
     * @param fireResponse the event for notification
     */
    public final void notifyEvent(AckChecker fireResponse) {
        setChanged();
        this.notifyObservers(fireResponse);
    }

    /**
     * Check for retry
     * 
     * @return Callback result of ready status
     */
    public final Boolean isReady() {
        // True only while the session has more ads and is not finished.
        if (session != null) {
            if (session.isReady()) {
                return true;
            }
        }
        return false;
    }

    /**
     * clear the finished state of the session
     */
    public final void clearFinished() {
        // After this, isReady is true again unless the server has reported no more ads.
        if (session != null) {
            session.finished = false;
        }
    }
}
