/*
 * Single-byte frame of three bytes with its delimiters; doAction stays the base one, returning
 * null.
 */
package com.bravator.sdk.protocol.cmd;

public class WQResendContent extends AbstractContent {

    private byte[] value;

    public WQResendContent()
    {
        type=ContentType.enum_RESEND.getTypeIdByte();

        delimiter = 0x3f;
        value = new byte[1];
        this.parts.add(value);
    }
}
