/*
 * Interstitial adapter that works only through AdsMogoConfigInterface. For ad type 128, handle()
 * creates a ShowFullScreenDialog and an embedded WQInterstitialAdView, attaches a listener and
 * starts loading. The listener turns SDK events into framework calls: ready reports success,
 * failure reports failure, a view reports a show, a click is counted, and a dismiss reports the
 * close and closes the dialog. showInterstitialAd() is called separately later and uses the
 * adsMogoConfigInterface that handle() stored, so handle() must run first.
 */
package com.adsmogo.adapters.sdk;

import android.app.Activity;

import com.adsmogo.adapters.AdsMogoAdapter;
import com.adsmogo.adview.ShowFullScreenDialog;
import com.adsmogo.controller.adsmogoconfigsource.AdsMogoConfigCenter;
import com.adsmogo.interstitial.AdsMogoConfigInterface;
import com.adsmogo.interstitial.AdsMogoInterstitialCore;
import com.adsmogo.model.obj.Ration;
import com.adsmogo.util.AdsMogoScreenCalc;
import com.adsmogo.util.L;
import com.bravator.sdk.WQAdMode;
import com.bravator.sdk.WQInterstitialAdListener;
import com.bravator.sdk.WQInterstitialAdView;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class WeiQianInterstitialAdapter extends AdsMogoAdapter {
	/**
	 * 应用程序代码
	 */
	private String AppID = null;
	/**
	 * 广告位标识
	 */
	private String PublisherID = null;
	/**
	 * 当前的插屏广告view
	 */
	private WQInterstitialAdView interstitialAdView = null;

	/**
	 * 配置项中心
	 */
	private AdsMogoConfigCenter configCenter = null;

	private AdsMogoConfigInterface adsMogoConfigInterface = null;

	/**
	 * 屏幕密度
	 */
	private double density;
	/**
	 * 屏幕分辨为px的视图宽
	 */
	private double pxWidth;
	/**
	 * 屏幕分辨为px的视图高
	 */
	private double pxHeight;
	/**
	 * 广告全屏dialog
	 */
	private ShowFullScreenDialog adDialog;

	public WeiQianInterstitialAdapter(
			AdsMogoConfigInterface adsMogoConfigInterface, Ration ration)
			throws JSONException {
		super(adsMogoConfigInterface, ration);
		L.v("AdsMOGO SDK", "WeiQianSDKAdapter start");
	}

	@Override
	public void handle() {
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
		density = AdsMogoScreenCalc.getDensity(activity);

		try {
			JSONObject json = new JSONObject(getRation().key);
			AppID = json.getString("AppID");
			PublisherID = json.getString("PublisherID");

			// 128: 插屏广告
			if (configCenter.getAdType() == 128) {
				// The full-screen timer starts only once the type is confirmed; its expiry comes
				// in through requestTimeOut as a failed request.
				startFullTimer();

				adDialog = new ShowFullScreenDialog(activity);
				adDialog.setAdsMogoAdapter(this);
				// Created in EMBEDDED mode; showInterstitialAd places this view inside adDialog
				// itself.
				interstitialAdView = new WQInterstitialAdView(activity,
						WQAdMode.EMBEDDED);
				interstitialAdView.setAdPlatform("adsmogofc5deaf624fd1", "1.5.7");
				interstitialAdView.init(
						AppID, PublisherID);

				interstitialAdView
						.setInterstitialAdListener(new WQInterstitialAdListener() {

							@Override
							public void onWQAdView() {
								L.d_developer("AdsMOGO SDK",
										"WeiQian onWQAdView");
								sendInterstitialShowSucceed();
							}

							@Override
							public void onWQAdClick() {
								L.d("AdsMOGO SDK", "WeiQian onWQAdClick");
								// A click is counted only while the interstitial core reference
								// and its target both exist.
								if (adsMogoInterstitialCoreReference != null) {
									AdsMogoInterstitialCore adsMogoInterstitialCore = (AdsMogoInterstitialCore) adsMogoInterstitialCoreReference
											.get();
									if (adsMogoInterstitialCore != null) {
										adsMogoInterstitialCore
												.countClick(getRation());
									}
								}
							}

							@Override
							public void onInterstitialAdRequestLoaded(
									boolean isReady) {
								L.d("AdsMOGO SDK",
										"WeiQian onInterstitialAdRequestLoaded");

								// A load with isReady false reports nothing, so the outcome is
								// left to onInterstitialAdFailed or requestTimeOut.
								if (isReady) {
									sendReadyed();
								}

							}

							@Override
							public void onInterstitialAdPresent() {
								L.d("AdsMOGO SDK",
										"WeiQian onInterstitialAdPresent");

							}

							@Override
							public void onInterstitialAdFailed() {
								L.d("AdsMOGO SDK",
										"WeiQian onInterstitialAdFailed");

								sendInterstitialRequestResult(false);
							}

							@Override
							public void onInterstitialAdDismiss() {
								L.d("AdsMOGO SDK",
										"WeiQian onInterstitialAdDismiss");
								// The close is reported before the dialog is dismissed.
								sendInterstitialCloseed(false);
								if (adDialog != null) {
									adDialog.closeDialog();
								}
							}
						});
				interstitialAdView.loadInterstitialAd();
				// Computed after loading starts; showInterstitialAd truncates both values to int
				// when it sizes the dialog.
				pxWidth = AdsMogoScreenCalc.convertToScreenPixels(300, density);
				pxHeight = AdsMogoScreenCalc.convertToScreenPixels(250, density);
			} else {
				L.e("AdsMOGO SDK", "nonsupport type");
				// Any type other than 128 fails at once, after the full timer has not been
				// started.
				sendInterstitialRequestResult(false);
				return;
			}
		} catch (Exception e) {
			L.d("AdsMOGO SDK", "WeiQian failure" + e);
			sendInterstitialRequestResult(false);
		}
	}

	@Override
	public Ration click() {
		return getRation();
	}

	@Override
	public void finish() {
		adsMogoCoreListener = null;
		L.d("AdsMOGO SDK", "WeiQian finish");
	}

	@Override
	public void closeInterstitialAD() {
		super.closeInterstitialAD();
		L.d("AdsMOGO SDK", "WeiQian closeInterstitialAD finish");
		if (adDialog != null) {
			adDialog.closeDialog();
		}
	}

	@Override
	public void requestTimeOut() {
		L.e("AdsMOGO SDK", "weiqian time out");
		sendInterstitialRequestResult(false);
	}

	@Override
	public void showInterstitialAd() {
		// Depends on the adsMogoConfigInterface field set in handle(); a cleared or finishing
		// activity returns without reporting anything.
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
		// The superclass is notified only after the activity checks pass.
		super.showInterstitialAd();
		// The ad is shown only if the SDK says it is ready and the dialog exists; otherwise the
		// show attempt is reported as a failed request.
		if (interstitialAdView != null
				&& interstitialAdView.isInterstitialAdReady() && adDialog != null) {
			interstitialAdView.showInterstitialAd();
			adDialog.showFullAdDialog(interstitialAdView, false, (int) pxWidth,
					(int) pxHeight);
		} else {
			sendInterstitialRequestResult(false);
		}
	}

	/**
	 * 发送准备完成的消息
	 * 
	 */
	private void sendReadyed() {
		sendInterstitialRequestResult(true);
	}

}
