package com.bravator.sdk.protocol.transport;

/**
 * Data Transport interface.
 * 
 */
public interface Transport {
	/**
	 * Send a packet.
	 * 
	 * @param data
	 *            data to send
	 */
	void send(byte[] data);

	/**
	 * Receive a packet.
	 * 
	 * @param data
	 *            received data array
	 */
	void receive(byte[] data);
}
