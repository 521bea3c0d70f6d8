/*
 * Handles download requests posted to the download thread's looper: it reads the whole body of the
 * request's URL into memory and reports the bytes or the failure through the request's callback.
 * Messages whose obj is not a DownloadRequest are ignored.
 */
package com.bravator.sdk.protocol;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

final class DownloadHandler extends Handler {

	DownloadHandler(Thread parent) {
		super();
	}

	/**
	 * when thread get message, call this method to handle it
	 */
	@Override
	public final void handleMessage(Message msg) {
		try {
			if (msg.obj instanceof DownloadRequest) {
				// get download request
				final DownloadRequest data = (DownloadRequest) msg.obj;
				// An empty url or null callback returns without calling either callback method.
				if (data.url.length() == 0) {
					// empty url
					return;
				}
				if (data.callback == null) {
					// empty callback
					return;
				}

				try {
					int br;
					//create url
					URL url = new URL(data.url);
					URLConnection conn = url.openConnection();
					InputStream is = conn.getInputStream();
					//define output
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					// Reads in 4096-byte chunks, appending only the br bytes each read returned,
					// until read gives -1 at end of stream.
					byte[] buffer = new byte[1024 * 4];
					try {
						while ((br = is.read(buffer)) != -1) {
							baos.write(buffer, 0, br);
						}
					} finally {
						// The stream is closed even when a read throws; that exception then
						// reaches the catch below and calls onFailed.
						is.close();
					}
					baos.close();
					//callback
					data.callback.onDownloaded(baos.toByteArray(), data.url);
					return;
				} catch (Exception e) {
					data.callback.onFailed(data.url);
				}
			}
		} catch (Exception e) {
			// A null url throws before the inner try, so it is only logged and no callback runs.
			Log.e("MyError", e.toString());
		}
	}
	
}
