package com.bravator.sdk.protocol;

import com.bravator.sdk.protocol.cmd.AbstractContent;
import com.bravator.sdk.protocol.cmd.WQAckContent;
import com.bravator.sdk.protocol.cmd.WQCommandContent;
import com.bravator.sdk.protocol.cmd.WQEofContent;
import com.bravator.sdk.protocol.cmd.WQErrorContent;
import com.bravator.sdk.protocol.cmd.WQSendContent;

/**
 * The callbacks an incoming content dispatches to in doAction, each returning the response
 * content or null. AbstractSession and ProtocolBaseHandler implement them.
 */
public interface SessionCallback {
    AbstractContent onAppSetting(WQCommandContent cmd);

    AbstractContent onAck(WQAckContent ackContent);

    AbstractContent onCommand(WQCommandContent cmd);

    AbstractContent onRecvReady();

    AbstractContent onEof(WQEofContent cmd);

    AbstractContent onError(WQErrorContent cmd);

    AbstractContent onSend(WQSendContent transferSend);

    AbstractContent onIdle();
}
