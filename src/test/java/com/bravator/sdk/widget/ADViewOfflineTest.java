/*
 * Checks the offline path end to end. The one served ad is cached with its image, then shown from
 * that cache once the active network is removed. Its view and click counts are stored when the
 * window goes away. Restoring the network and showing the window again must upload those counts in
 * an OfflineADs body.
 */
package com.bravator.sdk.widget;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import com.bravator.sdk.model.AD;
import com.bravator.sdk.model.AdvertisementProperties;
import com.bravator.sdk.storage.AdStorage;

import java.io.File;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowConnectivityManager;

@RunWith(RobolectricTestRunner.class)
public class ADViewOfflineTest extends AdViewHarness {

	@BeforeClass
	public static void startServer() throws Exception {
		// One copy of the offline ad: ads() appends the copy index 0 to its AdID, which gives the
		// 1040 checked below.
		serve(ads("ad4-offline.xml", 1));
	}

	@Test
	public void offlineAdIsCachedShownWithoutNetworkAndItsCountsUploaded() throws Exception {
		banner(100);
		Context context = activity;
		// cached: ads.wq and the ad's image
		assertTrue(waitFor(() -> AdStorage.loadCacheOfflineADs(context).getOfflineADs().size() == 1));
		AdvertisementProperties cached = (AdvertisementProperties) AdStorage.loadCacheOfflineADs(context).getOfflineADs().get(0);
		assertEquals("1040", cached.getAdID());
		assertArrayEquals(Files.readAllBytes(new File("stubs/ads/offline.png").toPath()), (byte[]) cached.getImageList().get(0));

		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		ShadowConnectivityManager connectivity = shadowOf(manager);
		NetworkInfo network = manager.getActiveNetworkInfo();
		// The saved network info is restored later; with no active network, the next ad has to
		// come from the cache.
		connectivity.setActiveNetworkInfo(null);
		assertEquals("1040", next("P", "6").getAdID());
		// This single tap is what makes the stored click count 1.
		view.actionBtnLayout.performClick();
		// stored (cc.wq) when the view goes away
		view.dispatchWindowVisibilityChanged(View.GONE);
		AD[] counts = AdStorage.loadOfflineADs(context).getAD();
		assertEquals(1, counts.length);
		assertEquals("1040", counts[0].getID());
		assertEquals(Integer.valueOf(1), counts[0].getViewCount());
		assertEquals(Integer.valueOf(1), counts[0].getClickCount());

		// with the network back, the next fetch uploads them (the main looper stays still: no more views)
		connectivity.setActiveNetworkInfo(network);
		view.dispatchWindowVisibilityChanged(View.VISIBLE);
		// Polls with plain sleeps instead of waitFor, because waitFor advances the main looper and
		// could add more views to the counts; it gives up after about ten seconds.
		for (int i = 0; i < 100 && server.getOfflineCounts().isEmpty(); i++) {
			Thread.sleep(100);
		}
		assertTrue(server.getOfflineCounts().toString(), server.getOfflineCounts().get(0)
				.contains("<AD><ID>1040</ID><ViewCount>1</ViewCount><ClickCount>1</ClickCount></AD>"));
	}
}
