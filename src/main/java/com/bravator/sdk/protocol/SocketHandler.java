package com.bravator.sdk.protocol;

import android.os.Handler;
import android.os.Message;

import com.bravator.sdk.protocol.cmd.CmdUtil;
import com.bravator.sdk.protocol.cmd.SendMode;

import java.util.Timer;

/**
 * Runs on the SocketThread looper. It sends the bytes, then, by message.what, arms a timeout
 * and/or asks the reply thread to read a reply.
 */
final class SocketHandler extends Handler {
	private SocketThread owner;

	SocketHandler(SocketThread socketThread) {
		super();
		this.owner = socketThread;
	}
	
	public final void handleMessage(Message message) {
		try {
			byte[] data = (byte[]) message.obj;
			// Null or empty payloads skip the send but still go through the mode handling below.
			if (null != data && data.length > 0) {
				CmdUtil.dumpBytes(data);
				if (null != this.owner.channel) {
					this.owner.channel.send(data);
				}
			}

			// SEND_NO_RECV is fire-and-forget: no timer and no receive.
			if (message.what == SendMode.enum_SEND_NO_RECV.getValue()) {
				return;
			}

			Message sendMessage;
			if (message.what == SendMode.enum_SEND_ASYNC.getValue()) {// SEND_ASYNC
				// A copy is kept because the looper recycles message after this returns.
				// TimeoutTask resends this copy.
				this.owner.pendingMessage = new Message();
				this.owner.pendingMessage.copyFrom(message);

				// If the reply thread has no handler yet, the copy is kept but no timeout or read
				// is scheduled.
				if (null == this.owner.replyHandler) {
					return;
				}
				
				// One timer per session: the old one is cancelled before a new 3000 ms timeout is
				// armed.
				this.owner.connection.cancelTimer();
				this.owner.connection.timer = new Timer();
				this.owner.connection.currentAction ++;
				this.owner.sendCount ++;
				this.owner.timeoutTask = new TimeoutTask(owner);
				this.owner.connection.timer.schedule(this.owner.timeoutTask, 3000);

				sendMessage = this.owner.replyHandler.obtainMessage();
				sendMessage.what = message.what;
				this.owner.replyHandler.sendMessage(sendMessage);
			} else if (message.what == SendMode.enum_SEND_SYNC.getValue()) {// SEND_SYNC
				this.owner.pendingMessage = new Message();
				this.owner.pendingMessage.copyFrom(message);

				if (null == this.owner.replyHandler) {
					return;
				}

				this.owner.connection.cancelTimer();
				this.owner.connection.timer = new Timer();
				this.owner.connection.currentAction ++;
				this.owner.timeoutTask = new TimeoutTask(owner);
				this.owner.connection.timer.schedule(this.owner.timeoutTask, 3000);

				synchronized (AbstractSession.EMPTY_BYTES) {
					synchronized (this.owner.syncLock) {
						try {
							sendMessage = this.owner.replyHandler.obtainMessage();
							sendMessage.what = message.what;
							this.owner.replyHandler.sendMessage(sendMessage);
							// Waits up to 2900 ms, 100 ms short of the timeout, for ReplyHandler
							// to signal that its read returned.
							this.owner.syncLock.wait(2900);
						} catch (InterruptedException e) {
							CmdUtil.logException(e);
						}
					}
					
					// Waiters on EMPTY_BYTES are woken only when the buffer holds at least one
					// non-zero byte.
					if (!CmdUtil.allBytesZero(this.owner.buffer)) {
						AbstractSession.EMPTY_BYTES.notify();
					}
				}
			} else if (message.what == SendMode.enum_RECV.getValue()) {
				// RECV only asks for another read. No timer is armed.
				this.owner.sendCount ++;
				
				sendMessage = this.owner.replyHandler.obtainMessage();
				sendMessage.what = message.what;
				this.owner.replyHandler.sendMessage(sendMessage);
			}
		} catch (Exception e) {
			// Any exception here resets the session.
			this.owner.connection.onReset();
		}
	}
}
