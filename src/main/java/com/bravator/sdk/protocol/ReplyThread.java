/*
 * Gives ReplyHandler its own looper, so blocking reads run off the send thread.
 */
package com.bravator.sdk.protocol;

import android.os.Looper;

public final class ReplyThread extends Thread {
	SocketThread owner;
	
	public ReplyThread(SocketThread socketThread) {
		super();
		this.owner = socketThread;
	}

	public final void run() {
		Looper.prepare();

		this.owner.replyHandler = new ReplyHandler(this);

		Looper.loop();
	}

}
