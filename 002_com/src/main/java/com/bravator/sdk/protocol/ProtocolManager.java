package com.bravator.sdk.protocol;

import android.content.Context;

import com.bravator.sdk.protocol.ad.AdContent;
import com.bravator.sdk.protocol.model.ProtocolResponse;

import java.io.IOException;
import java.util.Observable;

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

	public final boolean containsKey(String key) {
		return this.store.handshake(key);
	}

	// value is not used; 1 is always passed on
	public final void setIntValue(String key, int value) {
		this.store.requestAd(key, 1);
	}

	public final void putInt(String key, int value) {
		this.store.requestNextAd(key, value);
	}

	public final void setMode(int key) {
		this.store.requestOfflineAd(key);
	}

	public final String getString(String key) {
		return this.store.fetchAppSetting(key);
	}

	public final void remove(String key) {
		this.store.scheduleOfflineAdCount(key);
	}

	public final void putBoolean(String key, boolean value) {
		this.store.sendUserAction(key, value);
	}

	/**
	 * setChanged must come first; without it Observable skips notifying observers.
	 */
	public final void notifyContent(AdContent ad) {
		this.setChanged();
		this.notifyObservers(ad);

	}

	public final void notifyResponse(ProtocolResponse response) {
		this.setChanged();
		this.notifyObservers(response);
	}

	public final Boolean isConnected() {
		if (store == null || !store.isIdle2()) {
			return false;
		}

		return true;
	}

	public final Context getContext() {
		return this.context;
	}
}
