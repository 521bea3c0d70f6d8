package com.bravator.sdk.protocol.transport;

import com.bravator.sdk.protocol.cmd.ProtocolUtil;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;

/**
 * TCP Transmission.
 * 
 */
public final class TcpTransport implements Transport {
	/** TCP address. */
	private InetAddress address;
	/** TCP port. */
	private int port;
	/** Stream socket. */
	private Socket socket;
	/** Self instance. */
	private static TcpTransport instance;

	/**
	 * Open the socket.
	 * 
	 * @param addr
	 *            TCP address
	 * @param prt
	 *            TCP port
	 * @throws IOException
	 *             failed to open socket
	 */
	private TcpTransport(InetAddress addr, int prt) throws IOException {
		address = addr;
		port = prt;
		// Connects immediately; the constructor blocks until the connection succeeds or throws.
		socket = new Socket(address, port);
	}

	/**
	 * Get instance.
	 * 
	 * @param addr
	 *            TCP address
	 * @param prt
	 *            TCP port
	 * @throws IOException
	 *             Failed to open socket
	 * @return instance
	 */
	public final static Transport getInstance(InetAddress addr, int prt)
			throws IOException {
		// The first call's address and port are kept; later arguments are ignored.
		if (instance == null) {
			instance = new TcpTransport(addr, prt);
		}

		return instance;
	}

	@Override
	public final void send(byte[] data) {
		try {
			if (socket != null) {
				OutputStream output;
				(output = socket.getOutputStream()).write(data);
				output.flush();
			} else {
				throw new NullPointerException("Null socket.");
			}
		} catch (Throwable ex) {
			// A checked IOException passes through unchanged even though send declares none, so
			// callers should catch Exception.
			throw rethrow(ex);
		}
	}

	@Override
	public final void receive(byte[] data) {
		try {
			// An empty array returns without touching the socket. A single read blocks for at
			// least one byte and may fill only part of data; a closed stream throws.
			if (data.length > 0) {
				if (socket != null) {
					InputStream input;
					if ((input = socket.getInputStream()).read(data) < 0) {
						throw new EOFException("Closed socket.");
					}
				} else {
					throw new NullPointerException("Null socket.");
				}
			}
		} catch (Throwable ex) {
			throw rethrow(ex);
		}
	}

	@Override
	protected final void finalize() {
		// Closes the socket when the instance is collected.
		if (socket != null) {
			try {
				socket.close();
			} catch (IOException ex) {
				ProtocolUtil.logException(ex);
			}
		}
	}

	/**
	 * Rethrows the given exception unchanged, checked or not.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(
			Throwable thrown) throws T {
		// The cast is unchecked, so the original throwable is thrown as is. Java infers T as
		// RuntimeException at call sites.
		throw (T) thrown;
	}
}
