package com.bravator.sdk.protocol;

import android.os.Looper;

public final class SenderThread extends Thread {
	SocketThread owner;
	
	public SenderThread(SocketThread socketThread) {
		super();
		this.owner = socketThread;
	}

	public final void run() {
		Looper.prepare();

		// Published only after the looper is prepared. Until then SocketHandler skips timed sends.
		this.owner.senderHandler = new SenderHandler(this);

		Looper.loop();
	}

}
