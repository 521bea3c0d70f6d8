package com.bravator.sdk;

/**
 * Events of a WQInterstitialAdView.
 */
public interface WQInterstitialAdListener {
	/**
	 * The shown ad's view report is sent.
	 */
	public void onWQAdView();

	/**
	 * The ad was clicked; its click report is sent.
	 */
	public void onWQAdClick();

	/**
	 * The load ended; isReady says whether an ad can be shown.
	 */
	public void onInterstitialAdRequestLoaded(boolean isReady);

	/**
	 * The ad is being shown.
	 */
	public void onInterstitialAdPresent();

	/**
	 * No ad could be requested.
	 */
	public void onInterstitialAdFailed();

	/**
	 * The ad, or an overlay it opened, was closed.
	 */
	public void onInterstitialAdDismiss();
}
