/*
 * Acknowledgement frame with a 1-byte code and a 16-byte token, 20 bytes in all; doAction passes
 * it to the session's onAck handler and returns what that yields.
 */
package com.bravator.sdk.protocol.cmd;

import com.bravator.sdk.protocol.SessionCallback;

public class WQAckContent extends AbstractContent {

    private byte[] token, code;

    public WQAckContent()
    {
        type=ContentType.enum_ACK.getTypeIdByte();
        delimiter = 0x3f;
        code = new byte[1];
        token = new byte[16];
        this.parts.add(code);
        this.parts.add(token);
    }

    @Override
    public AbstractContent doAction(SessionCallback session) {
        return session.onAck(this);
    }

    public final byte getCode() {
        return code[0];
    }

    public final byte[] getToken() {
        // Returns the live part array that parseRange fills.
        return this.token;
    }
}
