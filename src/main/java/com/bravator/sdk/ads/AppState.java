package com.bravator.sdk.ads;

/**
 * Whether the host app was last seen in the foreground; see AdsService.checkForeground.
 */
enum AppState {
	unknown,
	background,
	foreground
}
