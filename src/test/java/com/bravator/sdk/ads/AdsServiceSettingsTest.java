package com.bravator.sdk.ads;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdsServiceSettingsTest {
	static final String XML = "<AppSettings><AppID>app</AppID><PublisherID>publisher</PublisherID>"
			+ "<RefreshRate>%d</RefreshRate><TestMode>%s</TestMode></AppSettings>";

	@Test
	public void refreshRateIsRaisedToTwentyOutsideTestMode() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// no network: the fetch that each parse asks for sends nothing
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		AdsService service = AdsService.getInstance(context);
		for (int i = 0; i < 100 && service.handler == null; i++) {
			Thread.sleep(20);
		}
		assertEquals(20, service.parseAppSettings(String.format(XML, 5, "N")).getRefreshRate().intValue());
		assertEquals(30, service.parseAppSettings(String.format(XML, 30, "N")).getRefreshRate().intValue());
		assertEquals(5, service.parseAppSettings(String.format(XML, 5, "Y")).getRefreshRate().intValue());
		assertEquals(5, AdsService.getRefreshRate());
	}
}
