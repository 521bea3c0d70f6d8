package com.bravator.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bravator.sdk.model.AdvertisementProperties;

/**
 * The full-screen ad the mediation adapters use. It loads an ad before it is shown, then shows it
 * in a view the host puts on screen (EMBEDDED) or plays a media ad full screen (POPUP).
 */
public class WQInterstitialAdView extends WQAdView {
	private final WQAdMode mode;
	private WQInterstitialAdListener interstitialAdListener = null;
	private boolean adReady = false;
	private final Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Fetches as the banner's rotation does, every 3 s until it holds an ad it can show (a media
	 * ad in POPUP mode).
	 */
	private final Runnable loadTask = new Runnable() {
		public void run() {
			AdvertisementProperties ad = fetchAd();
			if (ad != null && (mode == WQAdMode.EMBEDDED || "M".equals(ad.getType()))) {
				adReady = true;
				if (interstitialAdListener != null) {
					interstitialAdListener.onInterstitialAdRequestLoaded(true);
				}
			} else {
				handler.postDelayed(this, 3000);
			}
		}
	};

	public WQInterstitialAdView(Context context, WQAdMode mode) {
		super(context);
		this.mode = mode;
	}

	public void setInterstitialAdListener(WQInterstitialAdListener listener) {
		this.interstitialAdListener = listener;
	}

	/**
	 * Loads from the main looper; the result comes to the listener.
	 */
	public void loadInterstitialAd() {
		handler.post(loadTask);
	}

	public boolean isInterstitialAdReady() {
		return adReady;
	}

	/**
	 * EMBEDDED: the ad shows once the host puts this view on screen, as a banner's does. POPUP:
	 * the media ad plays full screen; a tap on it closes it.
	 */
	public void showInterstitialAd() {
		if (mode == WQAdMode.POPUP) {
			playAd();
		}
		if (interstitialAdListener != null) {
			interstitialAdListener.onInterstitialAdPresent();
		}
	}

	@Override
	public void closeAdView() {
		handler.removeCallbacks(loadTask);
		super.closeAdView();
	}

	/**
	 * Readiness comes from the load, so a shown ad is not reported as loaded again.
	 */
	@Override
	protected void onAdEvent(String event) {
		if (interstitialAdListener == null) {
			return;
		}
		if (event.equals("failed")) {
			interstitialAdListener.onInterstitialAdFailed();
		} else if (event.equals("view")) {
			interstitialAdListener.onWQAdView();
		} else if (event.equals("click")) {
			interstitialAdListener.onWQAdClick();
		} else if (event.equals("dismiss")) {
			interstitialAdListener.onInterstitialAdDismiss();
		}
	}
}
