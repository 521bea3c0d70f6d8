/*
 * Checks an ADView against a server holding no ads, so every ad request gets an empty body. A
 * banner of fixed height falls back to a house ad with the bundled image, still reports it as
 * received, and sends neither a view nor a click for it. A wrap-content banner instead gets the
 * failed callback and no ad.
 */
package com.bravator.sdk.widget;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;

import com.bravator.sdk.model.AdvertisementProperties;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A server that has no ad to give. */
@RunWith(RobolectricTestRunner.class)
public class ADViewNoAdsTest extends AdViewHarness {

	@BeforeClass
	public static void startServer() throws Exception {
		// The regex only reaches names ending in .xml, so "none" matches no ad file, and zero
		// copies would be written anyway.
		serve(ads("none", 0));
	}

	@Test
	public void houseAdShowsAtAFixedHeightAndIsNotReported() throws Exception {
		banner(100);
		// the server is asked for ads, and has none
		assertTrue(request("<ClientProfile>").length() > 0);
		new ADView.AdLoopTask(view, true).run();
		shadowOf(Looper.getMainLooper()).idle();
		AdvertisementProperties ad = view.getCurrentAd();
		assertEquals("-99", ad.getAdID());
		assertArrayEquals(ADView.class.getResourceAsStream("default_ad.png").readAllBytes(), (byte[]) ad.getImageList().get(0));
		assertTrue(calls.contains("received"));
		// a tap and the action button call the vendor
		view.refreshAd();
		view.actionBtnLayout.performClick();
		view.actionBtnLayout.getChildAt(0).performClick();
		assertEquals("tel:4000000000", shadowOf(activity).getNextStartedActivity().getDataString());
		// Gives any view or click report time to arrive before the test checks that none did.
		Thread.sleep(500);
		assertTrue(server.getViews().isEmpty());
		assertTrue(server.getClicks().isEmpty());
	}

	@Test
	public void failedCallbackWhenNoAdIsLeftAndNoHouseAdFits() throws Exception {
		// WRAP_CONTENT is negative, so banner() does not wait for a first ad, and the test polls
		// for the callback itself.
		banner(ViewGroup.LayoutParams.WRAP_CONTENT);
		assertTrue(waitFor(() -> calls.contains("failed")));
		assertNull(view.getCurrentAd());
		assertFalse(calls.contains("received"));
	}
}
