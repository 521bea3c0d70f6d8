/*
 * Runs a looper thread that sends data over a UDP transport for a ProtocolBaseHandler. The
 * constructor opens the transport and starts a ReceiveThread before this thread is started. run
 * then installs a SendHandler as the owner's handler and sets owner.enabled before looping, so
 * sends through the owner can only begin after that.
 */
package com.bravator.sdk.protocol;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.bravator.sdk.protocol.transport.Transport;

import java.io.IOException;
import java.net.InetAddress;
import java.util.TimerTask;

public final class AdUdpThread extends Thread {
	final static int BUFFER_SIZE = 65535;
	ProtocolBaseHandler owner;
	byte[] buffer = new byte[BUFFER_SIZE];
	int retryCount;
	private final static byte[] ADDRESS_1 = new byte[] {(byte) 192, (byte) 168, (byte) 1, (byte) 131};    
	private final static byte[] ADDRESS_2 = new byte[] {(byte) 59, (byte) 41, (byte) 39, (byte) 93};
	private final static byte[] ADDRESS_3 = new byte[] {(byte) 210, (byte) 21, (byte) 63, (byte) 179};
	byte[] syncLock = new byte[0];
	Transport socket;
	boolean retried;
	Handler receiveHandler;
	Handler workerHandler;
	TimerTask timeoutTask;
	Message message;

	static {
		byte[] extraAddress1 = {59, 41, 39, 19};
		byte[] extraAddress2 = {-46, 21, 63, -88};
	}
	
	public AdUdpThread(ProtocolBaseHandler callback) throws IOException {
		owner = callback;
		retried = false;
		retryCount = 0;
		connect();
		new ReceiveThread(this).start();
	}
	
	final void connect() throws IOException {
		// The host comes from a system property, with a default name as fallback, and the port is
		// fixed at 23925.
		socket = AdDownloadQueue.openConnection("udp", InetAddress.getByName(System.getProperty("bravator.server.host", "server.example")) , 23925);		
	}
	
	@Override
	public final void run() { // called by start().
		Looper.prepare();
		workerHandler = new SendHandler(this);
		owner.setHandler(workerHandler);
		synchronized (owner.enabled) {
			owner.enabled = true;
		}
		Looper.loop();
	}	
	
	public final void resetCount() {
		// Clears the owner's retryCount, not this thread's own field.
		owner.retryCount = 0;
	}

	static boolean sendData(AdUdpThread thread, byte[] data) {
		// Returns false and sends nothing when no transport is set.
		if (thread.socket != null) {
			thread.socket.send(data);
			return true;
		}
		return false;
	}
}
