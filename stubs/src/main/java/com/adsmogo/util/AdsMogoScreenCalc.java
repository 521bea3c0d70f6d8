/*
 * Stand-in for the mediation host's screen helper: density and dp to px.
 */
package com.adsmogo.util;

import android.app.Activity;

public class AdsMogoScreenCalc {
	public static double getDensity(Activity activity) {
		return activity.getResources().getDisplayMetrics().density;
	}

	public static double convertToScreenPixels(int dp, double density) {
		return dp * density;
	}
}
