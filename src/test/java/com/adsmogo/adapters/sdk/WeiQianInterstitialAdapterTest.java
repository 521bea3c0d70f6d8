/*
 * Walks one interstitial through load, show in a dialog, a counted click, close, and finally the
 * built-in browser's close button. The test starts and stops its own server with one copy of each
 * sample ad. Setting adType to 128 makes the host's config center report the interstitial type.
 */
package com.adsmogo.adapters.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;

import adserver.AdServer;

import com.adsmogo.example.Host;
import com.bravator.sdk.WQInterstitialAdView;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The interstitial adapter, the SDK and the stand-in ad server. */
@RunWith(RobolectricTestRunner.class)
public class WeiQianInterstitialAdapterTest {

	@Test
	public void loadsShowsInTheHostDialogCountsTheClickAndCloses() throws Exception {
		AdServer server = Host.startServer("", 1);
		Host host = new Host(Robolectric.buildActivity(Activity.class).setup().get());
		host.adType = 128;
		WeiQianInterstitialAdapter adapter = host.register(
				new WeiQianInterstitialAdapter(host, Host.ration("sample-app", "sample-publisher")));
		adapter.handle();
		assertTrue(host.waitFor("requestResult true"));
		adapter.showInterstitialAd();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertTrue(host.waitFor("showSucceed"));
		// the text ad opens its page in the built-in browser once its show animation has ended
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		WQInterstitialAdView view = (WQInterstitialAdView) Host.find(dialog.getWindow().getDecorView(),
				WQInterstitialAdView.class);
		// The first child of the ad view takes the click.
		view.getChildAt(0).performClick();
		assertTrue(host.waitFor("countClick"));
		adapter.closeInterstitialAD();
		// closeInterstitialAD() hides the dialog at once.
		assertFalse(dialog.isShowing());
		// the browser's close button
		host.activity.findViewById(1000043).performClick();
		assertTrue(host.waitFor("closed false"));
		// This is the full order of host messages, and the close is reported as false.
		assertEquals(Arrays.asList("requestResult true", "showSucceed", "countClick", "closed false"), host.received);
		// Exactly one click reached the server, matching the single countClick.
		assertEquals(1, server.getClicks().size());
		server.stop();
	}
}
