/*
 * Static helpers for the wire protocol: byte-array encodings, CRC-32 checks, content-type name
 * lookup, simple tag extraction from XML text, and file base names. intToBytes and bytesToInt use
 * two bytes, high byte first. longToBytes writes four bytes low byte first, which is the order
 * checkCrc reads CRC bytes in, so a crc32 result written by longToBytes verifies. The only shared
 * state is the content-type table, which the first getClassName call builds.
 */
package com.bravator.sdk.protocol.cmd;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.zip.CRC32;

public final class ProtocolUtil {
    static String packagePrefix = "com.bravator.sdk.protocol.cmd.";
    /**
     * Maps each ContentType id, as a decimal string, to its content name; it stays null until the
     * first getClassName call fills it.
     */
    private static Hashtable typeNames;

    public static String getClassName(byte typeCode) {
        // Bytes are signed, so the code is widened to 0 to 255 first; e.g. byte -1 looks up key
        // "255".
        int code = ProtocolUtil.toUnsigned(typeCode);
        if (typeNames == null) {
            typeNames = new Hashtable();
            ContentType[] types = ContentType.values();
            int count = types.length;
            int idx = 0;
            while (idx < count) {
                ContentType item = types[idx];
                typeNames.put(String.valueOf(item.getTypeId()), item.getContentName());
                ++idx;
            }
        }
        String name = (String) typeNames.get(String.valueOf(code));
        // An unknown code gives an empty string rather than null.
        if (name == null) {
            name = "";
        }
        return name;
    }

    public static String bytesToString(byte[] bs) {
        StringBuilder strBuilder = new StringBuilder();
        int i = 0;
        // Stops at the first zero byte or the array end, and maps each byte to the char with the
        // same unsigned value; e.g. {72, 105, 0, 65} gives "Hi".
        while (i < bs.length && bs[i] != 0) {
            strBuilder.append((char) (bs[i] & 255));
            ++i;
        }
        return strBuilder.toString();
    }

    public static int toUnsigned(byte textByte) {
        return textByte & 255;
    }

    public static int copyBytes(byte[] dest, int destPos, byte[] src, int srcPos, int length) {
        // A null array, a non-positive length, a negative start, or a range past either array's
        // end copies nothing and returns 0; otherwise the result is length.
        if (dest == null || src == null || length <= 0 || destPos < 0 || srcPos < 0) {
            return 0;
        }
        int destLength = dest.length;
        int srcLength = src.length;
        if (destLength < destPos + length || srcLength < srcPos + length) {
            return 0;
        }
        int n = 0;
        while (n < length) {
            dest[destPos + n] = src[srcPos + n];
            ++n;
        }
        return n;
    }

    public static void clearBytes(byte[] dest) {
        if (dest == null || dest.length == 0) {
            return;
        }
        int i = 0;
        while (i < dest.length) {
            dest[i] = 0;
            ++i;
        }
    }

    public static int copyString(byte[] dest, String src) {
        if (dest == null || src == null) {
            return 0;
        }
        // Uses the platform default charset and copies at most dest.length bytes from index 0,
        // with no terminator; e.g. "abc" into a 2-byte array copies "ab" and returns 2.
        byte[] srcBytes = src.getBytes();
        int maxLength = dest.length > srcBytes.length ? srcBytes.length : dest.length;
        return ProtocolUtil.copyBytes(dest, 0, srcBytes, 0, maxLength);
    }

    public static byte[] intToBytes(int value, int lengthLimit) {
        // Gives two bytes, high byte first, taken from the low 16 bits of value; e.g. 300 gives
        // {1, 44}.
        byte[] result = new byte[2];
        int i = 0;
        while (i < 2) {
            result[1 - i] = (byte) (value >> i * 8);
            ++i;
        }
        return result;
    }

    public static int bytesToInt(byte[] bytes) {
        if (bytes.length == 0) {
            return 0;
        }
        int result = 0;
        // Only the last two bytes count, read high byte first as unsigned, so {1, 44} and {9, 1,
        // 44} both give 300.
        int len = bytes.length > 2 ? 2 : bytes.length;
        int i = 0;
        while (i < len) {
            result += (bytes[bytes.length - 1 - i] & 255) << i * 8;
            ++i;
        }
        return result;
    }

    public static byte[] longToBytes(long value) {
        byte[] result = new byte[4];
        int i = 0;
        while (i < 4) {
            // Low byte first; e.g. 0x12345678 gives {0x78, 0x56, 0x34, 0x12}, and bits above 32
            // are dropped.
            result[i] = (byte) ((value >> i * 8 & 255L));
            ++i;
        }
        return result;
    }

