/*
 * Handles a queued ad request on the fetch thread, and only while the client session is IDLE. Each
 * round builds fresh AdContent, sends the command asynchronously and waits up to 28 seconds on
 * that content. The first GET_AD of a run records firstAdId and sets FIRST_AD. Later rounds send
 * GET_NEXT_AD instead. A round whose content comes back marked done restarts from firstAdId and
 * does not use up the count.
 */
package com.bravator.sdk.protocol;

import android.os.Handler;
import android.os.Message;

import com.bravator.sdk.cache.FileCache;
import com.bravator.sdk.protocol.ad.AdContent;
import com.bravator.sdk.protocol.cmd.CommandType;
import com.bravator.sdk.protocol.cmd.ProtocolUtil;
import com.bravator.sdk.protocol.cmd.WQCommandContent;

final class AdFetchHandler extends Handler {

	private AdFetchThread owner;
	
	AdFetchHandler(AdFetchThread owner) {
		this.owner = owner;
	}
	
	public final void handleMessage(Message msg) {
		try {
			if (owner.client.state == SessionState.IDLE) {
				PendingCommand pc = (PendingCommand)msg.obj;
				String appData = pc.getPayload();
				CommandType code = pc.getRequestType();
				int count = pc.getRetries();
				boolean next = false;
				String currentArg = appData;
				// When the client is not ready, a request with more than one retry sends nothing,
				// but a single retry is still tried.
				if (!owner.client.isReady() && count > 1) {
					count = 0;
				}
				while (count > 0) {
					CommandType currentCode = code;
					owner.client.state = SessionState.NEXT_AD;
					owner.client.transferData.incrementCounter();
					if ((next) && currentCode == CommandType.enum_CMD_GET_AD) {
						currentCode = CommandType.enum_CMD_GET_NEXT_AD;						
					} else if (!next && currentCode == CommandType.enum_CMD_GET_AD) {
						owner.client.state = SessionState.FIRST_AD;
						if (owner.client.firstAdId.trim().length()  == 0) {
							owner.client.firstAdId = appData;
						}
					}
					owner.client.adData = new AdContent();
					WQCommandContent argAd = PendingCommand.buildCommand(currentCode, currentArg);
					synchronized (owner.client.adData) {
						owner.client.resume();
						owner.client.sendAsync(argAd);
						// wait releases the lock on adData, which AdRetryHandler takes to mark the
						// content done and notify. A timeout simply falls through.
						owner.client.adData.wait(28000);
						if (!owner.client.adData.isDone()) {
							if (!owner.client.adData.isHttpResource()) {
								owner.client.callback.notifyContent(owner.client.adData);
							}
							count--;
							next = true;
							currentArg = appData;
						} else {
							// restart from the first ad
							currentArg = owner.client.firstAdId;
							next = false;
							code = CommandType.enum_CMD_GET_AD;
						}
						owner.client.reset();
					}
				}
				owner.client.state = SessionState.IDLE;
				// code only changes to GET_AD, so cleanup runs only for requests that arrived as
				// GET_NEXT_AD and never restarted.
				if (code == CommandType.enum_CMD_GET_NEXT_AD) {
					FileCache.cleanExpiredCache(owner.client.getContext());
				}
			}
		} catch (Exception e) {
			ProtocolUtil.logException(e);
		}
	}
}
