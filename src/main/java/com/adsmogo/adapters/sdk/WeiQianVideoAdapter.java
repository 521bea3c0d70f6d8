/*
 * Video adapter that works through AdsMogoConfigInterface. handle() starts a timer and, for ad
 * type 8, creates a POPUP WQInterstitialAdView from the ration's AppID and PublisherID, starts
 * loading and attaches a listener. The listener reports readiness as a successful request and a
 * failure as a failed request, after which it closes the view. It also reports a view as a show
 * and a dismissal as a close. startVideo() is called later, reads the fields handle() set, and
 * plays the ad only if the SDK reports it ready.
 */
package com.adsmogo.adapters.sdk;

import android.app.Activity;

import com.adsmogo.adapters.AdsMogoAdapter;
import com.adsmogo.controller.adsmogoconfigsource.AdsMogoConfigCenter;
import com.adsmogo.interstitial.AdsMogoConfigInterface;
import com.adsmogo.model.obj.Ration;
import com.adsmogo.util.L;
import com.bravator.sdk.WQAdMode;
import com.bravator.sdk.WQInterstitialAdListener;
import com.bravator.sdk.WQInterstitialAdView;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class WeiQianVideoAdapter extends AdsMogoAdapter {

	/**
	 * Created only when handle() reaches the type 8 branch; startVideo dereferences it.
	 */
	private WQInterstitialAdView weiqianVideo;
	/**
	 * 配置项中心
	 */
	private AdsMogoConfigCenter configCenter = null;
	private AdsMogoConfigInterface adsMogoConfigInterface = null;

	public WeiQianVideoAdapter(
			AdsMogoConfigInterface adsMogoConfigInterface, Ration ration) {
		super(adsMogoConfigInterface, ration);
	}

	@Override
	public void handle() {
		L.d("AdsMOGO SDK", "weiqian video handle");
		adsMogoConfigInterface = (AdsMogoConfigInterface) adsMogoConfigInterfaceReference
				.get();
		if (adsMogoConfigInterface == null) {
			return;
		}
		WeakReference<Activity> activityRef = adsMogoConfigInterface
				.getActivityReference();
		if (activityRef == null) {
			return;
		}
		Activity activity = activityRef.get();
		if (activity == null) {
			return;
		}
		configCenter = adsMogoConfigInterface.getAdsMogoConfigCenter();
		if (configCenter == null) {
			return;
		}
		// The timer is started before the type check, so a non-video type still fails after a
		// timer is running. If startFullTimer throws, the ordinary timer is used instead.
		try {
			startFullTimer();
		} catch (Exception e) {
			startTimer();
		}

		// 8: 视频广告
		if (configCenter.getAdType() == 8) {

			try {
				JSONObject json = new JSONObject(getRation().key);
				String AppID = json.getString("AppID");
				// The PublisherID value is used as the ad slot.
				String adSlot = json.getString("PublisherID");
				// 请求广告
				weiqianVideo = new WQInterstitialAdView(activity,
						WQAdMode.POPUP);
				weiqianVideo.init(
						AppID, adSlot);
				weiqianVideo.setAdPlatform("adsmogofc5deaf624fd1",
						"1.5.7");
				 weiqianVideo.loadInterstitialAd();
					weiqianVideo.setInterstitialAdListener(new WQInterstitialAdListener(){

						@Override
						public void onWQAdView() {
							L.d("AdsMOGO SDK","weiqian video onWQAdView");
							sendInterstitialShowSucceed();
						}

						@Override
						public void onWQAdClick() {
							L.d("AdsMOGO SDK", "weiqian video onWQAdClick");
						}

						@Override
						public void onInterstitialAdRequestLoaded(
								boolean isReady) {
							L.d("AdsMOGO SDK", "weiqian video onInterstitialAdRequestLoaded: "+ isReady);

							// A load with isReady false sends nothing, leaving the outcome to a
							// later failure or to requestTimeOut.
							if (isReady) {
								sendInterstitialRequestResult(true);
							}
								
						}

						@Override
						public void onInterstitialAdPresent() {
							L.d("AdsMOGO SDK","weiqian video onInterstitialAdPresent");

						}

						@Override
						public void onInterstitialAdFailed() {
							L.e("AdsMOGO SDK", "WeiQian video onInterstitialAdFailed");
							sendInterstitialRequestResult(false);	
							// The view is closed after the failure has been reported.
							weiqianVideo.closeAdView();
						}

						@Override
						public void onInterstitialAdDismiss() {
							L.d("AdsMOGO SDK", "WeiQian video onInterstitialAdDismiss");
							sendInterstitialCloseed(false);
						}});
			} catch (Exception e) {
				L.e("AdsMOGO SDK", "weiqian video init Exception", e);
				sendInterstitialRequestResult(false);
			} 
		} else {
			L.e("AdsMOGO SDK", "weiqian viedeo nonsupport type");
			sendInterstitialRequestResult(false);
		}
	}

	@Override
	public void startVideo() {
		// Uses the adsMogoConfigInterface stored by handle(); a cleared or finishing activity
		// returns without reporting.
		WeakReference<Activity> activityRef = adsMogoConfigInterface
				.getActivityReference();
		if (activityRef == null) {
			return;
		}
		Activity activity = activityRef.get();
		if (activity == null) {
			return;
		}
		if (activity.isFinishing()) {
			return;
		}
		super.startVideo();
		// If the ad is not ready, the play attempt is reported as a failed request instead.
		if (weiqianVideo.isInterstitialAdReady()) {
			weiqianVideo.showInterstitialAd();
		} else {
			L.e("AdsMOGO SDK", "weiqian video startVideo isInterstitialAdReady ==  false");
			sendInterstitialRequestResult(false);
		}
		
	}

	@Override
	public Ration click() {
		// Returns null rather than the ration, so this adapter supplies no ration for a click.
		return null;
	}

	@Override
	public void finish() {
		L.d("AdsMOGO SDK","weiqian video finish");
		adsMogoCoreListener = null;
	}

	@Override
	public void requestTimeOut() {
		L.e("AdsMOGO SDK","weiqian video timeOut");
		sendInterstitialRequestResult(false);

	}


}
