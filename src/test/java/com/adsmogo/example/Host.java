package com.adsmogo.example;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import adserver.AdServer;

import com.adsmogo.adapters.AdsMogoAdapter;
import com.adsmogo.adapters.AdsMogoCoreListener;
import com.adsmogo.controller.adsmogoconfigsource.AdsMogoConfigCenter;
import com.adsmogo.interstitial.AdsMogoConfigInterface;
import com.adsmogo.interstitial.AdsMogoInterstitialCore;
import com.adsmogo.model.obj.Ration;
import com.bravator.sdk.example.AppExample;
import com.bravator.sdk.widget.AdViewHarness;

import java.io.File;
import java.lang.ref.WeakReference;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Pattern;

import org.robolectric.Shadows;

/**
 * The mediation host's part as the adapters see it: an activity with a layout for the banner,
 * the config interface, the banner core listener and the interstitial core. It prints and keeps
 * each call the adapters make on it.
 */
public class Host implements AdsMogoConfigInterface, AdsMogoCoreListener, AdsMogoInterstitialCore {
	public final Activity activity;
	public final RelativeLayout layout;
	public final List<String> received = new CopyOnWriteArrayList<String>();
	public int adType = 2;
	public boolean otherSizes = true;

	public Host(Activity activity) {
		this.activity = activity;
		layout = new RelativeLayout(activity);
		activity.setContentView(layout);
	}

	/**
	 * The stand-in ad server on this machine, serving those sample ads of stubs/ads whose file name
	 * holds the given text, the given number of times over under other ad ids.
	 */
	public static AdServer startServer(String ads, int copies) throws Exception {
		File dir = AdViewHarness.ads(".*" + Pattern.quote(ads) + ".*", copies);
		System.setProperty("bravator.server.host", "127.0.0.1");
		AdServer server = new AdServer(23925, dir);
		server.start();
		return server;
	}

	/** A ration whose key names the app and the publisher. */
	public static Ration ration(String appID, String publisherID) {
		Ration ration = new Ration();
		ration.key = "{\"AppID\":\"" + appID + "\",\"PublisherID\":\"" + publisherID + "\"}";
		return ration;
	}

	/** Registers the host with the adapter, as the host does before it calls handle(). */
	public <A extends AdsMogoAdapter> A register(A adapter) {
		adapter.adsMogoCoreListener = this;
		adapter.adsMogoInterstitialCoreReference = new WeakReference<AdsMogoInterstitialCore>(this);
		return adapter;
	}

	/**
	 * Runs the main looper until the host has received what it waits for; the SDK's timers and
	 * the server run in real time.
	 */
	public boolean waitFor(String what) throws InterruptedException {
		for (int i = 0; i < 150 && !received.contains(what); i++) {
			Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(50);
		}
		return received.contains(what);
	}

	/** The first view of the given type in the tree, or null. */
	public static View find(View v, Class<?> type) {
		return AppExample.find(v, type);
	}

	void receive(String what) {
		System.out.println("host receives: " + what);
		received.add(what);
	}

	public WeakReference<Activity> getActivityReference() {
		return new WeakReference<Activity>(activity);
	}

	public AdsMogoConfigCenter getAdsMogoConfigCenter() {
		return new AdsMogoConfigCenter(adType);
	}

	public boolean getIsOtherSizes() {
		return otherSizes;
	}

	public void addMogoView(View view, RelativeLayout.LayoutParams params) {
		layout.addView(view, params);
	}

	public void requestAdSuccess(ViewGroup view, int type) {
		receive("requestAdSuccess " + type);
	}

	public void requestAdFail(ViewGroup view) {
		receive("requestAdFail");
	}

	public void countClick(Ration ration) {
		receive("countClick");
	}

	public void onInterstitialRequestResult(boolean ready) {
		receive("requestResult " + ready);
	}

	public void onInterstitialShowSucceed() {
		receive("showSucceed");
	}

	public void onInterstitialClosed(boolean byUser) {
		receive("closed " + byUser);
	}
}
