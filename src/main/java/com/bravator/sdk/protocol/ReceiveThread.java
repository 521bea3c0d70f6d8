package com.bravator.sdk.protocol;

import android.os.Looper;

import com.bravator.sdk.protocol.cmd.ProtocolUtil;

/**
 * Receive thread of an AdUdpThread: its ReceiveHandler reads each reply and hands it to the owner.
 */
public final class ReceiveThread extends Thread {
	AdUdpThread connection;

	public ReceiveThread(AdUdpThread conn) {
		this.connection = conn;
	}

	@Override
	public final void run() {
		Looper.prepare();
		// Published only after the looper is prepared. Until then SendHandler skips timed sends.
		connection.receiveHandler = new ReceiveHandler(this);
		Looper.loop();
	}

	/**
	 * Zeroes the buffer, so bytes left from an earlier reply are not parsed again, then reads one
	 * datagram into it.
	 */
	static void receive(ReceiveThread context) {
		ProtocolUtil.clearBytes(context.connection.buffer);
		if (context.connection.socket != null) {
			context.connection.socket.receive(context.connection.buffer);
		}
	}
}
