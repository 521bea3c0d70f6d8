/*
 * Single-byte frame of three bytes with its delimiters; doAction returns the object itself, and
 * the byte is only set by parseRange.
 */
package com.bravator.sdk.protocol.cmd;

import com.bravator.sdk.protocol.SessionCallback;

public class WQRDSendContent extends AbstractContent {

    private byte[] value;

    public WQRDSendContent()
    {
        type=ContentType.enum_RDSEND.getTypeIdByte();
        delimiter = 0x3f;

        value = new byte[1];
        this.parts.add(value);
    }

    @Override
    public AbstractContent doAction(SessionCallback session) {
        return this;
    }
}
