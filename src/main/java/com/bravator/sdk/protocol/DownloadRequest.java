package com.bravator.sdk.protocol;

/**
 * A url to download and the callback told of the result. The url is kept as the same String
 * instance, since the queues match results to their head item by reference.
 */
final class DownloadRequest {
	final DownloadCallback callback;
	final String url;

	DownloadRequest(DownloadCallback callback, String url) {
		this.callback = callback;
		this.url = url;
	}
}
