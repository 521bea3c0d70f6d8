/*
 * Holds one queued ad request (command type, text payload and request count) and builds the
 * command contents the session sends. buildCommand turns a text body into a command content,
 * buildResourceCommand wraps a resource id in a Resource/ResourceID XML element sent as a
 * get-content command, and buildRecvCommand carries the next expected chunk sequence.
 */
package com.bravator.sdk.protocol;

import com.bravator.sdk.protocol.cmd.CommandType;
import com.bravator.sdk.protocol.cmd.WQCommandContent;
import com.bravator.sdk.protocol.cmd.WQRDRCVContent;

public class AdRequest {
    public AdRequest(AdSession adSession, CommandType requestType, String payload, int retries) {
        super();
        this.payload = payload;
        this.requestType = requestType;
        this.retries = retries;
    }
    
    private CommandType requestType;
    private String payload;
    private int retries;
    /**
     * @return the requestType
     */
    public final CommandType getRequestType() {
        return requestType;
    }
    /**
     * @return the payload
     */
    public final String getPayload() {
        return payload;
    }
    /**
     * @return the retries
     */
    public final int getRetries() {
        return retries;
    }
    
    public AdRequest() {
        super();
    }
    /**
     * build command
     * 
     * @return command content with the given type and body
     */
    public static WQCommandContent buildCommand(CommandType type, String command) {
        // String.getBytes uses the platform default charset, so the body bytes of non-ASCII text
        // depend on it.
        byte[] dataBuff = command.getBytes();
        WQCommandContent result = new WQCommandContent();
        result.setCommand(type);
        result.setBody(dataBuff);
        return result;
    }
    public static WQCommandContent buildResourceCommand(String pagePackageId) {
        String AD_COMMAND_RESOURCE = "<Resource><ResourceID>" + pagePackageId + "</ResourceID>"
                + "</Resource>";

        return AdRequest.buildCommand(CommandType.enum_CMD_GET_CONTENT, AD_COMMAND_RESOURCE);
    }
    /**
     * The sequence goes in the status field; for example buildRecvCommand(1) asks the peer for the
     * first chunk of a download.
     */
    public static WQRDRCVContent buildRecvCommand(int nextReceiveSequence) {
        WQRDRCVContent recvCmd = new WQRDRCVContent();
        recvCmd.setStatus(nextReceiveSequence);
        return recvCmd;
    }
}
