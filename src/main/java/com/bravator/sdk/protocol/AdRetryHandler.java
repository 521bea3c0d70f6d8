/*
 * Reconnects the client and sets the session to START. After a successful connect it loads the app
 * settings. If a fetch was waiting in FIRST_AD or NEXT_AD, it marks that content done and wakes
 * the fetch.
 */
package com.bravator.sdk.protocol;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.bravator.sdk.protocol.cmd.ProtocolUtil;

final class AdRetryHandler extends Handler {

	private AdClient owner;
	
	AdRetryHandler(AdClient owner, Looper looper) {
		super(looper);
		this.owner = owner;
	}
	
	public final void handleMessage(Message msg) {
		try {
			boolean preserveState = 
					(owner.state == SessionState.NEXT_AD || 
					 owner.state == SessionState.FIRST_AD);
			owner.state = SessionState.START;
			if (owner.connect()) {
				owner.getAppSetting();
				if (preserveState) {
					synchronized (owner.adData) {
						owner.adData.markDone(true);
						owner.adData.notify();
					}
				}
			}
		} catch (Exception e) {
			ProtocolUtil.logException(e);
		}
	}
}
