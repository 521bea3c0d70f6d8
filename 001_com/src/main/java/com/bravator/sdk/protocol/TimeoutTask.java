package com.bravator.sdk.protocol;

import android.os.Message;

import com.bravator.sdk.protocol.cmd.CmdUtil;

import java.net.InetAddress;
import java.util.TimerTask;

/**
 * Fires 3000 ms after a timed send and resends the saved message while the session is not busy.
 */
final class TimeoutTask extends TimerTask {
	private SocketThread owner;
	
	TimeoutTask(SocketThread socketThread) {
		super();
		this.owner = socketThread;
	}

	public final void run() {
		boolean byteNonPositive = false;
		
		try {
			byteNonPositive = this.owner.connection.isBusy();

			// A busy session gets no resend, and its retry counter is cleared.
			if (!byteNonPositive) {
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
