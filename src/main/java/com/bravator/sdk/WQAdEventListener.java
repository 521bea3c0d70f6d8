package com.bravator.sdk;

/**
 * Events of a WQAdView.
 */
public interface WQAdEventListener {
	/**
	 * An overlay the view opened (browser, video, dialog) was closed.
	 */
	public void onWQAdDismiss(WQAdView adView);

	/**
	 * No ad could be requested.
	 */
	public void onWQAdFailed(WQAdView adView);

	/**
	 * An ad is shown (not the house ad).
	 */
	public void onWQAdReceived(WQAdView adView);

	/**
	 * An ad was clicked; its click report is sent.
	 */
	public void onWQAdClick(WQAdView adView);

	/**
	 * An ad's view report is sent.
	 */
	public void onWQAdView(WQAdView adView);
}
