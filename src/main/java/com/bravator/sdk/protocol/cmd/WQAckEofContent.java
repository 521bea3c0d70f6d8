/*
 * Frame of a 1-byte code, 2-byte length and 4-byte value, 11 bytes in all; it keeps the base
 * doAction, which returns null.
 */
package com.bravator.sdk.protocol.cmd;

public class WQAckEofContent extends AbstractContent {

    private byte[] length, value, code;

    public WQAckEofContent()
    {
        type=ContentType.enum_ACKEOF.getTypeIdByte();
        delimiter = 0x3f;
        code = new byte[1];
        length=new byte[2];
        value=new byte[4];
        this.parts.add(code);
        this.parts.add(length);
        this.parts.add(value);
    }
}
