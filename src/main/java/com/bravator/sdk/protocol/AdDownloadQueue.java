/*
 * Downloads ad resources one at a time. Tasks wait in pending, and the URL of the head task is
 * posted as a DownloadRequest to the LooperThread handler; the outcome comes back through the
 * DownloadCallback methods. On success the head ad is marked complete and ready, its bytes are
 * cached by page package id, and the ad goes to the client. On failure the ad goes to the client
 * marked not ready. Either way the head task is then dropped and the next one starts.
 */
package com.bravator.sdk.protocol;

import android.os.Handler;
import android.os.Message;

import com.bravator.sdk.protocol.ad.AdEvent;
import com.bravator.sdk.protocol.transport.TcpTransport;
import com.bravator.sdk.protocol.transport.Transport;
import com.bravator.sdk.protocol.transport.UdpTransport;

import java.io.IOException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

public class AdDownloadQueue implements DownloadCallback
{
	private static AdDownloadQueue instance = null;
	private AdClient client;
	private DownloadState state;
	private List pending;
	
	private AdDownloadQueue(AdClient client) {
		this.client = client;
		pending = new ArrayList();
		state = DownloadState.IDLE;	
	}

	public AdDownloadQueue() {}

	/**
	 * Keeps one shared queue. A later non-null client replaces the stored one, and every call goes
	 * through LooperThread.getInstance().
	 */
	public static synchronized AdDownloadQueue getInstance(AdClient client) {
		if (instance == null) {
			instance = new AdDownloadQueue(client);			
		} else if (client != null) {
		    instance.client = client;
		}
		/*
		 * here starts the looper thread
		 */
		LooperThread.getInstance();
		return instance;
	}
	
	public final void enqueue(AdTask task) {
		pending.add(task);
		if (isIdle()) {
			startNext();
		}		
	}
	
	private void startNext() {
		// The head task stays in pending while it downloads. DOWNLOADING blocks a second start
		// until a callback sets the state back to IDLE.
		if (pending.size() != 0 && isIdle()) {
			state = DownloadState.DOWNLOADING;
			Handler handler = LooperThread.getHandler();
			Message msg = handler.obtainMessage();
			msg.obj = new DownloadRequest(this, ((AdTask)pending.get(0)).getUrl());
			handler.sendMessage(msg);
		}		
	}
	
	private void finishCurrent() {
		if (pending.size() > 0) {
			pending.remove(0);
			startNext();
		} else {
			state = DownloadState.IDLE;
		}		
	}
	
	private boolean isIdle() {
		if (state == DownloadState.IDLE) {
			return true;
		}
		return false;
	}
	@Override
	public final void onDownloaded(byte[] data, String url) {
		state = DownloadState.IDLE;
		// The URLs are compared with ==, by reference, so the ad is updated only when the callback
		// passes back the same String object the task holds.
		if (((AdTask)pending.get(0)).getUrl() == url) {
			((AdTask)pending.get(0)).getAd().setType(AdEvent.enum_AD_RESOURCE);
			((AdTask)pending.get(0)).getAd().addChunk(data);
			((AdTask)pending.get(0)).getAd().setType(AdEvent.enum_AD_ALL_COMPLETE);
			((AdTask)pending.get(0)).getAd().setReady(true);
			AdCacheManager.getInstance().saveCache(client.getContext(), ((AdTask)pending.get(0)).getAd().getPagePackageId(), data);
			client.deliverAd(((AdTask)pending.get(0)).getAd());
		}
		finishCurrent();
	}

	@Override
	public final void onFailed(String url) {
		state = DownloadState.IDLE;
		if (((AdTask)pending.get(0)).getUrl() == url) {
			((AdTask)pending.get(0)).getAd().setType(AdEvent.enum_AD_RESOURCE);
			((AdTask)pending.get(0)).getAd().setReady(false);
			client.deliverAd(((AdTask)pending.get(0)).getAd());
		}
		finishCurrent();
	}
	
	public static Transport openConnection(
            String name, InetAddress address, int port) throws IOException {

        // Matching ignores case; any name other than udp or tcp gives null.
        if ("udp".equals(name.toLowerCase()))
            return UdpTransport.getInstance(address, port);
        if ("tcp".equals(name.toLowerCase()))
            return TcpTransport.getInstance(address, port);
        return null;
    }
}
