package com.bravator.sdk.protocol;

import android.os.Handler;
import android.os.Message;

import com.bravator.sdk.protocol.ad.AdEvent;
import com.bravator.sdk.protocol.cmd.CmdUtil;
import com.bravator.sdk.protocol.transport.Transport;
import com.bravator.sdk.protocol.transport.UdpTransport;

import java.net.InetAddress;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.List;

/**
 * Singleton queue that downloads one item at a time. The head of pending is the item in progress
 * until its callback arrives.
 */
public class DownloadQueue implements DownloadCallback {
	private DownloadQueue(AdSession adSession) {
		this.host = adSession;
		this.pending = new ArrayList();
		this.state = DownloadState.IDLE;
    }
	
	/**
	 * host session for send message
	 */
	private AdSession host;

	/**
	 * download queue
	 */
	private List pending;
	
	/**
	 * download state
	 */
	private DownloadState state;
	
	/**
	 * create a instance
	 * @return instance
	 */
	private static DownloadQueue instance = null;
	/**
	 * Later calls with a non-null session replace the host. Null keeps the current one.
	 */
	public static synchronized DownloadQueue getInstance(AdSession session) {
		if (null == instance) {
			instance = new DownloadQueue(session);
		} else {
			if (null != session) {
				instance.host = session;
			}
		}
		// Makes sure the download thread is running before any request is posted.
		DownloadThread.getInstance();
		return instance;
	}

	/**
	 * add item into queue, and if not downloading, start downloading the first item
	 * @param request download item
	 */
	public final synchronized void enqueue(AdTask request) {
		this.pending.add(request);
		if (this.isIdle()) {
			this.startNext();
		}
	}
	
	/**
	 * start next item in queue for download
	 */
	private void startNext() {
		// Only one request is in flight. The head stays in the list until finishCurrent removes
		// it.
		if (0 == this.pending.size() || !this.isIdle()) {
			return;
		}
		this.state = DownloadState.DOWNLOADING;
		Handler handler = DownloadThread.getHandler();
		Message message = handler.obtainMessage();
		message.obj = new DownloadRequest(this, ((AdTask)this.pending.get(0)).getUrl());
		handler.sendMessage(message);
	}
	
	/**
	 * finish current item and download next item in queue
	 */
	private void finishCurrent() {
		// Pops the finished head and dispatches the next item. An empty list just leaves the state
		// idle.
		if (this.pending.size() > 0) {
			this.pending.remove(0);
			this.startNext();
		} else {
			this.state = DownloadState.IDLE;
		}
	}
	
	/**
	 * check if no download
	 * @return true if no download
	 */
	private boolean isIdle() {
		return DownloadState.IDLE == this.state;
	}

	/**
	 * when download ok, then send the result with callback
	 */
	public final synchronized void onDownloaded(byte[] data, String url) {
		// State must be idle before finishCurrent, or startNext would refuse to dispatch the next
		// item.
		this.state = DownloadState.IDLE;
		// Compared by reference, so this matches only when the callback passes back the same
		// String object the request was built from.
		if (((AdTask)this.pending.get(0)).getUrl() == url) {
			//set data type
			((AdTask)this.pending.get(0)).getAdData().setType(AdEvent.enum_AD_RESOURCE);
			//set data
			((AdTask)this.pending.get(0)).getAdData().appendData(data);
			((AdTask)this.pending.get(0)).getAdData().setType(AdEvent.enum_AD_ALL_COMPLETE);
			((AdTask)this.pending.get(0)).getAdData().setLoaded(true);
			// Cached under the page package id. saveResource skips ids that already have a valid
			// entry.
			ResourceCache.getInstance().saveResource(this.host.getContext(),
					((AdTask)this.pending.get(0)).getAdData().getPagePackageId(),
					data);
			this.host.notifyAd(((AdTask)this.pending.get(0)).getAdData());
		}
		
		// Runs whether or not the url matched, so the head is always removed.
		this.finishCurrent();
	}
	
	/**
	 * when download failed, then send the result with callback
	 */
	public final synchronized void onFailed(String url) {
		this.state = DownloadState.IDLE;
		// On failure the session is still told, with loaded set to false and the type left as
		// resource.
		if (((AdTask)this.pending.get(0)).getUrl() == url) {
			//set data type
			((AdTask)this.pending.get(0)).getAdData().setType(AdEvent.enum_AD_RESOURCE);
			((AdTask)this.pending.get(0)).getAdData().setLoaded(false);
			this.host.notifyAd(((AdTask)this.pending.get(0)).getAdData());
		}
		this.finishCurrent();
	}

	public DownloadQueue() {
	}
	
	/**
	 * Returns null for any protocol other than "udp" (case-insensitive).
	 */
	public static Transport openChannel(String protocol, InetAddress address, int port) throws SocketException {
		CmdUtil.debugLog("ip:" + address.getHostAddress() + " port:" + port);
		Transport channel = null; 
		if ("udp".equals(protocol.toLowerCase())) {
			channel = UdpTransport.getInstance(address,
					port);
		}
		
		return channel;
	}
}
