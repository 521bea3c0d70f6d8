package com.bravator.sdk.protocol;

/**
 * Both methods run on the download thread and get back the url string of the request.
 */
public interface DownloadCallback {
	/**
	 * when download ok
	 * @param data downloaded data
	 * @param url downloaded url
	 */
	public void onDownloaded(byte[] data, String url);
	/**
	 * when download failed
	 * @param url url that failed
	 */
	public void onFailed(String url);
}
