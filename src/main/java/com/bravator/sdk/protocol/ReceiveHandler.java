/*
 * Runs each receive request on its Handler thread: after ReceiveThread.receive, async and receive
 * modes pass the connection buffer through processData and hand the result to the worker handler,
 * while sync mode wakes the sending thread.
 */
package com.bravator.sdk.protocol;

import android.os.Handler;
import android.os.Message;

import com.bravator.sdk.protocol.cmd.ContentType;
import com.bravator.sdk.protocol.cmd.SendMode;
import com.bravator.sdk.protocol.cmd.ProtocolUtil;

final class ReceiveHandler extends Handler {
	private ReceiveThread owner;

	ReceiveHandler(ReceiveThread exchange) {
		owner = exchange;
	}

	@Override
	public final void handleMessage(Message msg) {
		try {
			ReceiveThread.receive(owner);
			byte[] bytes;

			if ((msg.what == SendMode.enum_SEND_ASYNC.getValue())
					|| (msg.what == SendMode.enum_RECV.getValue())) {
				if ((bytes = this.owner.connection.owner
						.processData(this.owner.connection.buffer)) != null) {
					// Byte 1 carries the content type, and packets of the unknown type are
					// dropped. A null result forwards nothing, and a result shorter than two bytes
					// throws into the logging catch.
					if (bytes[1] == ContentType.enum_UNKNOW.getTypeId()) {
						return;
					}

					Message workerMsg;
					(workerMsg = this.owner.connection.workerHandler
							.obtainMessage()).obj = bytes;
					workerMsg.what = msg.what;
					this.owner.connection.workerHandler.sendMessage(workerMsg);
				}
			} else if (msg.what == SendMode.enum_SEND_SYNC.getValue()) {
				synchronized (this.owner.connection.syncLock) {
					// Wakes SendHandler from its 2900 ms wait on syncLock.
					this.owner.connection.syncLock.notify();
				}
			}
		} catch (Exception exception) {
			ProtocolUtil.logException(exception);
		}
	}
}
