package com.bravator.sdk.protocol;

import android.os.Message;

import com.bravator.sdk.protocol.cmd.ProtocolUtil;

import java.net.InetAddress;
import java.util.TimerTask;

final class TimeoutTask extends TimerTask {
	private AdUdpThread connection;

	TimeoutTask(AdUdpThread conn) {
		connection = conn;
	}

	public final void run() {
		try {
			// When the owner is idle, the retry count is reset and nothing is resent.
			if (!connection.owner.isIdle()) {

				// After two retries, a new UDP socket is opened and the count restarts. Once
				// running and still inactive, connect is tried instead and the owner is closed.
				if ((!connection.running) && (connection.owner.retryCount == 2)) {
					try {
						connection.socket = AdDownloadQueue.openConnection(
								"udp",
								InetAddress.getByName("server.example"), 62539);
					} catch (Exception exception) {
						// running is still set below even when opening fails.
						connection.socket = null;
					}
					connection.running = true;
					connection.owner.retryCount = 0;
				} else if ((connection.running)
						&& (connection.owner.retryCount == 2)
						&& (!connection.owner.active)) {
					try {
						connection.connect();
					} catch (Exception e) {
						connection.socket = null;
					}
					connection.owner.active = true;
					connection.running = false;
					connection.owner.onClose();
					return;
				}

				if (connection.owner.retryCount < 2) {
					Message message;
					(message = connection.workerHandler.obtainMessage())
							.copyFrom(connection.message);
					connection.workerHandler.sendMessage(message);
					connection.owner.retryCount++;
				}
			} else {
				connection.resetCount();
			}
		} catch (Exception exception) {
			ProtocolUtil.logException(exception);
		}
	}
}
