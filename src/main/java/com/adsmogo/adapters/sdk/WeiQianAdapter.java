/*
 * Banner adapter that reads AppID and PublisherID from the ration's JSON key, builds a WQAdView,
 * attaches it to the host and reports the outcome through adsMogoCoreListener. handle() gets its
 * activity and config center from whichever weak reference is set: the AdsMogoLayout one, or else
 * the AdsMogoConfigInterface one. It then starts the timer for banner type 2. Any failure after
 * those lookups, the SDK callbacks and the timeout all pass through sendResult. sendResult stops
 * the timer and clears the listener after reporting, so later events report nothing. When the
 * class loads, a static block registers the adapter in the factory's loaded map by reflection.
 */
package com.adsmogo.adapters.sdk;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.adsmogo.adapters.AdsMogoAdapter;
import com.adsmogo.adview.AdsMogoLayout;
import com.adsmogo.controller.adsmogoconfigsource.AdsMogoConfigCenter;
import com.adsmogo.interstitial.AdsMogoConfigInterface;
import com.adsmogo.model.obj.Ration;
import com.adsmogo.util.L;
import com.bravator.sdk.WQAdEventListener;
import com.bravator.sdk.WQAdView;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class WeiQianAdapter extends AdsMogoAdapter implements
		WQAdEventListener {
	/**
	 * Logged from the static block when the class is loaded.
	 */
	public static final int versionCode= 101;
	/**
	 * 应用程序代码
	 */
	private String AppID = null;
	/**
	 * 广告位标识
	 */
	private String PublisherID = null;
	/**
	 * 当前的广告view
	 */
	private WQAdView adView = null;
	/**
	 * 当前activity
	 */
	private Activity activity = null;
	/**
	 * 配置项中心
	 */
	private AdsMogoConfigCenter configCenter = null;
	private AdsMogoConfigInterface adsMogoConfigInterface = null;
	static{
		L.v("WeiQian Loaded", "Version:"+versionCode);
		//注册Adapter	
		try{
			// Finds the factory by name and invokes getLoadedMap with the Class object as
			// receiver, then marks key 56 as loaded. The same number is passed to
			// requestAdSuccess. Any exception, such as a missing class or method, is swallowed so
			// class loading still completes.
			Class<?> factory = Class.forName("com.adsmogo.adapters.AdsMogoAdapterFactory");
			Method registered = factory.getMethod("getLoadedMap");
			HashMap<Integer, Boolean> loadedMap = (HashMap<Integer, Boolean>)registered.invoke(factory);
			loadedMap.put(new Integer(56), new Boolean(true));	
		}catch (Exception e){
		}
	}

	 public WeiQianAdapter(AdsMogoLayout adsMogoLayoutCore, Ration ration) throws JSONException {
    	super(adsMogoLayoutCore, ration);
    	L.v("AdsMOGO SDK","WeiQianSDKAdapter start");
    }

	public WeiQianAdapter(AdsMogoConfigInterface adsMogoConfigInterface,
			Ration ration) throws JSONException {
		super(adsMogoConfigInterface, ration);
		L.v("AdsMOGO SDK", "WeiQianSDKAdapter start");
	}

	@Override
	public void handle() {
		// Stays null on the config-interface path, and every later adlayout == null test uses that
		// to choose the init call and the parent view.
		AdsMogoLayout adlayout = null;
		// If any weak reference has been cleared, handle() returns without reporting and without
		// starting a timer.
		if (adMogoLayoutReference != null) {
			adlayout = adMogoLayoutReference.get();
			if (adlayout== null) {
				return;
			}
			activity = adlayout.activityReference.get();
			if (activity== null) {
				return;
			}
			configCenter = adlayout.configCenter;
		} else {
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
			activity = activityRef.get();
			if (activity == null) {
				return;
			}
			configCenter = adsMogoConfigInterface.getAdsMogoConfigCenter();
			if (configCenter == null) {
				return;
			}
		}
		try {
			// The key must be a JSON object holding both AppID and PublisherID. If either is
			// missing, a JSONException goes to the catch below and is reported as a failure.
			JSONObject json = new JSONObject(getRation().key);
			AppID = json.getString("AppID");
			PublisherID = json.getString("PublisherID");

			// 2: 横幅广告
			if (configCenter.getAdType() == 2) {
				// The timer starts before the size check, so the immediate failure that follows
				// also stops it. Only the config interface has the size check.
				startTimer();
				if (adlayout == null && !adsMogoConfigInterface.getIsOtherSizes()) {
					// adView is still null here, so the failure is reported with no view.
					sendResult(false, adView);
					return;
				}
				adView = new WQAdView(activity);
				adView.setAdPlatform("adsmogofc5deaf624fd1", "1.5.7");
				// The interface path calls init(AppID, PublisherID), while the layout path calls
				// Init with 600 and the ration's test-mode value.
				if (adlayout == null) {
					adView.init(AppID, PublisherID);
				} else {
					adView.Init(AppID, PublisherID, 600, getRation().testmodel);
				}
				adView.setAdEventListener(this);
				RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				// -1 is the value RelativeLayout.TRUE stands for, which switches the
				// CENTER_IN_PARENT rule on.
				rlp.addRule(RelativeLayout.CENTER_IN_PARENT, -1);// 设置居中
				if (adlayout == null) {
					adsMogoConfigInterface.addMogoView(
							adView, rlp);
				} else {
					adlayout.addView(adView, rlp);
				}
			} else {
				L.e("AdsMOGO SDK", "nonsupport type");
				sendResult(false, null);
				return;
			}
		} catch (Exception e) {
			L.d("AdsMOGO SDK", "WeiQian failure" + e);
			// adView may be null if the exception came before the view was created.
			sendResult(false, adView);
		}
	}

	@Override
	public Ration click() {
		return getRation();
	}

	@Override
	public void finish() {
		// With the listener cleared, SDK callbacks that arrive later still reach sendResult but
		// report nothing.
		adsMogoCoreListener = null;
		L.d("AdsMOGO SDK", "WeiQian finish");
	}

	@Override
	public void clearCache() {
		super.clearCache();
		if (adView != null) {
			// Closes the SDK view and drops the reference so a later clearCache does not close it
			// twice.
			adView.closeAdView();
			adView = null;
		}
	}

	@Override
	public void requestTimeOut() {
		L.e("AdsMOGO SDK", "weiqian time out");
		sendResult(false, adView);
	}

	/**
	 * The timer is stopped before the activity check, so it stops even when nothing can be
	 * reported. The result goes out only while the activity is not finishing and a listener is
	 * present. The listener is then nulled, so a timeout after onWQAdReceived, for example,
	 * reports no second result.
	 */
	private void sendResult(boolean success, ViewGroup view) {
		shoutdownTimer();
		if (activity == null) {
			return;
		}
		if (!activity.isFinishing() && adsMogoCoreListener != null) {
			if (!success) {
				adsMogoCoreListener.requestAdFail(view);
			} else {
				adsMogoCoreListener.requestAdSuccess(view, 56);
			}
			adsMogoCoreListener = null;
		}
	}

	@Override
	public void onWQAdDismiss(WQAdView view) {
		L.d("AdsMOGO SDK", "weiqian onWQAdDismiss");
	}

	@Override
	public void onWQAdFailed(WQAdView view) {
		L.e("AdsMOGO SDK", "weiqian failed : onWQAdFailed");
		sendResult(false, view);
	}

	@Override
	public void onWQAdReceived(WQAdView view) {
		L.d_developer("AdsMOGO SDK", "weiqian onWQAdReceived");
		sendResult(true, view);
	}

	@Override
	public void onWQAdClick(WQAdView view) {
		L.d("AdsMOGO SDK", "weiqian onWQAdClick");
	}

	@Override
	public void onWQAdView(WQAdView view) {
		L.d("AdsMOGO SDK", "weiqian onWQAdView succeed");
	}

}
