/*
 * Tests AdsService against a local AdServer that is started once for the class and stopped after
 * it. One test stores settings, reloads them and requests ads, then checks that the server saw a
 * ClientProfile. The other parses settings XML and checks the refresh rate that comes back. The
 * server host system property is set before the server starts and before either test creates a
 * service. Both tests poll with short sleeps instead of waiting on a signal, since the service
 * does its work on its own threads.
 */
package com.bravator.sdk.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;

import adserver.AdServer;

import com.bravator.sdk.model.AppSettings;

import java.io.File;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdsServiceSettingsTest {
	/**
	 * Template for parseAppSettings: %d fills RefreshRate and %s fills TestMode, so
	 * String.format(XML, 5, "N") yields a RefreshRate of 5 with TestMode N.
	 */
	static final String XML = "<AppSettings><AppID>app</AppID><PublisherID>publisher</PublisherID>"
			+ "<RefreshRate>%d</RefreshRate><TestMode>%s</TestMode></AppSettings>";

	/**
	 * Shared by both tests: created and started in startServer, stopped in stopServer.
	 */
	static AdServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		System.setProperty("bravator.server.host", "127.0.0.1");
		server = new AdServer(23925, new File("stubs/ads"));
		server.start();
	}

	@AfterClass
	public static void stopServer() throws Exception {
		server.stop();
	}

	@Test
	public void firstAdRequestCarriesTheProfileWhenSettingsCameEarlier() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		AdsService service = AdsService.getInstance(activity);
		AppSettings settings = new AppSettings();
		settings.setAppID("sample-app");
		settings.setPublisherID("sample-publisher");
		settings.setRefreshRate(20);
		settings.setTestMode("Y");
		// The settings are written out through the service first, so the refreshAppSettings call
		// below has stored settings to load.
		service.serializeAppSettings(settings);
		// a user response has loaded the settings before the first ads request runs
		service.refreshAppSettings();
		service.requestAds(activity);
		// Polls up to 100 times at 50 ms, about 5 s in total, and stops early once the server's
		// request log holds a ClientProfile that starts with AppID.
		for (int i = 0; i < 100 && !server.getRequests().toString().contains("<ClientProfile><AppID>"); i++) {
			Thread.sleep(50);
		}
		// The whole request log is the failure message, so a failing run shows what the server did
		// receive.
		assertTrue(server.getRequests().toString(), server.getRequests().toString().contains("<ClientProfile><AppID>"));
	}

	@Test
	public void refreshRateIsRaisedToTwentyOutsideTestMode() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// no network: the fetch that each parse asks for sends nothing
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		AdsService service = AdsService.getInstance(context);
		// Waits up to 100 × 20 ms, about 2 s, for the service's handler field to be set before any
		// settings are parsed.
		for (int i = 0; i < 100 && service.handler == null; i++) {
			Thread.sleep(20);
		}
		// Outside test mode a rate of 5 is raised to 20, while 30 is left as it is, so 20 acts as
		// a floor. With TestMode Y the same 5 is kept unchanged.
		assertEquals(20, service.parseAppSettings(String.format(XML, 5, "N")).getRefreshRate().intValue());
		assertEquals(30, service.parseAppSettings(String.format(XML, 30, "N")).getRefreshRate().intValue());
		assertEquals(5, service.parseAppSettings(String.format(XML, 5, "Y")).getRefreshRate().intValue());
		// The static rate reflects the last parse, which is the test-mode one with 5.
		assertEquals(5, AdsService.getRefreshRate());
	}
}
