/*
 * Stand-in for the mediation host's adapter base class (the host program that loads the
 * adapters is not part of this SDK). Only the members the adapters use.
 */
package com.adsmogo.adapters;

import android.os.Handler;
import android.os.Looper;

import com.adsmogo.adview.AdsMogoLayout;
import com.adsmogo.interstitial.AdsMogoConfigInterface;
import com.adsmogo.interstitial.AdsMogoInterstitialCore;
import com.adsmogo.model.obj.Ration;

import java.lang.ref.WeakReference;

public abstract class AdsMogoAdapter {
	/** Time a banner request may take, in ms. */
	public static final int REQUEST_TIMEOUT = 30000;
	/** Time a full-screen request may take, in ms. */
	public static final int FULL_REQUEST_TIMEOUT = 60000;

	public AdsMogoCoreListener adsMogoCoreListener;
	public WeakReference<AdsMogoLayout> adMogoLayoutReference;
	public WeakReference<AdsMogoConfigInterface> adsMogoConfigInterfaceReference;
	public WeakReference<AdsMogoInterstitialCore> adsMogoInterstitialCoreReference;

	private final Ration ration;
	private final Handler timerHandler = new Handler(Looper.getMainLooper());
	private final Runnable timeOut = new Runnable() {
		public void run() {
			requestTimeOut();
		}
	};

	public AdsMogoAdapter(AdsMogoLayout layout, Ration ration) {
		this.adMogoLayoutReference = new WeakReference<AdsMogoLayout>(layout);
		this.ration = ration;
	}

	public AdsMogoAdapter(AdsMogoConfigInterface configInterface, Ration ration) {
		this.adsMogoConfigInterfaceReference = new WeakReference<AdsMogoConfigInterface>(configInterface);
		this.ration = ration;
	}

	public abstract void handle();

	public abstract Ration click();

	public abstract void finish();

	public abstract void requestTimeOut();

	public Ration getRation() {
		return ration;
	}

	public void startTimer() {
		startTimer(REQUEST_TIMEOUT);
	}

	public void startTimer(int ms) {
		shoutdownTimer();
		timerHandler.postDelayed(timeOut, ms);
	}

	public void startFullTimer() {
		startTimer(FULL_REQUEST_TIMEOUT);
	}

	public void shoutdownTimer() {
		timerHandler.removeCallbacks(timeOut);
	}

	public void clearCache() {
		shoutdownTimer();
	}

	public void showInterstitialAd() {
	}

	public void startVideo() {
	}

	public void closeInterstitialAD() {
	}

	protected void sendInterstitialRequestResult(boolean ready) {
		shoutdownTimer();
		AdsMogoInterstitialCore core = interstitialCore();
		if (core != null) {
			core.onInterstitialRequestResult(ready);
		}
	}

	protected void sendInterstitialShowSucceed() {
		AdsMogoInterstitialCore core = interstitialCore();
		if (core != null) {
			core.onInterstitialShowSucceed();
		}
	}

	protected void sendInterstitialCloseed(boolean byUser) {
		AdsMogoInterstitialCore core = interstitialCore();
		if (core != null) {
			core.onInterstitialClosed(byUser);
		}
	}

	private AdsMogoInterstitialCore interstitialCore() {
		return adsMogoInterstitialCoreReference == null ? null : adsMogoInterstitialCoreReference.get();
	}
}
