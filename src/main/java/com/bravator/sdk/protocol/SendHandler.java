package com.bravator.sdk.protocol;

import android.os.Handler;
import android.os.Message;

import com.bravator.sdk.protocol.cmd.SendMode;
import com.bravator.sdk.protocol.cmd.ProtocolUtil;

import java.util.Timer;

final class SendHandler extends Handler {
	private AdUdpThread connection;

	SendHandler(AdUdpThread conn) {
		this.connection = conn;
	}

	@Override
	public final void handleMessage(Message msg) {
		try {
			byte[] bytes;

			// Any payload bytes go to sendData before the command kind is checked; a message with
			// null or empty obj skips that step.
			if (((bytes = (byte[]) msg.obj) != null) && (bytes.length > 0)) {
				AdUdpThread.sendData(this.connection, bytes);
			}

			// Fire-and-forget: no timer is armed and no reply is awaited.
			if (msg.what == SendMode.enum_SEND_NO_RECV.getValue()) {
				return;
			} else if (msg.what == SendMode.enum_SEND_ASYNC.getValue()) {
				// Kept as a copy because the Looper recycles msg after handleMessage returns;
				// TimeoutTask resends from this copy.
				this.connection.message = new Message();
				this.connection.message.copyFrom(msg);

				if (this.connection.receiveHandler == null) {
					return;
				}

				this.connection.owner.cancelTimer();

				// A fresh Timer is needed each time, since a cancelled java.util.Timer rejects
				// further schedule calls.
				this.connection.owner.timer = new Timer();

				this.connection.owner.lastCommand++;

				this.connection.retryCount++;
				this.connection.timeoutTask = new TimeoutTask(this.connection);
				// The timeout fires after 3000 ms unless cancelled first.
				this.connection.owner.timer.schedule(
						this.connection.timeoutTask, 3 * 1000);
				Message message;
				(message = this.connection.receiveHandler.obtainMessage()).what = msg.what;
				this.connection.receiveHandler.sendMessage(message);
				return;
			} else if (msg.what == SendMode.enum_SEND_SYNC.getValue()) {
				this.connection.message = new Message();
				this.connection.message.copyFrom(msg);

				if (this.connection.receiveHandler == null) {
					return;
				}

				this.connection.owner.cancelTimer();

				this.connection.owner.timer = new Timer();

				this.connection.owner.lastCommand++;

				this.connection.timeoutTask = new TimeoutTask(this.connection);
				this.connection.owner.timer.schedule(
						this.connection.timeoutTask, 3 * 1000);
				// Lock order is emptyBytes, then syncLock; other code taking both locks must use
				// the same order.
				synchronized (ProtocolBaseHandler.emptyBytes) {
					synchronized (this.connection.syncLock) {
						try {
							Message message;
							(message = this.connection.receiveHandler.obtainMessage()).what = msg.what;
							this.connection.receiveHandler.sendMessage(message);
							// Blocks this handler's thread until ReceiveHandler notifies syncLock,
							// or 2900 ms pass, just before the 3000 ms timeout.
							this.connection.syncLock.wait(2900);
						} catch (InterruptedException e) {
							ProtocolUtil.logException(e);
						}
					}
					if (!ProtocolUtil.isAllZero(this.connection.buffer)) {
						ProtocolBaseHandler.emptyBytes.notify();
					}
				}
				return;
			} else if (msg.what != SendMode.enum_RECV.getValue()) {
				return;
			}

			// receiveHandler is not null-checked on this path; a null ends in the catch below.
			this.connection.retryCount++;
			Message message;
			(message = this.connection.receiveHandler.obtainMessage()).what = msg.what;
			this.connection.receiveHandler.sendMessage(message);
			return;
		} catch (Exception exception) {
			// Any failure while dispatching closes the owner.
			this.connection.owner.onClose();
			return;
		}
	}
}