    public static boolean checkCrc(byte[] data, byte[] crcBytes) {
        return ProtocolUtil.checkCrc(data, 0, data.length, crcBytes);
    }

    public static boolean checkCrc(byte[] data, int offset, int length, byte[] crcBytes) {
        long expected = 0;
        // Reads at most four CRC bytes, low byte first, into a non-negative long, which matches
        // the unsigned 32-bit value that CRC32.getValue returns.
        int crcLen = crcBytes.length > 4 ? 4 : crcBytes.length;
        int i = 0;
        while (i < crcLen) {
            expected = expected + ((long) (crcBytes[i] & 255) << i * 8);
            ++i;
        }
        long actual = ProtocolUtil.computeCrc32(data, offset, length);
        return expected == actual;
    }

    public static long crc32(byte[] data) {
        return ProtocolUtil.computeCrc32(data, 0, data.length);
    }

    private static long computeCrc32(byte[] data, int offset, int length) {
        CRC32 crc32 = new CRC32();
        crc32.update(data, offset, length);
        return crc32.getValue();
    }

    public static void ignore(String note) {
    }

    public static void doNothing() {
    }

    public static void logException(Exception error) {
        error.printStackTrace();
    }

    public static boolean isAllZero(byte[] data) {
        int i = 0;
        // An empty array counts as all zero.
        while (i < data.length) {
            if (data[i] != 0) {
                return false;
            }
            ++i;
        }
        return true;
    }

    public static String extractXmlValue(String xml, String tag) {
        // Tags are found in a lowercased copy, so matching ignores case, but the value is cut from
        // the original text and keeps its case. Only the first open tag and the first close tag
        // count, and a tag with attributes does not match.
        String lowerXml = xml.toLowerCase();
        tag = tag.toLowerCase();
        String openTag = new StringBuilder("<").append(tag).append(">").toString();
        String closeTag = "</" + tag + ">";
        String value = "";
        int openLen = openTag.length();
        int start = lowerXml.indexOf(openTag);
        int end = lowerXml.indexOf(closeTag);
        if (start >= 0 && start < lowerXml.length() && end > start) {
            value = xml.substring(start + openLen, end);
        }
        // A value that starts with a CDATA opener, in any case, is cut to the text before the
        // first "]]"; e.g. "<Name><![CDATA[Bob]]></Name>" with tag "name" gives "Bob".
        String cdataStart = "<![CDATA[".toLowerCase();
        String cdataEnd = "]]";
        String lowerValue = value.toLowerCase();
        if (lowerValue.startsWith(cdataStart)) {
            int cdataLen = cdataStart.length();
            int endIdx = lowerValue.indexOf(cdataEnd);
            if (endIdx > cdataLen) {
                value = value.substring(cdataLen, endIdx);
            }
        }
        return value;
    }

    public static List extractXmlValues(String xml, String tag) {
        ArrayList items = new ArrayList();
        // The whole text is lowercased here, so returned values are lowercase, and CDATA is not
        // stripped.
        xml = xml.toLowerCase();
        tag = tag.toLowerCase();
        String openTag = new StringBuilder("<").append(tag).append(">").toString();
        String closeTag = "</" + tag + ">";
        int openLen = openTag.length();
        int start = xml.indexOf(openTag);
        while (start >= 0) {
            // Each close tag is searched from its open tag, and the next open search starts after
            // that close; e.g. "<a>X</a><a>y</a>" with tag "A" gives ["x", "y"].
            int end = xml.indexOf(closeTag, start);
            String value = null;
            if (start >= 0 && start < xml.length() && end > start) {
                value = xml.substring(start + openLen, end);
            }
            if (value == null) {
                return items;
            }
            items.add(value);
            start = xml.indexOf(openTag, end + closeTag.length());
        }
        return items;
    }

    public static String getFileBaseName(String fileName) {
        String baseName = "";
        // A backslash separator takes priority; the forward slash is used only when no backslash
        // appears.
        int dirEnd = fileName.lastIndexOf("\\");
        if (dirEnd < 0) {
            dirEnd = fileName.lastIndexOf("/");
        }
        int extStart = dirEnd < 0 ? 0 : dirEnd + 1;
        // Cuts at the last dot; e.g. "C:\ads\logo.png" gives "logo", "logo" gives "logo", and
        // ".png" gives an empty string.
        int extEnd = fileName.lastIndexOf(".");
        if (extEnd < 0) {
            extEnd = fileName.length();
        }
        if (extEnd > 0 && extEnd > extStart) {
            baseName = fileName.substring(extStart, extEnd);
        }
        return baseName;
    }
}
