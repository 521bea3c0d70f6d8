/*
 * Wraps outgoing protocol contents in a copy of the shared transfer header and posts them as bytes
 * to an Android Handler, with the message's what field carrying the send mode. Incoming bytes go
 * through processData. It drops packets whose sequence differs from the stored transfer, hands the
 * nested content this handler via doAction, and wraps any returned content into a reply packet.
 * The constructor starts an AdUdpThread bound to this instance. reset and resume lock on this
 * while changing idle and the retry state.
 */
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

import java.io.IOException;
import java.util.Timer;

/**
 * Base for protocol handlers: wraps commands into transfer packets, posts them
 * to a {@link Handler} and dispatches incoming packets to the abstract callbacks.
 */
public abstract class ProtocolBaseHandler implements SessionCallback {

	public int lastCommand;
	public WQTransferData transferData;
	public Timer timer;
	public static byte[] emptyBytes = new byte[0];
	public int retryCount;

	private Boolean idle;
	private Handler handler;

	public Boolean enabled = new Boolean(false);
	public boolean finished;

	public final boolean isIdle() {
		return idle;
	}

	public final void setHandler(Handler handler) {
		this.handler = handler;
	}

	public abstract void onClose();

	/**
	 * A cancelled Timer cannot schedule again, so the reference is nulled; a repeat call is then a
	 * no-op and callers must create a new Timer.
	 */
	public final void cancelTimer() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	public final void resume() {
		synchronized (this) {
			idle = false;
		}
	}

	protected final void sendAsync(AbstractContent cmd) {
		send(cmd, SendMode.enum_SEND_ASYNC.getValue());
	}

	protected final void sendNoReply(AbstractContent cmd) {
		send(cmd, SendMode.enum_SEND_NO_RECV.getValue());
	}

	/**
	 * Copies the stored header so that setNested leaves the shared transferData untouched. Nothing
	 * is posted while no handler is set.
	 */
	private void send(AbstractContent cmd, int type) {
		if (handler != null) {
			WQTransferData transferData_ = new WQTransferData();
			transferData_.copyFrom(transferData);
			transferData_.setNested(cmd);

			Message reqMsg = handler.obtainMessage();
			reqMsg.obj = transferData_.toBytes();

			reqMsg.what = type;
			handler.sendMessage(reqMsg);
		}
	}

	/**
	 * Unlike send, this does not check handler for null, so setHandler must be called first. A
	 * null obj with the receive mode asks the handler side to read rather than write.
	 */
	public final void requestReceive() {
		Message reqMsg = handler.obtainMessage();
		reqMsg.obj = null;
		reqMsg.what = SendMode.enum_RECV.getValue();
		handler.sendMessage(reqMsg);
	}

	public ProtocolBaseHandler() throws IOException {
		AdUdpThread udpThread = new AdUdpThread(this);
		udpThread.start();

		retryCount = 0;
		idle = false;
		transferData = new WQTransferData();
		lastCommand = -1;
		timer = null;
		finished = false;
	}

	public abstract AbstractContent onSend(WQSendContent sendContent);

	public abstract AbstractContent onError(WQErrorContent errorContent);

	public abstract AbstractContent onEof(WQEofContent eofContent);

	public abstract AbstractContent onAck(WQAckContent ackContent);

	public abstract AbstractContent onCommand(WQCommandContent commandContent);

	public abstract AbstractContent onAppSetting(WQCommandContent commandContent);

	public abstract AbstractContent onRecvReady();

	public abstract AbstractContent onIdle();

	/**
	 * Returns the reply bytes, or null when nothing should go back.
	 */
	public final byte[] processData(byte[] data) {
		WQTransferData prot = new WQTransferData(data);

		// a packet that does not match the current transfer clears the finished state
		if (!transferData.hasSameSequence(prot)) {
			finished = false;
			return null;
		}

		// error code 33 clears the stored transfer text
		if (prot.getType() == ContentType.enum_ERROR.getTypeId()) {
			WQErrorContent error = (WQErrorContent) prot.getNested();
			if (error.getCode() == 33) {
				resetTransfer();
			}
		}

		// The reply reuses the incoming packet's header, so it keeps that packet's sequence.
		AbstractContent cmd = prot.getNested().doAction(this);

		if (cmd != null) {
			prot.setNested(cmd);
			return prot.toBytes();
		}

		return null;
	}

	protected void resetTransfer() {
		transferData.setText("");
	}

	/**
	 * Unlike reset alone, this also clears finished.
	 */
	public final void stop() {
		reset();
		finished = false;
	}

	/**
	 * Returns the handler to idle with no retries and no pending timer; stop also clears finished.
	 */
	public final void reset() {
		synchronized (this) {
			retryCount = 0;
			idle = true;
			cancelTimer();
		}
	}

}
