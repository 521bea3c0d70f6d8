/*
 * Runs ADView through AdViewHarness, with ads served from a prepared folder holding a text ad and
 * an interactive ad. The folder's settings are edited before the server starts. init replaces the
 * harness's setup so the view reads its settings from a stream with its own app ID. Each test
 * shows a banner, takes an ad with next and taps the action button, then checks which browser
 * opens and that the click reaches the server.
 */
package com.bravator.sdk.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Settings read from a stream; the server's settings say links open in the system browser. */
@RunWith(RobolectricTestRunner.class)
public class ADViewBrowserTest extends AdViewHarness {

	@BeforeClass
	public static void startServer() throws Exception {
		File dir = ads("ad1-text.xml|ad5-interactive.xml", 3);
		File settings = new File(dir, "settings.xml");
		String xml = new String(Files.readAllBytes(settings.toPath()), StandardCharsets.UTF_8);
		// Every "<UseEmbeddedBrowser>Y" in the copied settings becomes N before the server is
		// started.
		Files.write(settings.toPath(), xml.replace("<UseEmbeddedBrowser>Y", "<UseEmbeddedBrowser>N").getBytes(StandardCharsets.UTF_8));
		serve(dir);
	}

	@Override
	void init(ADView view) {
		// The app ID in the stream is changed to stream-app, so the server's request log shows
		// which settings the view used.
		view.Init(new ByteArrayInputStream(SETTINGS.replace("sample-app", "stream-app").getBytes(StandardCharsets.UTF_8)));
	}

	@Test
	public void settingsFromAStreamReachTheServerAndAdsShow() throws Exception {
		banner(100);
		// The settings request carries the stream's AppID next to the publisher.
		assertTrue(request("<AppSettings>").contains("<AppID>stream-app</AppID><PublisherID>sample-publisher</PublisherID>"));
		assertEquals("Sample text ad: tap to open the page", next("T", "1").getText().getText());
		assertTrue(calls.contains("received"));
	}

	@Test
	public void linkOpensInTheSystemBrowserAfterTheActionButton() throws Exception {
		banner(100);
		String id = next("T", "1").getAdID();
		// The first tap only asks for confirmation, so no activity has been started yet.
		view.actionBtnLayout.performClick();
		assertEquals(AdViewState.AdView_ConfirmingAction, view.interactiveState);
		assertTrue(texts(view, new ArrayList<String>()).contains("\u6d4f\u89c8"));
		assertNull(shadowOf(activity).getNextStartedActivity());
		// Tapping the first child of the button layout starts a VIEW intent for the ad's link, and
		// no WebView is created.
		view.actionBtnLayout.getChildAt(0).performClick();
		Intent browser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://ads.example/text", browser.getDataString());
		assertNull(view.webView);
		// The click is reported to the server with this ad's ID.
		assertTrue(waitFor(() -> server.getClicks().toString().contains("<AdID>" + id + "</AdID>")));
	}

	@Test
	public void interactiveAdOpensItsCachedPageInTheBuiltInBrowser() throws Exception {
		banner(100);
		String id = next("P", "13").getAdID();
		view.actionBtnLayout.performClick();
		// Running the main looper lets posted UI work finish before visibility is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, view.browserLayout.getVisibility());
		// the page sends its result through the bridge
		assertTrue(shadowOf(view.webView).getJavascriptInterface("MyWQ") instanceof ADView.MyJavascriptInterface);
		String page = shadowOf(view.webView).getLastLoadedUrl();
		// The page is loaded from a local file under res/<ad id>/index.html, and that file exists.
		assertTrue(page, page.startsWith("file://") && page.endsWith("/res/" + id + "/index.html"));
		assertTrue(new File(page.substring("file://".length())).isFile());
		// a song link on a device with no player: the page loads it itself
		shadowOf(activity.getApplication()).checkActivities(true);
		// Returning false means the WebView goes on to load the URL itself.
		assertFalse(shadowOf(view.webView).getWebViewClient().shouldOverrideUrlLoading(view.webView, "http://ads.example/song.mp3"));
		assertTrue(waitFor(() -> server.getClicks().toString().contains("<AdID>" + id + "</AdID>")));
	}
}
