/*
 * Runs queued AdRequest messages on the AdFetchThread looper, one blocking ad exchange per
 * request. A request is handled only while the owning session is IDLE, and any other message is
 * dropped. For each remaining round it bumps the transfer counter, sends a get-ad or get-next-ad
 * command and waits up to 28 s on a fresh currentAd, which the session's reply callbacks fill and
 * notify. When the loop ends, and on any exception, the session goes back to IDLE.
 */
package com.bravator.sdk.protocol;

import android.os.Handler;
import android.os.Message;

import com.bravator.sdk.cache.FileCache;
import com.bravator.sdk.protocol.ad.AdData;
import com.bravator.sdk.protocol.cmd.CmdUtil;
import com.bravator.sdk.protocol.cmd.CommandType;
import com.bravator.sdk.protocol.cmd.WQCommandContent;

final class AdRequestHandler extends Handler {
	
	private AdFetchThread owner;
	
	AdRequestHandler(AdFetchThread looperThread) {
		this.owner = looperThread;
	}

	public final void handleMessage(Message msg) {
		try {

			if (owner.owner.state == SessionState.IDLE) {
				AdRequest req = (AdRequest) msg.obj;
				String commandDatas = req.getPayload();
				CommandType type = req.getRequestType();
				int retries = req.getRetries();
				boolean retried = false;
				String payload = commandDatas;
				
				// When the session is not ready (no more ads, or finished after a reset), a
				// request for more than one round is skipped whole; a single round still goes out.
				if (!owner.owner.isReady() && retries > 1) {
					retries = 0;
					CmdUtil.debugLog("can not get ad and count > 2");
				}

				while (retries > 0) {
					CommandType sendType = type;
					owner.owner.state = SessionState.NEXT_AD;
					owner.owner.transferData.incrementCounter();

					// Only the first round goes out as get-ad; later rounds of the same request
					// ask for the next ad. The first get-ad key is kept in lastAdKey so a reset
					// can restart from it.
					if (retried && sendType == CommandType.enum_CMD_GET_AD) {
						sendType = CommandType.enum_CMD_GET_NEXT_AD;
					} else if (!retried
							&& sendType == CommandType.enum_CMD_GET_AD) {
						owner.owner.state = SessionState.FIRST_AD;
						if (owner.owner.lastAdKey.trim().length() == 0) {
							owner.owner.lastAdKey = commandDatas;
						}

					}
					
					owner.owner.currentAd = new AdData();
					
					WQCommandContent adCommand = AdRequest.buildCommand(sendType, payload);

					// sendAsync runs while the currentAd monitor is held, so a reply callback
					// cannot notify before wait starts. After a timeout the ad is handled as if it
					// arrived, so the round still counts.
					synchronized (owner.owner.currentAd) {
						owner.owner.clearBusy();
						owner.owner.sendAsync(adCommand);
						owner.owner.currentAd.wait(28000);
						// A finished ad means SessionMessageHandler reconnected; the loop restarts
						// from the stored first key without using up a round.
						if (owner.owner.currentAd.isFinished()) {
							// session was reset, request the first ad again
							payload = owner.owner.lastAdKey;
							type = CommandType.enum_CMD_GET_AD;
							retried = false;
						} else {
							// HTTP-resource ads are handed to DownloadQueue by the session and are
							// not reported to the client here.
							if (!owner.owner.currentAd.isHttpResource()) {
								owner.owner.client.notifyAd(owner.owner.currentAd);
							}
							retried = true;
							retries--;
							payload = commandDatas;
						}
						owner.owner.startRequest();
					}
				}
				owner.owner.state = SessionState.IDLE;
				// Expired cache files are cleaned only after a next-ad request.
				if (type == CommandType.enum_CMD_GET_NEXT_AD) {
					FileCache.cleanExpiredCache(owner.owner.getContext());
				}
			}
		} catch (Exception e) {
			// a failed exchange leaves the session idle, so later requests are not dropped
			owner.owner.state = SessionState.IDLE;
			CmdUtil.logException(e);
		}
	}

}
