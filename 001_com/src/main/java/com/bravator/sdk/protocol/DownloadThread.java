package com.bravator.sdk.protocol;

import android.os.Handler;
import android.os.Looper;

public final class DownloadThread extends Thread {
	private Handler handler = null;
	private DownloadThread() {
		
	}
	
	/**
	 * create a instance
	 * @return instance
	 */
	private static DownloadThread instance = null;
	/**
	 * The first call creates and starts the thread. Later calls return the same instance.
	 */
	public static DownloadThread getInstance() {
		if (null == instance) {
			instance = new DownloadThread();
			instance.start();
		}
		return instance;
	}
	
	/**
	 * Returns the download handler, creating it here if run has not done so yet.
	 */
	public static Handler getHandler() {
		DownloadThread thread = DownloadThread.getInstance();
		if (null == thread.handler) {
			thread.initHandler();
		}
		return thread.handler;
	}


	@Override
	public final void run() {
		// The looper must be prepared before the handler is built, so that the handler attaches to
		// this thread's queue.
		Looper.prepare();
		this.initHandler();
		Looper.loop();
	}
	
	private void initHandler() {
		if (this.handler == null) {
			this.handler = new DownloadHandler(this);
		}
	}
}
