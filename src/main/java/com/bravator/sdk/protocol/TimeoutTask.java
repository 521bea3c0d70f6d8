package com.bravator.sdk.protocol;

import android.os.Message;

import com.bravator.sdk.protocol.cmd.CmdUtil;
import com.bravator.sdk.protocol.cmd.ProtocolUtil;

import java.net.InetAddress;
import java.util.TimerTask;

/**
 * Fires 3000 ms after a timed send and resends the saved message while the session is not busy.
 * It serves an AdUdpThread or a SocketThread, whichever it was made with.
 */
final class TimeoutTask extends TimerTask {
	private AdUdpThread connection;
	private SocketThread owner;

	TimeoutTask(AdUdpThread conn) {
		connection = conn;
	}

	TimeoutTask(SocketThread socketThread) {
		super();
		this.owner = socketThread;
	}

	public final void run() {
		if (owner != null) {
			runOnSocket();
			return;
		}
		try {
			// When the owner is idle, the retry count is reset and nothing is resent.
			if (!connection.owner.isIdle()) {

				// After two retries, a new UDP socket is opened and the count restarts. Once
				// retried and still not finished, connect is tried instead and the owner is closed.
				if ((!connection.retried) && (connection.owner.retryCount == 2)) {
					try {
						connection.socket = AdDownloadQueue.openConnection(
								"udp",
								InetAddress.getByName(System.getProperty("bravator.server.host", "server.example")), 62539);
					} catch (Exception exception) {
						// retried is still set below even when opening fails.
						connection.socket = null;
					}
					connection.retried = true;
					connection.owner.retryCount = 0;
				} else if ((connection.retried)
						&& (connection.owner.retryCount == 2)
						&& (!connection.owner.finished)) {
					try {
						connection.connect();
					} catch (Exception e) {
						connection.socket = null;
					}
					connection.owner.finished = true;
					connection.retried = false;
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

	private void runOnSocket() {
		boolean busy = false;
		
		try {
			busy = this.owner.connection.isBusy();

			// A busy session gets no resend, and its retry counter is cleared.
			if (!busy) {
				// After two resends on the current channel, it switches once to the backup host
				// and counts again from zero.
				if (!this.owner.retried && this.owner.connection.retryCount == 2) {
					//UDPMode
					try {
						InetAddress host = InetAddress.getByName("backup.example");
						this.owner.channel = DownloadQueue.openChannel("udp", host, 62539);
					} catch (Exception e) {
						this.owner.channel = null;
					}
					
					this.owner.retried = true;
					this.owner.connection.retryCount = 0;
				} else if (this.owner.retried && this.owner.connection.retryCount == 2) {
					if (!this.owner.connection.finished) {
						try {
							this.owner.mode = 0;
							this.owner.connect();
						} catch (Exception e) {
							this.owner.channel = null;
						}
						
						this.owner.connection.finished = true;
						this.owner.retried = false;
						this.owner.connection.onReset();
						return;
					}
				}
				
				// Each resend of the saved copy bumps retryCount, up to two.
				if (this.owner.connection.retryCount < 2) {
					Message newMessageObject = this.owner.workerHandler.obtainMessage();
					newMessageObject.copyFrom(this.owner.pendingMessage);
					this.owner.workerHandler.sendMessage(newMessageObject);
					this.owner.connection.retryCount ++;
				}
			} else {
				this.owner.resetAttempts();
			}
		} catch (Exception e) {
			CmdUtil.logException(e);
		}
	}
}
