/*
 * Single-byte status frame, three bytes with its delimiters; setStatus sets the byte and doAction
 * returns the object itself without calling the session.
 */
package com.bravator.sdk.protocol.cmd;

import com.bravator.sdk.protocol.SessionCallback;

public class WQRDRCVContent extends AbstractContent {

    private byte[] value;

    public WQRDRCVContent()
    {
        type=ContentType.enum_RDRCV.getTypeIdByte();
        delimiter = 0x3f;

        value = new byte[1];
        this.parts.add(value);
    }

    @Override
    public AbstractContent doAction(SessionCallback session) {
        return this;
    }

    public final void setStatus(int status) {
        // Keeps only the low 8 bits.
        this.value[0] = (byte) status;
    }

}
