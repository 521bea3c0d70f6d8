/*
 * Static helpers for the command protocol: mapping a type byte to a content class name, moving
 * data between bytes, strings and integers, checking CRC32 sums, and pulling tag contents out of
 * markup text. The name table is filled from ContentType on the first getTypeName call and reused
 * by every later call. The byte orders differ: shortToBytes and bytesToShort are big-endian, while
 * intToBytes and the checksum decoding are little-endian. So the four bytes of
 * intToBytes(crc32(data)) pass checksumMatches for the same data.
 */
package com.bravator.sdk.protocol.cmd;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.zip.CRC32;

public final class CmdUtil {
    /**
     * ContentType prepends this to each simple class name.
     */
    static String packagePrefix = "com.bravator.sdk.protocol.cmd.";

    /**
     * Keys are the decimal strings of the type ids; values are the full class names from
     * ContentType.
     */
    private static Hashtable typeNameMap;

    public static String getTypeName(byte typeByte) {
        // Masking gives 0..255, so (byte) 254 looks up "254" rather than "-2" and finds the ACK
        // entry.
        int typeId = typeByte & 255;
        if (typeNameMap == null) {
            typeNameMap = new Hashtable();

            ContentType[] types;
            int count = (types = ContentType.values()).length;

            for (int index = 0; index < count; index++) {
                ContentType type = types[index];
                typeNameMap.put(String.valueOf(type.getTypeId()), type.getContentName());
            }
        }

        String name;
        // An id with no entry yields an empty string, never null.
        if ((name = (String) typeNameMap.get(String.valueOf(typeId))) == null) {
            name = "";
        }

        return name;
    }

    public static String bytesToString(byte[] bytes) {
        StringBuilder builder = new StringBuilder();

        // Reads up to the first zero byte as a NUL-terminated buffer. Each byte becomes the char
        // with the same 0..255 value, with no charset decoding.
        for (int index = 0; index < bytes.length && bytes[index] != 0; index++) {
            builder.append((char) (bytes[index] & 255));
        }

        return builder.toString();
    }

    public static int toUnsignedInt(byte value) {
        return value & 255;
    }

    public static int copyBytes(byte[] dest, int destOffset, byte[] src, int srcOffset, int count) {
        // Null arrays, a count of zero or less, or a negative offset copy nothing and return 0.
        if (dest == null || src == null || count <= 0 || destOffset < 0 || srcOffset < 0) {
            return 0;
        }

        int destLength = dest.length;
        int srcLength = src.length;
        // The whole range must fit in both arrays, or nothing is copied. E.g. dest length 4,
        // destOffset 2 and count 3 returns 0.
        if (destLength >= destOffset + count && srcLength >= srcOffset + count) {
            int copied;
            for (copied = 0; copied < count; copied++) {
                dest[destOffset + copied] = src[srcOffset + copied];
            }

            return copied;
        }

        return 0;
    }

    public static void clearBytes(byte[] bytes) {
        if (bytes != null && bytes.length != 0) {
            for (int index = 0; index < bytes.length; index++) {
                bytes[index] = 0;
            }

        }
    }

    public static int copyStringBytes(byte[] dest, String text) {
        if (dest != null && text != null) {
            byte[] textBytes = text.getBytes();
            // The text's bytes in the platform default charset are copied to the start of dest,
            // cut to dest.length. Dest bytes past them keep their old values.
            return copyBytes(dest, 0, textBytes, 0, dest.length > textBytes.length ? textBytes.length : dest.length);
        }
        return 0;
    }

    // Big-endian encoding of the low 16 bits; the second argument is not used.
    public static byte[] shortToBytes(int value, int unused) {
        byte[] bytes = new byte[2];
        for (int index = 0; index < 2; index++) {
            // Index 0 puts bits 0..7 in bytes[1] and index 1 puts bits 8..15 in bytes[0], e.g.
            // 0x1234 gives {0x12, 0x34}.
            bytes[1 - index] = (byte) (value >> (index << 3));
        }

        return bytes;
    }

    public static int bytesToShort(byte[] bytes) {
        if (bytes.length == 0) {
            return 0;
        }

        int value = 0;
        // Only the last two bytes count, the last being the low byte. So {0x12, 0x34} and {0x01,
        // 0x12, 0x34} both give 0x1234, always in 0..65535.
        int count = bytes.length > 2 ? 2 : bytes.length;

        for (int index = 0; index < count; index++)
            value += (bytes[bytes.length - 1 - index] & 255) << (index << 3);

        return value;
    }

    // Little-endian encoding of the low 32 bits.
    public static byte[] intToBytes(long value) {
        byte[] bytes = new byte[4];

        for (int index = 0; index < 4; index++) {
            // bytes[0] gets the low byte, e.g. 0x12345678 gives {0x78, 0x56, 0x34, 0x12}. Bits
            // above 32 are dropped.
            bytes[index] = (byte) ((int) (value >> (index << 3) & 255L));
        }

        return bytes;
    }

