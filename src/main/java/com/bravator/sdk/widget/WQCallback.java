/*
 * Declares two callbacks, one for a received ad and one for a failed request.
 */
package com.bravator.sdk.widget;

public interface WQCallback {
	/**
	 * 请求广告成功回调函数
	 */
	public void didReceiveAd();
	
	/**
	 * 请求广告失败回调函数
	 */
	public void didFailReceiveAd();

}
