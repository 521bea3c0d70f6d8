/*
 * Incoming data message with the same layout as the command message: fixed code, length and
 * checksum parts, then a variable body and a closing delimiter. parseRange fills the header parts
 * and copies the body out. doAction hands the message to the session's onSend handler, and
 * checksumMatches compares the body with the received checksum.
 */
package com.bravator.sdk.protocol.cmd;

import com.bravator.sdk.protocol.SessionCallback;

public class WQSendContent extends AbstractContent {

    private byte[] code, length;

    private byte[] checksum;
    private byte[] body;

    public WQSendContent()
    {
        type=ContentType.enum_SEND.getTypeIdByte();
        delimiter = 0x3f;
        code = new byte[1];
        this.parts.add(code);

        length=new byte[2];
        this.parts.add(length);

        checksum = new byte[4];
        this.parts.add(checksum);
    }


    public AbstractContent doAction(SessionCallback session) {
        return session.onSend(this);
    }

    @Override
    public final int parseRange(byte[] bytes, int startIndex, int endIndex) {


        int lineSize = endIndex - startIndex + 1;
        // Index of the first body byte, just past the delimiter after the checksum.
        int realStart = super.parseRange(bytes, startIndex, endIndex);
        if (realStart == 0) return 0;

        int realEnd = endIndex;

        //find the position for checksum
        while (bytes[realEnd] != delimiter && realEnd > 0) {
            realEnd--;
        }

        // Unlike the command message, an empty body fails here, since the start then equals the
        // closing delimiter's index.
        if (realStart >= realEnd || realEnd == 0) return 0;

        int bodyLen = realEnd - realStart;
        this.body = new byte[bodyLen];
        CmdUtil.copyBytes(this.body, 0, bytes, realStart, bodyLen);
        // Range length, not the end index the base returns.
        return lineSize;
    }

    @Override
    protected final int getLength() {
        int len = super.getLength();
        if (this.body != null) len += body.length;
        len += 1;
        return len;
    }

    @Override
    public final byte[] toBytes() {
        int superLen = super.getLength();
        byte[] newBytes = super.toBytes();
        if (this.body != null) {
            CmdUtil.copyBytes(newBytes, superLen, this.body, 0, this.body.length);
        }
        // The base encoder never writes this last byte, so the closing delimiter goes here.
        newBytes[newBytes.length - 1] = delimiter;
        return newBytes;
    }


    public final int getCode() {
        // Signed byte widened to int, so codes above 127 come back negative.
        return code[0];
    }

    public final boolean checksumMatches() {
        // An empty checksum is not verified
        if (!CmdUtil.allBytesZero(checksum)) {
            if (!CmdUtil.checksumMatches(body, checksum)) {
                return false;
            }
        }

        return true;
    }

    public final byte[] getBody() {
        return this.body;
    }

    @Override
    public final boolean validate(byte[] bytes, int startValue, int endValue) {
        // Five delimiters: four around the header and one closing the body.
        int count = this.parts.size() + 2;
        return super.checkFrame(bytes, count, startValue, endValue);
    }
}
