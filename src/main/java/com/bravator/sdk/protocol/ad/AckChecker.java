/*
 * Reports whether the acknowledgement state given at construction is the got-ack-response value.
 */
package com.bravator.sdk.protocol.ad;

public final class AckChecker
{
  private AckState state;

  public AckChecker(AckState state)
  {
    this.state = state;
  }

  public final boolean isAckReceived() {
    return this.state == AckState.enum_GOT_ACK_IA_RESPONSE;
  }
}
