/*
 * No parts, so toBytes yields a single delimiter byte and doAction returns null.
 */
package com.bravator.sdk.protocol.cmd;

public class WQUnknownContent extends AbstractContent
{
    public WQUnknownContent()
    {
        type=ContentType.enum_UNKNOW.getTypeIdByte();

        delimiter =0x3f;
    }

}
