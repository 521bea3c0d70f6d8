package com.bravator.sdk.protocol;

import android.os.Handler;
import android.os.Message;

import com.bravator.sdk.protocol.cmd.AbstractContent;
import com.bravator.sdk.protocol.cmd.ContentType;
import com.bravator.sdk.protocol.cmd.SendMode;
import com.bravator.sdk.protocol.cmd.WQAckContent;
import com.bravator.sdk.protocol.cmd.WQCommandContent;
import com.bravator.sdk.protocol.cmd.WQEofContent;
import com.bravator.sdk.protocol.cmd.WQErrorContent;
import com.bravator.sdk.protocol.cmd.WQSendContent;
import com.bravator.sdk.protocol.cmd.WQTransferData;

import java.util.Timer;

/**
 * this is abstract class for implement Session contents. this class have
 * WQTransferData, SocketThread, transmit state, retry counter, handler and
 * timer. Each protocol implementor inherits this class. Contents are only
 * sent after AbstractSession.setHandler() was called.
 */
public abstract class AbstractSession implements SessionCallback {

    
    /**
     * application id
     */
    protected static String appId = "";
    /**
     * timer instance
     */
    public Timer timer;
    /**
     * user key string
     */
    protected static String userKey = "";
    /**
     * Created in the constructor and handed this session, so the receiving thread exists for as
     * long as the session does.
     */
    private SocketThread socketThread = null;
    /**
     * empty byte array
     */
    public static byte[] EMPTY_BYTES = new byte[0];
    /**
     * this is transfer data instance
     */
    public WQTransferData transferData;

    /**
     * enabled state
     */
    public Boolean enabled;

    /**
     * retry counter
     */
    public int retryCount;

    /**
     * finished state
     */
    public boolean finished;

    /**
     * state of in transmit
     * 
     * @return true/false of busy state
     */
    public final boolean isBusy() {
        return busy;
    }

    /**
     * handler receiving the outgoing messages
     */
    private Handler handler;

    /**
     * Set to true by startRequest and back to false by clearBusy; isBusy reads it.
     */
    private Boolean busy;

    /**
     * constructor of abstract session. do initialization of transferData,
     * socketThread, enabled, busy and finished state.
     */
    public AbstractSession() {
        super();
        enabled = new Boolean(false);
        socketThread = new SocketThread(this);
        socketThread.start();
        retryCount = 0;
        busy = false;
        transferData = new WQTransferData();
        currentAction = -1;
        timer = null;
        finished = false;
    }

    /**
     * set handler for outgoing messages
     */
    public final void setHandler(Handler h) {
        this.handler = h;
    }

