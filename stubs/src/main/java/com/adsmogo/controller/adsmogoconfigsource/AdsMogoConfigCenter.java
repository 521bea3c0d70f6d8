/*
 * Stand-in for the mediation host's configuration center: the ad type being requested
 * (2 banner, 8 video, 128 interstitial).
 */
package com.adsmogo.controller.adsmogoconfigsource;

public class AdsMogoConfigCenter {
	private final int adType;

	public AdsMogoConfigCenter(int adType) {
		this.adType = adType;
	}

	public int getAdType() {
		return adType;
	}
}
