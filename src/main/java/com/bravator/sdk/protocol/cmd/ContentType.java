/*
 * Pairs each protocol content kind with its wire type id and a full class name built from
 * CmdUtil.packagePrefix. CmdUtil.getTypeName loads these pairs to turn a received type byte into a
 * class name.
 */
package com.bravator.sdk.protocol.cmd;

public enum ContentType {
    enum_HELLO(1, CmdUtil.packagePrefix + "WQHelloContent"),
    enum_ACK(254, CmdUtil.packagePrefix + "WQAckContent"),
    enum_CMD(2, CmdUtil.packagePrefix + "WQCommandContent"),
    enum_RDRCV(3, CmdUtil.packagePrefix + "WQRDRCVContent"),
    enum_RDSEND(4, CmdUtil.packagePrefix + "WQRDSendContent"),
    enum_SEND(16, CmdUtil.packagePrefix + "WQSendContent"),
    enum_RESEND(17, CmdUtil.packagePrefix + "WQResendContent"),
    enum_BYE(225, CmdUtil.packagePrefix + "WQByeContent"),
    enum_EOF(18, CmdUtil.packagePrefix + "WQEofContent"),
    enum_ACKEOF(29, CmdUtil.packagePrefix + "WQAckEofContent"),
    enum_UNKNOW(255, CmdUtil.packagePrefix + "WQUnknownContent"),
    enum_ERROR(241, CmdUtil.packagePrefix + "WQErrorContent");

    private int typeId;
    private String contentName;

    ContentType(int typeId, String contentName) {
        this.typeId = typeId;
        this.contentName = contentName;
    }

    public final int getTypeId() {
        return typeId;
    }

    /**
     * Ids above 127, such as 254 and 241, become negative bytes here. CmdUtil.getTypeName masks
     * them back to 0..255.
     */
    public final byte getTypeIdByte() {
        return (byte) typeId;
    }

    public final String getContentName() {
        return contentName;
    }
}
