/*
 * Error frame with a 1-byte code, 2-byte length and 256-byte message, 263 bytes in all; doAction
 * logs the code and hands the message to the session's onError handler.
 */
package com.bravator.sdk.protocol.cmd;

import com.bravator.sdk.protocol.SessionCallback;

public class WQErrorContent extends AbstractContent {


    private byte[] code, length;

    private byte[] message;

    public WQErrorContent() {
        type = ContentType.enum_ERROR.getTypeIdByte();
        delimiter = 0x3f;
        code = new byte[1];
        length = new byte[2];

        message = new byte[1024 / 4];
        this.parts.add(code);
        this.parts.add(length);
        this.parts.add(message);

    }

    @Override
    public AbstractContent doAction(SessionCallback session) {
        CmdUtil.debugLog("Error code: " + code[0]);
        return session.onError(this);
    }

    public final byte getCode() {
        // Signed byte, so codes above 127 read as negative.
        return this.code[0];
    }
}
