package com.bravator.sdk.protocol;

import android.os.Looper;

public final class LooperThread extends Thread {
	
	AdSession owner;
	public LooperThread(AdSession adSession) {
		this.owner = adSession;
	}

	@Override
	public final void run() {
		// prepare must come before the handler is created so the handler binds to this thread's
		// looper. requestHandler stays null until then.
		Looper.prepare();
		owner.requestHandler = new AdRequestHandler(this);
		Looper.loop();
	}
}
