package com.bravator.sdk.protocol;

import android.os.Looper;

/**
 * Ad-request looper: its handler runs the queued ad requests of an AdClient (AdFetchHandler) or
 * of an AdSession (AdRequestHandler), whichever it was made with.
 */
public final class AdFetchThread extends Thread {
	
	AdClient client;
	AdSession owner;
	public AdFetchThread(AdClient client) {
		this.client = client;
	}

	public AdFetchThread(AdSession adSession) {
		this.owner = adSession;
	}

	@Override
	public final void run() {
		// prepare must come before the handler is created so the handler binds to this thread's
		// looper. requestHandler stays null until then.
		Looper.prepare();
		if (client != null) {
			client.fetchHandler = new AdFetchHandler(this);
		} else {
			owner.requestHandler = new AdRequestHandler(this);
		}
		Looper.loop();
	}
}
