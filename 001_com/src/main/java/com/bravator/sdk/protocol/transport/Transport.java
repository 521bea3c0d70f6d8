package com.bravator.sdk.protocol.transport;

public abstract interface Transport
{
  public abstract void send(byte[] data);

  public abstract void receive(byte[] buffer);
}
