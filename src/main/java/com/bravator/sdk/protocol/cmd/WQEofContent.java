package com.bravator.sdk.protocol.cmd;

import com.bravator.sdk.protocol.SessionCallback;
import com.bravator.sdk.protocol.ad.AdContent;
import com.bravator.sdk.protocol.ad.AdData;

public class WQEofContent extends AbstractContent {

    private byte[] code, length;
    private byte[] checksum;

    public WQEofContent() {
        type = ContentType.enum_EOF.getTypeIdByte();
        delimiter = 0x3f;
        code = new byte[1];
        length = new byte[2];
        checksum = new byte[4];
        this.parts.add(code);
        this.parts.add(length);
        this.parts.add(checksum);
    }

    @Override
    public AbstractContent doAction(SessionCallback session) {
        return session.onEof(this);
    }

    public final boolean verify(AdData data) {
        return verify(data.getCurrentChunk(), data.getWritePos());
    }

    public final boolean verify(AdContent data) {
        return verify(data.getCurrentChunk(), data.getOffset());
    }

    private boolean verify(byte[] value, int writePos)
    {

        // An empty checksum is not verified
        if (CmdUtil.allBytesZero(checksum)) {
            return true;
        }

        //there is no data being sent (has checksum but no data), which is valid
        if (value.length == 0) {
            return true;
        }

        //nothing written yet, so there is nothing to verify
        if (writePos == 0) {
            return true;
        }

        if (CmdUtil.checksumMatchesRange(value, 0, writePos, checksum)) {
            return true;
        } else {
            return false;
        }
    }
}
