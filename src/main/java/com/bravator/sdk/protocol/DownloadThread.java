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
	 * Returns the download handler, waiting for run to create it on this thread's looper.
	 */
	public static Handler getHandler() {
		DownloadThread thread = DownloadThread.getInstance();
		synchronized (thread) {
			while (null == thread.handler) {
				try {
					thread.wait();
				} catch (InterruptedException e) {
					// keeps waiting: run makes the handler as soon as the thread starts
				}
			}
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
	
	private synchronized void initHandler() {
		if (this.handler == null) {
			this.handler = new DownloadHandler(this);
			notifyAll();
		}
	}
}