    public static boolean checksumMatches(byte[] data, byte[] checksum) {
        return checksumMatchesRange(data, 0, data.length, checksum);
    }

    public static boolean checksumMatchesRange(byte[] data, int offset, int length, byte[] checksum) {
        long expected = 0L;
        // At most four checksum bytes are read, the first as the lowest. A shorter array decodes
        // to a smaller value, so it can match only a CRC that fits in it.
        int count = checksum.length > 4 ? 4 : checksum.length;

        for (int index = 0; index < count; index++) {
            expected += (long) (checksum[index] & 255) << (index << 3);
        }

        if (expected == crc32Range(data, offset, length)) {
            return true;
        }

        return false;
    }

    public static long crc32(byte[] data) {
        return crc32Range(data, 0, data.length);
    }

    private static long crc32Range(byte[] data, int offset, int length) {
        CRC32 crc = new CRC32();

        crc.update(data, offset, length);

        return crc.getValue();
    }

    /**
     * True for an empty array, and when every byte is zero.
     */
    public static boolean allBytesZero(byte[] bytes) {
        for (int index = 0; index < bytes.length; index++) {
            if (bytes[index] != 0) {
                return false;
            }
        }

        return true;
    }

    public static String extractTagContent(String text, String tag) {
        // Tags are found case-insensitively through lowercase copies, but the content is cut from
        // the original text, so its case is kept.
        String lowerText = text.toLowerCase();
        tag = tag.toLowerCase();
        String openTag = "<" + tag + ">";
        String closeTag = "</" + tag + ">";
        String content = "";
        int start = lowerText.indexOf(openTag);
        // Only the first opening tag and the first closing tag are used. If either is missing, or
        // the close comes before the open, the content stays empty.
        int end = lowerText.indexOf(closeTag);

        if (start >= 0 && start < lowerText.length() && end > start) {
            content = text.substring(start + openTag.length(), end);
        }

        String lowerContent = content.toLowerCase();
        String cdataStart = "<![cdata[";
        String cdataEnd = "]]";
        // A leading CDATA wrapper is stripped up to the first "]]". E.g. "<b><![CDATA[x]]></b>"
        // with tag "b" gives "x".
        if (lowerContent.startsWith(cdataStart)) {
            start = cdataStart.length();
            if ((end = lowerContent.indexOf(cdataEnd)) > start) {
                content = content.substring(start, end);
            }
        }

        return content;
    }

    /**
     * Differs from extractTagContent in two ways: it does no CDATA stripping, and it returns
     * lowercased contents. Each search restarts past the previous closing tag, so matches never
     * overlap.
     */
    public static List extractAllTagContents(String text, String tag) {
        ArrayList contents = new ArrayList();
        String lowerText = text.toLowerCase();
        tag = tag.toLowerCase();
        String openTag = "<" + tag + ">";
        String closeTag = "</" + tag + ">";
        int start = lowerText.indexOf(openTag);

        while (start >= 0) {
            int end = lowerText.indexOf(closeTag, start);
            if (start < 0 || start >= lowerText.length() || end <= start) {
                break;
            }

            contents.add(lowerText.substring(start + openTag.length(), end));
            start = lowerText.indexOf(openTag, end + closeTag.length());
        }

        return contents;
    }

    /**
     * Takes the text after the last backslash, or after the last slash if there is no backslash,
     * up to the last dot. E.g. "dir/ad.png" gives "ad". A dot before the name start, as in
     * "a.b/c", gives "".
     */
    public static String fileBaseName(String path) {
        String baseName = "";
        int nameStart;
        if ((nameStart = path.lastIndexOf("\\")) < 0) {
            nameStart = path.lastIndexOf("/");
        }

        if (nameStart < 0) {
            nameStart = 0;
        } else {
            nameStart++;
        }

        int nameEnd;
        if ((nameEnd = path.lastIndexOf(".")) < 0) {
            nameEnd = path.length();
        }

        if (nameEnd > 0 && nameEnd > nameStart) {
            baseName = path.substring(nameStart, nameEnd);
        }

        return baseName;
    }

    /**
     * Empty body, so a call costs only the evaluation of its argument. noOp and noOpStub below are
     * likewise empty.
     */
    public static void debugLog(String message) {
    }

    public static void noOp() {
    }

    public static void noOpStub() {
    }

    public static void dumpBytes(byte[] bytes) {
        String text = "Byte Array:";
        for (int index = 0; index < bytes.length; index++) {
            text = text + " " + bytes[index];
        }
    }

    /**
     * Prints the stack trace to standard error and does not rethrow.
     */
    public static void logException(Exception exception) {
        exception.printStackTrace();
    }
}
