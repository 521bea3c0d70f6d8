/*
 * Frame of a 1-byte code, 2-byte length and 64-byte payload, 71 bytes in all.
 */
package com.bravator.sdk.protocol.cmd;

import com.bravator.sdk.protocol.SessionCallback;

public class WQByeContent extends AbstractContent {

    private byte[] code, length, payload;

    public WQByeContent()
    {
        type=ContentType.enum_BYE.getTypeIdByte();
        delimiter = 0x3f;
        code = new byte[1];
        length=new byte[2];
        payload=new byte[64];
        this.parts.add(code);
        this.parts.add(length);
        this.parts.add(payload);
    }

    @Override
    public AbstractContent doAction(SessionCallback session) {
        // Returns itself without calling the session, leaving the caller to act on it.
        return this;
    }
}
