package com.bravator.sdk.protocol.cmd;

/**
 * Frame holding a one-byte type code, 32 bytes of text and a two-byte sequence, followed by an
 * optional nested command and a tail byte of 33.
 */
public class WQTransferData extends Command {
    private byte[] typeCode = new byte[1];
    public byte[] text = new byte[32];
    private byte[] sequence = new byte[2];
    private Command nested;

    public WQTransferData() {
        tailByte = 33;
        registerFields();
        // A new frame starts at sequence 0. The parsing constructor takes the sequence from src
        // instead.
        setSequence(0);
    }

    public WQTransferData(byte[] src) {
        tailByte = 33;
        registerFields();
        parse(src);
    }

    /**
     * Fields are added in this order: type code, text, sequence. Keep that order.
     */
    private void registerFields() {
        fields.add(typeCode);
        fields.add(text);
        fields.add(sequence);
    }

    public final String getText() {
        return ProtocolUtil.bytesToString(this.text);
    }

    /**
     * Text longer than 32 bytes is cut to 32. An empty string zeroes the whole field.
     */
    public final void setText(String txt) {
        if (txt.length() > 0) {
            ProtocolUtil.copyString(text, txt);
        } else {
            ProtocolUtil.clearBytes(text);
        }
    }

    /**
     * Only the low 16 bits are kept, so 65536 is stored as 0.
     */
    private void setSequence(int val) {
        byte[] seq = ProtocolUtil.intToBytes(val, 2);
        ProtocolUtil.copyBytes(sequence, 0, seq, 0, seq.length);
    }

    @Override
    public final int getTypeId() {
        // A zero type code defers to the nested command's id when one is set.
        if (typeCode[0] == 0 && nested != null) {
            return nested.getTypeId();
        }
        return ProtocolUtil.toUnsigned(typeCode[0]);
    }

    /**
     * Only text and sequence are copied. The type code and nested command stay as they are.
     */
    public final void copyFrom(WQTransferData other) {
        setText(ProtocolUtil.bytesToString(other.text));
        setSequence(ProtocolUtil.bytesToInt(other.sequence));
    }

    /**
     * The type code is overwritten from the nested id, so getTypeId and the serialised byte agree.
     * nested must not be null.
     */
    public final void setNested(Command nested) {
        this.nested = nested;
        typeCode[0] = (byte) nested.getTypeId();
        this.nested.setParent(this);
    }

    public final Command getNested() {
        return this.nested;
    }

    @Override
    protected final int getLength() {
        int len = super.getLength();
        if (this.nested != null) {
            len += this.nested.getLength();
        }
        return len + 1; // +1 for tail byte
    }

    @Override
    public final byte[] toBytes() {
        // Nested bytes are written starting at the header length, right after the registered
        // fields.
        int offset = super.getLength();
        byte[] result = super.toBytes();
        if (this.nested != null) {
            byte[] nestedBytes = this.nested.toBytes();
            ProtocolUtil.copyBytes(result, offset, nestedBytes, 0, nestedBytes.length);
        }
        // The tail is written last so it always ends the frame, even over nested bytes.
        result[result.length - 1] = tailByte;
        return result;
    }

    @Override
    public final int parse(byte[] src) {
        int totalLen = src.length;
        boolean valid;
        if (src.length == 0) {
            valid = false;
        } else {
            // With three registered fields this is 5.
            int firstField = fields.size() + 2;
            int lastData = src.length - 1;
            // skip trailing zero padding
            while (src[lastData] == 0 && lastData > 0) {
                lastData--;
            }
            valid = lastData == 0 ? false : verify(src, firstField, 0, lastData);
        }
        // Every failure path installs WQUnknownContent and returns 0, so getNested is never null
        // after parse.
        if (!valid) {
            setNested(new WQUnknownContent());
            return 0;
        }
        int headerParsed = super.parse(src);
        if (headerParsed == 0) {
            setNested(new WQUnknownContent());
            return 0;
        }
        // Scans back for the last byte equal to tailByte. Position 0 means no usable tail.
        int tailPos = totalLen - 1;
        while (src[tailPos] != tailByte && tailPos > 0) {
            tailPos--;
        }
        if (headerParsed >= tailPos || tailPos == 0) {
            setNested(new WQUnknownContent());
            return 0;
        }
        // Example: tail at 50 gives bodyLen 49.
        int bodyLen = tailPos - 1;
        // An unmapped code gives "", and Class.forName then throws ClassNotFoundException, which
        // falls through to unknown content.
        String className = ProtocolUtil.getClassName(this.typeCode[0]);
        try {
            Command n = (Command) Class.forName(className).newInstance();
            if (n.accepts(src, headerParsed, bodyLen) && n.parseBody(src, headerParsed, bodyLen) > 0) {
                setNested(n);
                // Success returns the whole source length, not the header length.
                return totalLen;
            }
        } catch (ClassNotFoundException | IllegalAccessException | InstantiationException e) {
            // unknown command type: handled as unknown content below
        }
        setNested(new WQUnknownContent());
        return 0;
    }

    public final boolean hasSameSequence(WQTransferData other) {
        return ProtocolUtil.bytesToInt(this.sequence) == ProtocolUtil.bytesToInt(other.sequence);
    }

    public final void incrementSequence() {
        // After 65535 the sequence wraps to 0, because setSequence keeps two bytes.
        int old = ProtocolUtil.bytesToInt(this.sequence);
        old++;
        setSequence(old);
    }
}
