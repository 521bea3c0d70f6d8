/*
 * Transfer frame that wraps one nested content. Its parts are a one-byte type code, a 32-byte
 * session data field and a two-byte counter, registered in that order, followed by the nested
 * content and a closing delimiter. parse checks the frame and reads the parts, then instantiates
 * the content class named for the code byte, which parses the bytes between the parts and the last
 * delimiter. Any failure installs a WQUnknownContent and returns 0. setContent keeps the code byte
 * and the content's back-reference in step.
 */
package com.bravator.sdk.protocol.cmd;

public class WQTransferData extends AbstractContent {
    /**
     * Assigned only in the constructors, so the array's identity stays fixed for callers that lock
     * and wait on it.
     */
    public byte[] data;
    private byte[] counter, code;
    private AbstractContent content;

    public WQTransferData() {
        delimiter = 0x21;
        code = new byte[1];

        data = new byte[32];
        counter = new byte[2];

        registerParts();
        setCounter(0);
    }

    public WQTransferData(byte[] value)
    {
        delimiter = 0x21;
        code = new byte[1];

        data = new byte[32];
        counter = new byte[2];

        registerParts();
        parse(value);
    }

    private void registerParts() {
        this.parts.add(code);
        this.parts.add(data);
        this.parts.add(counter);
    }

    public final String getDataText() {
        return CmdUtil.bytesToString(data);
    }

    public final void setDataText(String value) {
        // A null value throws NullPointerException.
        if (value.length() > 0) CmdUtil.copyStringBytes(data, value);
        else {
            CmdUtil.clearBytes(data);
        }
    }

    /**
     * Text longer than 32 bytes is cut to 32. An empty string zeroes the whole field.
     */
    public final void setText(String txt) {
        setDataText(txt);
    }

    /**
     * Encodes value into counter.length bytes (two) and writes them into the existing counter
     * array.
     */
    private void setCounter(int value) {
        byte[] src = CmdUtil.shortToBytes(value, this.counter.length);
        CmdUtil.copyBytes(this.counter, 0, src, 0, src.length);
    }

    @Override
    public final int getType() {
        // A zero code byte with nested content present defers to that content's type. Otherwise
        // the code byte is read unsigned.
        if (this.code[0] == 0 && this.content != null)
            return this.content.getType();
        else
            return CmdUtil.toUnsignedInt(this.code[0]);
    }

    /**
     * Copies only the data text and the counter, leaving the code and nested content unchanged.
     */
    public final void copyFrom(WQTransferData anotherData) {

        this.setDataText(CmdUtil.bytesToString(anotherData.data));
        this.setCounter(CmdUtil.bytesToShort(anotherData.counter));
    }

    @Override
    protected final int getLength() {
        // The length is the parts, plus the nested content, plus one byte for the delimiter that
        // toBytes writes last.
        int len = super.getLength();
        if (this.content != null) len += content.getLength();

        len += 1;

        return len;
    }

    public final void setContent(AbstractContent newContent) {
        this.content = newContent;
        this.code[0] = (byte) this.content.getType();
        this.content.setTransfer(this);
    }

    @Override
    public final int parse(byte[] bytes) {
        int len = bytes.length;


        //check the frame first
        if (len == 0) {
            setContent(new WQUnknownContent());
            return 0;
        }

        int startIndex = 0;
        int endIndex = len - 1;

        // With three registered parts, checkFrame is asked for a count of 5.
        int count = this.parts.size() + 2;

        //skip trailing zero bytes
        int i = endIndex;
        while (bytes[i] == 0 && i > 0) {
            i--;
        }

        endIndex = i;

        // A buffer that is zero everywhere after index 0, such as a freshly cleared receive
        // buffer, holds no frame.
        if (endIndex == 0) {
            setContent(new WQUnknownContent());
            return 0;
        }

        boolean result = checkFrame(bytes, count, startIndex, endIndex);


        if (!result) {
            setContent(new WQUnknownContent());
            return 0;
        }

        // The base parse fills code, data and counter and returns where the nested content starts;
        // 0 means it failed.
        int startPos = super.parse(bytes);
        if (startPos == 0) {
            setContent(new WQUnknownContent());
            return 0;
        }
        int realEnd = len - 1;
        //find the last delimiter
        while (bytes[realEnd] != delimiter && realEnd > 0) {
            realEnd--;
        }

        // The nested content must lie strictly between the end of the parts and the last
        // delimiter.
        if (startPos >= realEnd || realEnd == 0) {
            setContent(new WQUnknownContent());
            return 0;
        }
        int contentEnd = realEnd - 1;
        // The code byte picks the class to instantiate reflectively. An unknown name, or a class
        // that cannot be created, falls through to WQUnknownContent.
        String typeName = CmdUtil.getTypeName(this.code[0]);

        try {
            Class<?> contentClass = Class.forName(typeName);
            AbstractContent abstractContent = (AbstractContent) contentClass.newInstance();
            if (abstractContent.validate(bytes, startPos, contentEnd)) {
                int newLen = abstractContent.parseRange(bytes, startPos, contentEnd);
                if (newLen > 0) {
                    setContent(abstractContent);
                    // On success, the whole buffer, trailing zeros included, is reported as
                    // consumed.
                    return bytes.length;
                }
            }
        } catch (ClassNotFoundException e) {

        } catch (IllegalAccessException e) {

        } catch (InstantiationException e) {

        }

        setContent(new WQUnknownContent());
        return 0;
    }

    @Override
    public final byte[] toBytes() {
        int superLen = super.getLength();
        // The array from super.toBytes must have room for the nested bytes after the parts and for
        // the final delimiter byte.
        byte[] newBytes = super.toBytes();
        if (this.content != null) {
            byte[] contentBytes = this.content.toBytes();
            CmdUtil.copyBytes(newBytes, superLen, contentBytes, 0, contentBytes.length);
        }
        newBytes[newBytes.length - 1] = delimiter;
        return newBytes;
    }

    public final AbstractContent getContent() {
        return content;
    }

    /**
     * The type code is overwritten from the nested id, so getType and the serialised byte agree.
     * nested must not be null.
     */
    public final void setNested(AbstractContent nested) {
        setContent(nested);
    }

    public final AbstractContent getNested() {
        return this.content;
    }

    public final boolean hasSameSequence(WQTransferData other) {
        return sameCounter(other);
    }


    public final boolean sameCounter(WQTransferData anotherData) {
        // Compares the decoded counter values, not the array references.
        return CmdUtil.bytesToShort(counter) == CmdUtil.bytesToShort(anotherData.counter);
    }

    public final void incrementCounter() {
        // For example, counter 5 becomes 6 and is encoded back into the two counter bytes.
        int c = CmdUtil.bytesToShort(this.counter);
        c++;
        setCounter(c);
    }

}
