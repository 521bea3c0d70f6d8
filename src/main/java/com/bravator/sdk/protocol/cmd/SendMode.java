/*
 * Names four send and receive modes, each carrying a fixed value from 1 to 4.
 */
package com.bravator.sdk.protocol.cmd;

public enum SendMode {
    enum_SEND_SYNC(1),
    enum_SEND_ASYNC(2),
    enum_SEND_NO_RECV(3),
    enum_RECV(4);

    private int value;

    SendMode(int value) {
        this.value = value;
    }

    public final int getValue() {
        return value;
    }
}
