/*
 * Command message whose code, length and checksum are fixed parts, followed by a variable body:
 * delimiter, code, delimiter, length, delimiter, checksum, delimiter, body, delimiter. setBody
 * fills the length and a CRC-32 checksum from the body before toBytes is called. parseRange reads
 * the header through the base class and then takes the body from what remains. doAction routes the
 * parsed command to a SessionCallback handler chosen by its code.
 */
package com.bravator.sdk.protocol.cmd;

import com.bravator.sdk.protocol.SessionCallback;

import java.io.UnsupportedEncodingException;

public class WQCommandContent extends AbstractContent {

    private byte[] code, length;

    private byte[] checksum;
    /**
     * Kept out of parts so the base parse and encode handle only the fixed header.
     */
    private byte[] body;


    public WQCommandContent()
    {
        type=ContentType.enum_CMD.getTypeIdByte();
        delimiter = 0x3f;
        code = new byte[1];
        length=new byte[2];
        checksum = new byte[4];
        this.parts.add(code);
        this.parts.add(length);
        this.parts.add(checksum);
    }

    @Override
    public AbstractContent doAction(SessionCallback session) {
        // Each of four codes maps to its own session callback; any other code returns null.
        if(code[0]==CommandType.enum_CMD_AD_PROPERTIES.getCode())
        {
            return session.onCommand(this);
        }
        else if	(code[0]==CommandType.enum_CMD_SERVER_APP_SETTING.getCode())
        {
            return session.onAppSetting(this);

        }
        else if (code[0]==CommandType.enum_CMD_ACK_CONTENT.getCode())
        {
            return session.onRecvReady();
        }
        else if (code[0]==CommandType.enum_CMD_CUSTOM_QUERY.getCode())
        {
            return session.onIdle();
        }
        else return null;
    }

    @Override
    public final int parseRange(byte[] bytes, int startIndex, int endIndex) {

        int len = endIndex - startIndex + 1;
        // The base parse returns the index of the first body byte, just past the delimiter after
        // the checksum.
        int startPos = super.parseRange(bytes, startIndex, endIndex);
        if (startPos == 0) return 0;

        // Scans back from the end of the range to the last delimiter, which closes the body.
        int pos = endIndex;
        //find the position for checksum
        while (bytes[pos] != delimiter && pos > 0) {
            pos--;
        }

        // With the frame at 0 and body abc, startPos is 11, the closing delimiter is at 14 and the
        // body is 3 bytes; an empty body needs delimiters at both 10 and 11, because a lone one at
        // 10 leaves pos below startPos.
        if (startPos > pos || pos == 0) return 0;

        int bodyLen = pos - startPos;
        body = new byte[bodyLen];
        CmdUtil.copyBytes(body, 0, bytes, startPos, bodyLen);
        // Returns the range length, not the index after the frame as the base does.
        return len;

    }

    @Override
    protected final int getLength() {
        int len = super.getLength();
        if (this.body != null) len += body.length;
        // Room for the closing delimiter after the body.
        len += 1;
        return len;
    }

    @Override
    public final byte[] toBytes() {
        int preLen = super.getLength();
        byte[] newBytes = super.toBytes();
        if (this.body != null) {
            // Base toBytes has already put the header and its trailing delimiter in indexes 0 to
            // preLen - 1, so the body starts at preLen.
            CmdUtil.copyBytes(newBytes, preLen, this.body, 0, this.body.length);
        }

        // The base encoder never writes this last byte, so the closing delimiter goes here.
        newBytes[newBytes.length - 1] = delimiter;

        return newBytes;
    }


    public final void setCommand(CommandType cmdType) {
        this.code[0] = cmdType.getCode();
    }

    private  void  encodeLength(int value)
    {
        // Writes the value into the 2-byte length part.
        byte[] src = CmdUtil.shortToBytes(value, this.length.length);
        CmdUtil.copyBytes(this.length, 0, src, 0, this.length.length);

    }

    public final void setBody(byte[] srcBody) {
        if (srcBody != null) {
            int size = srcBody.length;
            // Length and checksum come from the same bytes as the stored body copy, so the header
            // matches what toBytes sends.
            encodeLength(size);

            this.body = new byte[size];
            CmdUtil.copyBytes(this.body, 0, srcBody, 0, size);
            //check sum
            long sum = CmdUtil.crc32(srcBody);
            byte[] src = CmdUtil.intToBytes(sum);
            CmdUtil.copyBytes(this.checksum, 0, src, 0, this.checksum.length);
        }
        else {
            // A null body encodes as length 0 with a zeroed checksum, and toBytes then emits
            // nothing between the last two delimiters.
            encodeLength(0);
            this.body = null;
            CmdUtil.clearBytes(this.checksum);
        }
    }

    public final byte[] getBody() {
        return this.body;
    }


    public final String getBodyText() {
        try {
            // UTF-8 is always supported by Java, so the empty-string fallback is not reached in
            // practice.
            return new String(body, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }

    /**
     * Renames File1, File2 and so on to plain File in order, stopping at the first absent number:
     * File1 File2 File12 becomes File File File12, and File1 File3 becomes File File3.
     */
    public static String normalizeFileNames(String body) {
        int i = 1;
        String prefix = "File";
        String oldName = prefix + String.valueOf(i);

        if (body.length() > 0) {
            // indexOf is a plain substring test, so File12 alone counts as containing File1; the
            // replace then changes nothing and the loop moves on.
            while (body.indexOf(oldName) >= 0) {
                // a longer name such as File12 is not a match for File1
                body = body.replaceAll(oldName + "(?![0-9])", prefix);
                i++;
                oldName = prefix + String.valueOf(i);
            }
        }
        return body;
    }

    @Override
    public final boolean validate(byte[] bytes, int startValue, int endValue) {
        // Five delimiters: four around the header and one closing the body.
        int count = this.parts.size() + 2;
        return super.checkFrame(bytes, count, startValue, endValue);
    }

    public final int getSize() {
        int result = 0;
        try {
            // Any failure, such as a missing tag, a non-numeric value or a null body, gives 0.
            result = Integer.parseInt(CmdUtil.extractTagContent(getBodyText(), "Size"));
        } catch (Exception e) {
            result = 0;
        }

        if (result < 0) {
            result = 65000;
        }

        return result;
    }


}
