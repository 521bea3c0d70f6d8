/*
 * Stand-in for the mediation host's interstitial core, implemented by the host: it counts
 * clicks and receives the full-screen results the adapter base class sends.
 */
package com.adsmogo.interstitial;

import com.adsmogo.model.obj.Ration;

public interface AdsMogoInterstitialCore {
	void countClick(Ration ration);

	void onInterstitialRequestResult(boolean ready);

	void onInterstitialShowSucceed();

	void onInterstitialClosed(boolean byUser);
}
