/*
 * Greeting frame of a 2-byte version, 32-byte publisher ID and 32-byte hash, 70 bytes in all;
 * setPublisherId fills the ID and derives the hash from it.
 */
package com.bravator.sdk.protocol.cmd;

import java.math.BigInteger;

public class WQHelloContent extends AbstractContent {
    private byte[] version;
    private byte[] publisherId;
    private byte[] hash;

    public WQHelloContent() {
        type = ContentType.enum_HELLO.getTypeIdByte();
        delimiter = 0x3f;

        version = new byte[2];

        publisherId = new byte[32];
        hash = new byte[32];

        this.parts.add(version);
        this.parts.add(publisherId);
        this.parts.add(hash);
    }

    public final void setVersion(int major, int minor) {
        // Only the low 8 bits of each number are kept.
        version[0] = (byte) major;
        version[1] = (byte) minor;
    }

    public final void setPublisherId(String id) {
        try {
            // Counts characters, not encoded bytes.
            if (id.length() > publisherId.length)
                throw new Exception("The length of Publisher ID must be less than " + publisherId.length);

            CmdUtil.clearBytes(publisherId);
            CmdUtil.copyStringBytes(publisherId, id);
            BigInteger idHash = stringToBigInteger(id);
            CmdUtil.clearBytes(this.hash);
            // The hash is the base-5 value of the ID bytes written as hex text: ab gives 583,
            // stored as 247.
            CmdUtil.copyStringBytes(hash, idHash.toString(16));
        } catch (Throwable thrown) {
            // Surfaces the checked Exception above to callers without a throws clause.
            throw rethrow(thrown);
        }

    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site and the cast is erased, so the
        // original throwable propagates unchanged.
        throw (T) thrown;
    }
}
