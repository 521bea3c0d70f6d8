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
	
	public static Handler getHandler() {
		LooperThread thread = getInstance();
		if (thread.looperHandler == null) {
			thread.ensureHandler();
		}
		return thread.looperHandler;
	}
	
	private void ensureHandler() {
		if(looperHandler == null) {
			looperHandler = new DownloadHandler(this); 
		}	
	}
	
	@Override
	public final void run() {
		Looper.prepare();
		ensureHandler();
		Looper.loop();
	}
}
