package com.bravator.sdk.protocol.transport;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;

public final class UdpTransport
  implements Transport
{
  private static UdpTransport instance = null;
  private InetAddress address;
  private int port;
  private DatagramSocket socket;

  private UdpTransport(InetAddress address, int port) throws SocketException
  {
    this.address = address;
    this.port = port;
    this.socket = new DatagramSocket();
  }

  public static Transport getInstance(InetAddress address, int port) throws SocketException {
    if (instance == null)
      instance = new UdpTransport(address, port);
    else {
      instance.address = address;
      instance.port = port;
    }
    return instance;
  }

  public final void send(byte[] data)
  {
    try {
      if (this.socket != null) {
        DatagramPacket packet = new DatagramPacket(data, data.length, this.address, this.port);

        this.socket.send(packet);
        return;
      }
      throw new NullPointerException("Null socket.");
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public final void receive(byte[] buffer)
  {
    try {
      int i = buffer.length;
      if (i <= 0) {
        return;
      }
      if (this.socket != null) {
        DatagramPacket packet = new DatagramPacket(buffer, i);

        this.socket.receive(packet);
      } else {
        throw new NullPointerException("Null socket.");
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  protected final void finalize() {
    if (this.socket != null)
      this.socket.close();
  }

  // Rethrows checked exceptions without declaring them on the interface methods.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
  {
    throw (T) thrown;
  }
}