    /**
     * cancel timer instance
     */
    public final void cancelTimer() {
        // Safe to call repeatedly. Nulling the field lets a caller create a fresh Timer later,
        // because a cancelled Timer cannot be reused.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * cancel busy state
     */
    public final void clearBusy() {
        synchronized (this) {
            busy = false;
        }
    }

    /**
     * called for an incoming app setting command
     * 
     * @param cmd the incoming command
     * @return response content or null
     */
    public abstract AbstractContent onAppSetting(WQCommandContent cmd);

    /**
     * @param ackContent the incoming ack
     * @return response content or null
     */
    public abstract AbstractContent onAck(WQAckContent ackContent);

    /**
     * @param cmd the incoming command
     * @return response content or null
     */
    public abstract AbstractContent onCommand(WQCommandContent cmd);

    /**
     * @return response content or null
     */
    public abstract AbstractContent onRecvReady();

    /**
     * called at end of file, session must check received data
     * verification.
     * 
     * @param cmd the incoming eof content
     * @return response content or null
     */
    public abstract AbstractContent onEof(WQEofContent cmd);

    /**
     * @param cmd the incoming error content
     * @return response content or null
     */
    public abstract AbstractContent onError(WQErrorContent cmd);

    /**
     * @param transferSend the incoming send content
     * @return response content or null
     */
    public abstract AbstractContent onSend(WQSendContent transferSend);

    /**
     * @return response content or null
     */
    public abstract AbstractContent onIdle();

    /**
     * reset the session state
     */
    public abstract void onReset();

    /**
     * current action
     */
    public int currentAction;

    /**
     * send content to the destination
     * 
     * @param content the content to send
     */
    protected final void sendAsync(AbstractContent content) {
        // The send mode travels in msg.what, so the handler can tell async, no-receive and
        // receive-ready messages apart.
        enqueue(content, SendMode.enum_SEND_ASYNC.getValue());
    }

    /**
     * send content to destination in non receive mode
     * 
     * @param content the content to send
     */
    protected final void sendNoRecv(AbstractContent content) {
        enqueue(content, SendMode.enum_SEND_NO_RECV.getValue());
    }

    /**
     * enqueue send content
     * 
     * @param content the content to send
     * @param mode Send mode for special case
     */
    private void enqueue(AbstractContent content, int mode) {
        // Nothing is sent, and no error is raised, until setHandler has supplied a handler. The
        // content is set on a separate WQTransferData, so the session's own transferData keeps its
        // current content while the outgoing message carries its counter.
        Message msg = null;
        if (handler != null) {
            WQTransferData outgoing = new WQTransferData();
            outgoing.copyFrom(transferData);
            outgoing.setContent(content);
            msg = handler.obtainMessage();
            msg.obj = serialize(outgoing);
            msg.what = mode;
            handler.sendMessage(msg);
        }
    }

    /**
     * serialize transfer data to byte array
     * 
     * @param packet the data for serialize
     * @return serialized byte array
     */
    private byte[] serialize(WQTransferData packet) {
        // Serialization is only toBytes; this method is the single place both outgoing and
        // response data pass through.
        return packet.toBytes();
    }

    /**
     * get ready for receive mode
     */
    public final void notifyRecv() {
        // The message has no payload; only what (RECV) matters to the handler.
        if (handler == null) {
            return;
        }
        Message msg = handler.obtainMessage();
        msg.obj = null;
        msg.what = SendMode.enum_RECV.getValue();
        handler.sendMessage(msg);
    }

    /**
     * handle incoming content
     * 
     * @param data byte array of incoming data
     * @return response byte array
     */
    public final byte[] handleIncoming(byte[] data) {
        // A reply whose counter differs from the current one belongs to an older request. It is
        // dropped, and finished is cleared so isReady can report true again.
        WQTransferData dataReceived = new WQTransferData(data);
        // data with another counter is ignored
        if (!transferData.sameCounter(dataReceived)) {
            finished = false;
            return null;
        }
        // Error code 33 empties the session's data text before the content's own handler runs, so
        // AdSession.checkStarted rejects requests until a new hello succeeds.
        if (dataReceived.getType() == ContentType.enum_ERROR.getTypeId()) {
            WQErrorContent errorContent = (WQErrorContent) dataReceived.getContent();
            if (errorContent.getCode() == 33) {
                clearSession();
            }
        }
        // let the received content build the response
        AbstractContent responseContent = dataReceived.getContent().doAction(this);
        if (responseContent != null) {
            // The reply reuses the received envelope with its counter, replacing only the content.
            dataReceived.setContent(responseContent);
            return serialize(dataReceived);
        }
        return null;
    }

    /**
     * do some operation on error
     */
    protected void clearSession() {
        // An empty data text marks the session as not started for AdSession.checkStarted.
        transferData.setDataText("");
    }

    /**
     * session state in finished
     */
    public final void finishRequest() {
        // This is startRequest followed by clearing finished, so isReady can become true again.
        startRequest();
        finished = false;
    }

    /**
     * session state in start
     */
    public final void startRequest() {
        // It resets the retry count, marks the session busy and cancels any pending timer as one
        // step, under the session's monitor.
        synchronized (this) {
            retryCount = 0;
            busy = true;
            cancelTimer();
        }
    }
}
