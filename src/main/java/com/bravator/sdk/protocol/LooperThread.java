package com.bravator.sdk.protocol;

import android.os.Handler;
import android.os.Looper;

public final class LooperThread extends Thread {
	
	private Handler looperHandler = null;
	private static LooperThread instance = null;
	
	public static LooperThread getInstance() {
		if (instance == null) {
			instance = new LooperThread();
			instance.start();
		}
		return instance;
	}
	
	// Waits until run has made the handler on this thread's looper.
	public static Handler getHandler() {
		LooperThread thread = getInstance();
		synchronized (thread) {
			while (thread.looperHandler == null) {
				try {
					thread.wait();
				} catch (InterruptedException e) {
					// keeps waiting: run makes the handler as soon as the thread starts
				}
			}
		}
		return thread.looperHandler;
	}
	
	private synchronized void ensureHandler() {
		if(looperHandler == null) {
			looperHandler = new DownloadHandler(this); 
		}	
		notifyAll();
	}
	
	@Override
	public final void run() {
		Looper.prepare();
		ensureHandler();
		Looper.loop();
	}
}
