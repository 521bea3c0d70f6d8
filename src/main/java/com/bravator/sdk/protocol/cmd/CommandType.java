package com.bravator.sdk.protocol.cmd;

/**
 * Command codes carried in the code byte of a CMD packet. Codes are distinct and in 1 to 127,
 * so getCode and getValue compare equal with a signed byte read off the wire.
 */
public enum CommandType {
    enum_CMD_CLIENT_APP_SETTING(1),
    enum_CMD_SERVER_APP_SETTING(2),
    enum_CMD_GET_AD(3),
    enum_CMD_GET_NEXT_AD(4),
    enum_CMD_GET_OFFLINE_AD(5),
    enum_CMD_AD_PROPERTIES(6),
    enum_CMD_GET_CONTENT(7),
    enum_CMD_ACK_CONTENT(8),
    enum_CMD_CUSTOM_QUERY(9),
    enum_CMD_OFFLINE_AD_COUNT(10),
    enum_CMD_USER_ACTION(11);

    private byte code;

    CommandType(int code) {
        this.code = (byte) code;
    }

    public final byte getCode() {
        return code;
    }

    public final byte getValue() {
        return code;
    }
}
