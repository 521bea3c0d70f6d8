package com.bravator.sdk;

/**
 * How a WQInterstitialAdView shows its ad.
 */
public enum WQAdMode {
	/** In a view the host puts on screen, e.g. its full-screen dialog. */
	EMBEDDED,
	/** A media ad played full screen over the activity. */
	POPUP
}
