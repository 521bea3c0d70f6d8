package com.adsmogo.example;

import android.app.Activity;
import android.view.View;
import android.widget.VideoView;

import adserver.AdServer;

import com.adsmogo.adapters.sdk.WeiQianAdapter;
import com.adsmogo.adapters.sdk.WeiQianInterstitialAdapter;
import com.adsmogo.adapters.sdk.WeiQianVideoAdapter;
import com.adsmogo.model.obj.Ration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A short example that plays the mediation host's part: for a banner, an interstitial and a
 * video it builds the adapter with a ration whose key names an app and a publisher, calls
 * handle() (then showInterstitialAd() / startVideo()), and prints what the host receives. The SDK
 * side talks to the stand-in ad server, started here on the sample media ad. Run: see README.
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample {

	@Test
	public void run() throws Exception {
		AdServer server = Host.startServer("media", 4);
		Host host = new Host(Robolectric.buildActivity(Activity.class).setup().get());
		Ration ration = Host.ration("sample-app", "sample-publisher");

		System.out.println("host: banner, handle()");
		host.adType = 2;
		WeiQianAdapter banner = host.register(new WeiQianAdapter(host, ration));
		banner.handle();
		host.waitFor("requestAdSuccess 56");

		System.out.println("host: interstitial, handle()");
		host.adType = 128;
		WeiQianInterstitialAdapter interstitial = host.register(new WeiQianInterstitialAdapter(host, ration));
		interstitial.handle();
		host.waitFor("requestResult true");
		System.out.println("host: showInterstitialAd()");
		interstitial.showInterstitialAd();
		host.waitFor("showSucceed");
		System.out.println("host: closeInterstitialAD()");
		interstitial.closeInterstitialAD();

		System.out.println("host: video, handle()");
		host.received.clear();
		host.adType = 8;
		WeiQianVideoAdapter video = host.register(new WeiQianVideoAdapter(host, ration));
		video.handle();
		host.waitFor("requestResult true");
		System.out.println("host: startVideo()");
		video.startVideo();
		host.waitFor("showSucceed");
		VideoView player = (VideoView) Host.find(host.activity.getWindow().getDecorView(), VideoView.class);
		System.out.println("the user taps the video playing " + (player == null ? "nothing" : "full screen"));
		if (player != null) {
			((View) player.getParent().getParent()).performClick();
			host.waitFor("closed false");
		}

		System.out.println("host: banner clearCache(), finish()");
		banner.clearCache();
		banner.finish();
		System.out.println("server received: views " + server.getViews().size() + ", clicks "
				+ server.getClicks().size());
		server.stop();
	}
}
