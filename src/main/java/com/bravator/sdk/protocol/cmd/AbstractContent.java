/*
 * Base for the framed protocol messages. Each subclass fills parts with fixed-size byte arrays in
 * a set order. toBytes and parseRange encode or decode those arrays as a frame with a delimiter
 * first, after each part, and last. parseRange writes decoded bytes into the same arrays in place,
 * so getters in subclasses see the parsed values. validate checks a range by counting delimiters,
 * and doAction is the hook each subclass overrides to hand itself to a SessionCallback.
 */
package com.bravator.sdk.protocol.cmd;

import com.bravator.sdk.protocol.SessionCallback;

import java.math.BigInteger;
import java.util.LinkedList;
import java.util.List;

public abstract class AbstractContent {
    /**
     * Ordered byte arrays making up the frame; subclasses add them in their constructors and keep
     * their own references to read and write them.
     */
    protected List parts = new LinkedList();
    protected byte type;
    protected byte delimiter;

    AbstractContent() {}

    //dispatch how to parse the message
    public AbstractContent doAction(SessionCallback session) {
        // Subclasses that do not override this yield null.
        return null;
    }


    public byte[] toBytes() {

        // The array size comes from the overridable getLength, so subclasses that append a body
        // receive spare tail bytes after the last header delimiter for them to fill.
        byte[] bytes = new byte[this.getLength()];
        int pos = 0;
        byte[] part = null;
        int partSize = this.parts.size();
        int length = 0;

        for (int i = 0; i < partSize; i++) {
            bytes[pos++] = delimiter;
            part = (byte[]) this.parts.get(i);
            length = part.length;
            CmdUtil.copyBytes(bytes, pos, part, 0, length);
            pos += length;
        }

        // After the loop pos equals the sum of part lengths plus the part count, the last index of
        // the base layout; for parts of 1 and 16 bytes that is 19 in a 20-byte frame.
        bytes[pos] = delimiter;
        return bytes;
    }

    //parse bytes from [startIndex, endIndex], return the index after the parsed parts if success, 0 otherwise
    public int parseRange(byte[] bytes, int startIndex, int endIndex) {
        if (bytes == null) return 0;
        int lineSize = endIndex - startIndex + 1;
        // Any failure returns 0; a parse starting at index 0 cannot be confused with it because a
        // success always moves past at least one delimiter.
        if (lineSize <= 0 || endIndex >= bytes.length || startIndex < 0 || endIndex <= 0)
            return 0;

        int strIndex = startIndex;
        int partSize = this.parts.size();
        int length = 0;
        byte[] newBuffer = null;
        int i = 0;
        while (i < partSize) {
            //find the delimiter
            if (bytes[strIndex] != delimiter) return 0;
            //set the part with current range
            newBuffer = (byte[]) this.parts.get(i);
            length = newBuffer.length;
            // Part i is expected right after the delimiter at strIndex; a zero result from
            // copyBytes is taken as failure, and the current part is cleared.
            int newLength = CmdUtil.copyBytes(newBuffer, 0, bytes, strIndex + 1, length);
            if (newLength == 0) {
                //clear a partly filled part
                CmdUtil.clearBytes(newBuffer);
                return 0;
            }
            // Skips the part and its leading delimiter; for parts of 1 and 16 bytes starting at 0,
            // strIndex goes 0, 2, 19.
            strIndex += length + 1;
            i++;
        }

        // Steps over the closing delimiter without checking it, so the example above returns 20,
        // the index just past the frame.
        strIndex++;


        if (i != partSize) strIndex = 0;
        return strIndex;
    }

    public int parse(byte[] bytes) {
        return parseRange(bytes, 0, bytes.length - 1);
    }

    public int getType() {
        return CmdUtil.toUnsignedInt(this.type);
    }

    public boolean validate(byte[] bytes, int startValue, int endValue) {
        // A frame of n parts holds n + 1 delimiters.
        int count = this.parts.size() + 1;
        return this.checkFrame(bytes, count, startValue, endValue);
    }

    protected final boolean checkFrame(byte[] bytes, int count, int startValue, int endValue) {
        if (bytes == null) return false;
        int len = endValue - startValue + 1;
        //must start and end with the delimiter
        if (len < 2 || bytes[startValue] != delimiter || bytes[endValue] != delimiter)
            return false;
        // Delimiter bytes inside part data count too, so this is only a lower bound; counting
        // stops once count is reached.
        int number = 0;
        for (int i = startValue; i < startValue + len; i++) {
            if (bytes[i] == delimiter) number++;
            if (number == count) break;
        }

        return count <= number;
    }


    protected static BigInteger stringToBigInteger(String text) {
        // Uses the platform default charset; Java bytes are signed, so bytes above 127 add
        // negative values.
        byte[] bytes = text.getBytes();
        BigInteger result = BigInteger.ZERO;
        for (int i = 0; i < bytes.length; i++)
            result = result.multiply(BigInteger.valueOf(5L)).add(BigInteger.valueOf(bytes[i]));

        return result;
    }

    protected int getLength() {
        int length = 0;
        for (int i = 0; i < this.parts.size(); i++)
            length += ((byte[]) this.parts.get(i)).length;

        // One delimiter per part plus the trailing one: parts of 1 and 16 bytes give 20.
        return length + this.parts.size() + 1;
    }

    /**
     * Attached by callers through the accessors below; nothing in this class reads it.
     */
    private WQTransferData transfer;

    public final void setTransfer(WQTransferData transfer) {
        this.transfer = transfer;
    }

    public final WQTransferData getTransfer() {
        return transfer;
    }
}
