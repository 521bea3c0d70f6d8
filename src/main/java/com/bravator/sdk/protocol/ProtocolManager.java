package com.bravator.sdk.protocol;

import android.content.Context;

import com.bravator.sdk.protocol.ad.AckChecker;
import com.bravator.sdk.protocol.ad.AdContent;
import com.bravator.sdk.protocol.ad.AdData;

import java.io.IOException;
import java.util.Observable;

/**
 * Observers receive either an AdContent or AdData (from notifyContent or notifyAd) or an
 * AckChecker (from notifyResponse or notifyEvent) as the argument, and must check its type.
 */
public final class ProtocolManager extends Observable {

	private AdClient store;
	private Context context;
	private static ProtocolManager instance;

	private ProtocolManager() throws IOException {
		this.store = AdClient.getInstance(this);
		this.store.setCallback(this);
	}

	private ProtocolManager(Context context) throws IOException {
		this();
		this.context = context;
	}

	/**
	 * Only the first call's context is kept; later calls return the same instance and ignore their
	 * argument.
	 */
	public static ProtocolManager getInstance(Context context)
			throws IOException {
		if (instance == null) {
			instance = new ProtocolManager(context);
		}
		return instance;
	}

	/**
	 * setChanged must come first; without it Observable skips notifying observers.
	 */
	public final void notifyContent(AdContent ad) {
		this.setChanged();
		this.notifyObservers(ad);

	}

	public final void notifyResponse(AckChecker response) {
		this.setChanged();
		this.notifyObservers(response);
	}

	/**
	 * do connection to app key
	 * 
	 * @param key the connection key
	 * @return true/false result code
	 */
	public final boolean connect(String key) {
		return this.store.handshake(key);
	}

	// retries is not used; 1 is always passed on
	public final void requestAd(String commandDatas, int retries) {
		store.requestAd(commandDatas, 1);
	}

	public final void requestNextAd(String payload, int count) {
		store.requestNextAd(payload, count);
	}

	public final void requestOfflineAd(int count) {
		store.requestOfflineAd(count);
	}

	public final String requestAppSetting(String payload) {
		return store.fetchAppSetting(payload);
	}

	public final void scheduleOfflineCount(String commandDatas) {
		store.scheduleOfflineAdCount(commandDatas);
	}

	public final void reportUserAction(String response, boolean receive) {
		store.sendUserAction(response, receive);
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
		// True only while the session is idle and not finished.
		if (store != null) {
			if (store.isReady()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * clear the finished state of the session
	 */
	public final void clearFinished() {
		// After this, isReady is true again unless the server has no more ads.
		if (store != null) {
			store.finished = false;
		}
	}

	public final Boolean isConnected() {
		if (store == null || !store.isReady()) {
			return false;
		}

		return true;
	}

	public final Context getContext() {
		return this.context;
	}
}
