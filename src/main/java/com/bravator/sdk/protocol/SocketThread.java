package com.bravator.sdk.protocol;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.bravator.sdk.protocol.transport.HttpTransport;
import com.bravator.sdk.protocol.transport.Transport;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.TimerTask;

/**
 * Sends go out on this thread's looper. Replies are read by the ReplyThread started in the
 * constructor.
 */
public final class SocketThread extends Thread {
	Message pendingMessage;
	int mode = 0;
	boolean retried;
	AbstractSession connection;
	int sendCount;
	Handler workerHandler;
	Handler replyHandler;
	TimerTask timeoutTask;
	Transport channel;
	/**
	 * 0xFFFF = 65535-byte receive buffer. ReplyHandler clears it before each read.
	 */
	byte[] buffer = new byte[0xFFFF];
	/**
	 * Empty array used only as a monitor: the SEND_SYNC path waits on it, and ReplyHandler
	 * notifies it.
	 */
	byte[] syncLock = new byte[0];

	public SocketThread(AbstractSession session) {
		super();
		this.connection = session;
		this.retried = false;
		this.sendCount = 0;

		// init ReplyThread
		new ReplyThread(this).start();
	}

	/**
	 * connect to the ad server for send and receive ad data
	 * @throws IOException
	 */
	final void connect() throws IOException {
		// Mode 0 opens UDP, 1 leaves the channel as is, and 2 uses HTTP. Other values do nothing.
		switch (mode) {
		// UDP mode
		case 0:
			channel = DownloadQueue.openChannel("udp", InetAddress.getByName("primary.example"),
					23925);
			break;
		case 1:
			break;
		// local network server
		case 2:
			channel = new HttpTransport("192.168.1.126", 10000);
			break;
		}
	}

	/**
	 * create Looper and prepare Handler for send message with new child thread context
	 */
	public final void run() {
		// A failed connect leaves channel null. The looper still starts, and sends are skipped
		// until a channel exists.
		try {
			connect();
		} catch (UnknownHostException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		Looper.prepare();
		this.workerHandler = new SocketHandler(this);
		// The session gets the handler before it is marked enabled.
		this.connection.setHandler(this.workerHandler);
		synchronized (this.connection.enabled) {
			this.connection.enabled = true;
		}
		Looper.loop();
	}

	/**
	 * reset retry counter
	 */
	public final void resetAttempts() {
		// Clears the counter TimeoutTask uses to decide on resends.
		this.connection.retryCount = 0;
	}

	private static final byte[] lanAddress;
	private static final byte[] backupAddress;
	private static final byte[] secondaryAddress;

	static {
		byte[] primaryAddress = new byte[] { 59, 41, 39, 19 };
		byte[] primaryAltAddress = new byte[] { -46, 21, 63, -88 };
		lanAddress = new byte[] { -64, -88, 1, -125 };
		backupAddress = new byte[] { 59, 41, 39, 93 };
		secondaryAddress = new byte[] { -46, 21, 63, -77 };
	}
}
