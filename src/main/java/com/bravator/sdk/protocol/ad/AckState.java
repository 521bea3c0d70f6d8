package com.bravator.sdk.protocol.ad;

/**
 * Events reported to observers through an AckChecker.
 */
public enum AckState {
    /**
     * an ack arrived for a user-action (interactive-ad result) command
     */
    enum_GOT_ACK_IA_RESPONSE
}
