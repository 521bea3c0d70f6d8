package com.bravator.sdk.ads;

import android.util.Log;

/**
 * The SDK's debug switch. Off by default; while off, log does nothing.
 */
public final class AdDebugConfig {

	public static boolean enabled = false;

	public static void log(String msg) {
		log("wqadsdk view tag", msg);
	}

	/**
	 * A null message is logged as "null".
	 */
	public static void log(String tag, String msg) {
		if (enabled)
			Log.d(tag, String.valueOf(msg));
	}
}
