/*
 * Checks that settings passed to Init in code, rather than as an XML document, appear in the app
 * settings command the server receives. It also checks that the first ad request carries a
 * ClientProfile naming the app, package, SDK version, screen size and platform.
 */
package com.bravator.sdk.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.Display;

import com.bravator.sdk.ads.AdsService;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Settings given in code, and the client profile that the first ad request carries. */
@RunWith(RobolectricTestRunner.class)
public class ADViewSettingsTest extends AdViewHarness {

	@BeforeClass
	public static void startServer() throws Exception {
		serve(ads(".*", 2));
	}

	@Override
	void init(ADView view) {
		// The false flag shows up on the wire as TestMode N, and the refresh rate as 25.
		view.Init("app-in-code", "pub-in-code", 25, false);
	}

	@Test
	public void settingsGivenInCodeReachTheServerAndAdsShow() throws Exception {
		banner(100);
		String settings = request("<AppSettings>");
		assertTrue(settings, settings.contains("<AppID>app-in-code</AppID><PublisherID>pub-in-code</PublisherID>"
				+ "<RefreshRate>25</RefreshRate><TestMode>N</TestMode>"));
		assertEquals("Sample text ad: tap to open the page", next("T", "1").getText().getText());
		assertTrue(calls.contains("received"));
	}

	@Test
	public void firstAdRequestCarriesTheClientProfile() throws Exception {
		banner(100);
		// Matching the ClientProfile opening followed by AppID picks the ad request that carries
		// the full profile.
		String profile = request("<ClientProfile><AppID>");
		Display display = activity.getWindowManager().getDefaultDisplay();
		assertTrue(profile, profile.contains("<AppID>" + AdsService.getAppSettings().getAppID() + "</AppID>"));
		assertTrue(profile, profile.contains("<PackageName>" + activity.getPackageName() + "</PackageName><SDKVersion>2.0.2</SDKVersion>"));
		// Width and height come from the test activity's default display, so the check follows
		// whatever screen the runtime configures.
		assertTrue(profile, profile.contains("<Screen><HorizontalResolution>" + display.getWidth()
				+ "</HorizontalResolution><VerticalResolution>" + display.getHeight() + "</VerticalResolution></Screen>"));
		assertTrue(profile, profile.contains("<Platform><Type>Android</Type><Version>35</Version></Platform>"));
	}
}
