/*
 * Runs on the reply thread's looper. For each message it clears the shared SocketThread buffer and
 * reads one packet from the channel into it. Then, by message.what, it either passes the decoded
 * body to the worker handler or wakes the SEND_SYNC sender waiting on syncLock.
 */
package com.bravator.sdk.protocol;

import android.os.Handler;
import android.os.Message;

import com.bravator.sdk.protocol.cmd.CmdUtil;
import com.bravator.sdk.protocol.cmd.ContentType;
import com.bravator.sdk.protocol.cmd.SendMode;

final class ReplyHandler extends Handler {
	private ReplyThread owner;

	ReplyHandler(ReplyThread replyThread) {
		super();
		this.owner = replyThread;
	}

	public final void handleMessage(Message message) {
		try {
			// Clearing first keeps leftover bytes from a longer earlier packet out of this read.
			// SocketHandler then treats an all-zero buffer as no reply.
			CmdUtil.clearBytes(this.owner.owner.buffer);
			if (null != this.owner.owner.channel) {
				this.owner.owner.channel.receive(this.owner.owner.buffer);
			}

			byte[] messageBody;
			Message workerMessage;
			if (message.what == SendMode.enum_SEND_ASYNC.getValue()
					|| message.what == SendMode.enum_RECV.getValue()) {
				// A null body, or one whose second byte is the unknown content type id, is
				// dropped.
				if (null == (messageBody = this.owner.owner.connection
						.handleIncoming(this.owner.owner.buffer))
						|| messageBody[1] == ContentType.enum_UNKNOW
								.getTypeId()) {
					return;
				}

				workerMessage = this.owner.owner.workerHandler.obtainMessage();
				workerMessage.obj = messageBody;
				// Keeps the original mode so the worker handler can tell async from receive-only
				// replies.
				workerMessage.what = message.what;
				this.owner.owner.workerHandler.sendMessage(workerMessage);
			} else if (message.what == SendMode.enum_SEND_SYNC.getValue()) {
				synchronized (this.owner.owner.syncLock) {
					// Wakes SocketHandler, which waits up to 2900 ms on this lock.
					this.owner.owner.syncLock.notify();
				}
			}
		} catch (Exception e) {
			CmdUtil.logException(e);
		}
	}
}
