package com.bravator.sdk.protocol.transport;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;

/**
 * UDP transport.
 * 
 */
public final class UdpTransport implements Transport {
	/** UDP address. */
	private InetAddress address;
	/** UDP port. */
	private int port;
	/** Datagram socket. */
	private DatagramSocket socket;
	/** Instance. */
	private static UdpTransport instance;

	/**
	 * Initialize.
	 * 
	 * @param addr
	 *            address
	 * @param prt
	 *            port
	 * @throws SocketException
	 *             error creating socket
	 */
	private UdpTransport(InetAddress addr, int prt) throws SocketException {
		address = addr;
		port = prt;
		// Unconnected socket on an ephemeral local port; the destination is set per packet.
		socket = new DatagramSocket();
	}

	/**
	 * Get instance.
	 * 
	 * @param addr
	 *            UDP address
	 * @param prt
	 *            UDP port
	 * @throws SocketException
	 *             error creating socket
	 * @return instance
	 */
	public final static Transport getInstance(InetAddress addr, int prt)
			throws SocketException {
		if (instance == null) {
			instance = new UdpTransport(addr, prt);
		} else {
			// Unlike TcpTransport, later calls retarget the shared instance for every holder.
			instance.address = addr;
			instance.port = prt;
		}

		return instance;
	}

	@Override
	public final void send(byte[] data) {
		try {
			if (socket != null) {
				// Sends the whole array as one datagram.
				DatagramPacket packet = new DatagramPacket(data, data.length,
						address, port);
				socket.send(packet);
			} else {
				throw new NullPointerException("Null socket.");
			}
		} catch (Throwable ex) {
			throw rethrow(ex);
		}
	}

	@Override
	public final void receive(byte[] data) {
		try {
			int len;
			// An empty array returns at once. Otherwise this blocks for one datagram, and a longer
			// datagram is truncated to data.length. The received length is not reported, so
			// trailing bytes keep their old contents.
			if ((len = data.length) > 0) {
				if (socket != null) {
					DatagramPacket packet = new DatagramPacket(data, len);
					socket.receive(packet);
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
		if (socket != null) {
			// Closes the socket when the instance is collected.
			socket.close();
		}
	}

	/**
	 * Rethrows the given exception unchanged, checked or not.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(
			Throwable thrown) throws T {
		// Throws the original throwable unchanged; the RuntimeException return type only lets
		// callers write throw.
		throw (T) thrown;
	}
}
