/*
 * Runs a real ADView in a Robolectric activity against the in-process ad server, which all tests
 * of the class share. Most tests first use next() to rotate to an ad of a given type and action
 * type. They then drive it through clicks, key events or direct task runs, and pump the main
 * looper so posted UI work takes effect. They cover the two-step click for each action type, the
 * built-in browser and its back key, interactive results, the logo panel, rotation across text,
 * picture and media ads, pausing while hidden, server reports, and the oversized-banner check.
 */
package com.bravator.sdk.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;

import com.bravator.sdk.model.AdvertisementAction;
import com.bravator.sdk.model.AdvertisementProperties;
import com.bravator.sdk.model.actiontype.ClickToCall;
import com.bravator.sdk.model.actiontype.ClickToMail;
import com.bravator.sdk.model.actiontype.ClickToMap;
import com.bravator.sdk.model.actiontype.ClickToMedia;
import com.bravator.sdk.model.actiontype.ClickToSMS;
import com.bravator.sdk.model.actiontype.ClickToSearch;
import com.bravator.sdk.model.actiontype.ClickToURL;
import com.bravator.sdk.model.actiontype.DownloadAndroid;
import com.bravator.sdk.model.actiontype.MailContent;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** A real ADView in an activity, its ads coming from the stand-in ad server. */
@RunWith(RobolectricTestRunner.class)
public class ADViewTest extends AdViewHarness {

	/** Serves the sample ads of stubs/ads four times over, each time under other ad ids. */
	@BeforeClass
	public static void startServer() throws Exception {
		// Ten copies of every ad file, each with its copy index appended to the AdID, so repeated
		// ad requests keep getting ads with distinct ids.
		serve(ads(".*", 10));
	}

	/**
	 * Fills in a target for every action type, so whichever type the view dispatches on finds its
	 * data; the tests assert on these values, for example tel:4000000001 for type 6.
	 */
	static AdvertisementAction action(String type) {
		AdvertisementAction action = new AdvertisementAction();
		action.setActionType(type);
		ClickToURL url = new ClickToURL();
		url.setURL("http://ads.example/page");
		action.setClickToURL(url);
		DownloadAndroid download = new DownloadAndroid();
		download.setTarget("http://ads.example/app.apk");
		action.setDownloadAndroid(download);
		ClickToMedia media = new ClickToMedia();
		media.setTarget("http://ads.example/clip.mp4");
		action.setClickToMedia(media);
		ClickToCall call = new ClickToCall();
		call.setPhoneNumber("4000000001");
		action.setClickToCall(call);
		ClickToMap map = new ClickToMap();
		map.setMapLink("http://maps.example/here");
		action.setClickToMap(map);
		ClickToSearch search = new ClickToSearch();
		search.setSearchLink("shoes");
		action.setClickToSearch(search);
		ClickToSMS sms = new ClickToSMS();
		sms.setTarget("10086");
		sms.setContent("hello");
		action.setClickToSMS(sms);
		ClickToMail mail = new ClickToMail();
		MailContent content = new MailContent();
		content.setTitle("Offer");
		content.setBody("Tell me more");
		mail.setTarget("shop@ads.example");
		mail.setContent(content);
		action.setClickToMail(mail);
		return action;
	}

	/** Gives the shown ad the action and taps it; a second tap on the action button if asked. */
	void tap(String actionType, boolean onActionButton) {
		view.refreshAd();
		view.getCurrentAd().setAction(action(actionType));
		// The first tap either runs the action at once or only moves the view to
		// AdView_ConfirmingAction without starting anything; a click on the action button's first
		// child then confirms it.
		view.actionBtnLayout.performClick();
		if (onActionButton) {
			assertEquals(AdViewState.AdView_ConfirmingAction, view.interactiveState);
			assertNull(shadowOf(activity).getNextStartedActivity());
			view.actionBtnLayout.getChildAt(0).performClick();
		}
		// Idling the main looper lets any work the click posted run before the caller checks its
		// effects.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void twoStepClickRunsEachActionType() throws Exception {
		banner(100);
		next("T", "1");
		// Type 4 runs on the first tap and starts an activity on the download target.
		tap("4", false);
		assertEquals("http://ads.example/app.apk", shadowOf(activity).getNextStartedActivity().getDataString());
		tap("6", true);
		assertEquals("tel:4000000001", shadowOf(activity).getNextStartedActivity().getDataString());
		tap("7", true);
		assertEquals("http://maps.example/here", shadowOf(activity).getNextStartedActivity().getDataString());
		tap("5", true);
		assertNotNull(view.videoView.getParent());
		// closed by a tap on its frame, the clip plays again
		((View) view.videoView.getParent().getParent()).performClick();
		tap("5", true);
		assertNotNull(view.videoView.getParent());
		tap("9", true);
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("10086"));
		tap("10", true);
		AlertDialog mail = ShadowAlertDialog.getLatestAlertDialog();
		// Confirming the mail dialog starts an ACTION_SEND intent with the mail title as its
		// subject.
		mail.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent sent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, sent.getAction());
		assertEquals("Offer", sent.getStringExtra(Intent.EXTRA_SUBJECT));
		tap("8", false);
		// Type 8 needs one tap and loads a search page in the view's web view, with the search
		// link as the query value.
		assertEquals("http://www.baidu.com/s?wd=shoes", shadowOf(view.webView).getLastLoadedUrl());
		String id = view.getCurrentAd().getAdID();
		// Click reports reach the server asynchronously, so the test polls for one that names the
		// shown ad.
		assertTrue(waitFor(() -> server.getClicks().toString().contains(id)));
	}

	@Test
	public void builtInBrowserOpensAndTheBackKeyClosesIt() throws Exception {
		banner(100);
		view.openBuildInWebView("http://ads.example/page");
		assertEquals(View.VISIBLE, view.browserLayout.getVisibility());
		assertEquals("http://ads.example/page", shadowOf(view.webView).getLastLoadedUrl());
		// a web page gets neither the SDK's bridge nor plugins
		assertNull(shadowOf(view.webView).getJavascriptInterface("MyWQ"));
		assertFalse(view.webView.getSettings().getPluginsEnabled());
		// No load is pending while the browser covers the ad; one comes back once the back key has
		// closed the browser.
		assertFalse(view.loadPending);
		// the key the web view passes to its key listener (Robolectric's WebView hands it on to none)
		assertTrue(new BackKeyListener(view).onKey(view.webView, KeyEvent.KEYCODE_BACK,
				new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertTrue(waitFor(() -> view.browserLayout.getVisibility() == View.GONE));
		assertTrue(view.loadPending);
	}

	@Test
	public void secureLinkOpensAsGiven() throws Exception {
		banner(100);
		next("T", "1").getAction().getClickToURL().setURL("https://ads.example/secure");
		// Calls the click handler directly to check that an https URL is loaded unchanged in the
		// built-in web view.
		ADView.handleAdClick(view);
		assertEquals("https://ads.example/secure", shadowOf(view.webView).getLastLoadedUrl());
	}

	@Test
	public void interactiveResultIsSentAcknowledgedAndShown() throws Exception {
		banner(100);
		AdvertisementProperties ad = next("P", "13");
		view.openBuildInWebView(ad.getAction().getInteractive().getURL());
		assertEquals(View.VISIBLE, view.browserLayout.getVisibility());
		// Without this annotation, a web page cannot call the method through the JavaScript bridge
		// on current platform levels.
		assertNotNull(ADView.MyJavascriptInterface.class.getMethod("sendInteractiveAdFormValue", String.class)
				.getAnnotation(JavascriptInterface.class));
		new ADView.MyJavascriptInterface(view).sendInteractiveAdFormValue("email=a@b.example");
		assertTrue(waitFor(() -> view.interactiveState == AdViewState.AdView_SendIAResult_Success));
		// the ack may come before the browser's close, posted by the send, has run
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(server.getInteractiveResults().toString().contains("email=a@b.example"));
		// Once the result is acknowledged, the progress row is shown and the browser is closed.
		assertEquals(View.VISIBLE, view.processLayout.getVisibility());
		assertEquals(View.GONE, view.browserLayout.getVisibility());
	}

	@Test
	public void logoPanelOpensOnATapAndClosesAfterThreeSeconds() throws Exception {
		banner(100);
		next("T", "1");
		// The view with id 9111 is taken as a child of the logo panel; a down and an up at the
		// same point make a tap on the panel.
		View call = view.findViewById(9111);
		View panel = (View) call.getParent();
		panel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
		panel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
		assertTrue(view.logoHidden);
		// waitFor advances the main looper by up to twenty seconds of its time, well past the
		// panel's delay.
		assertTrue(waitFor(() -> !view.logoHidden));
		call.performClick();
		assertEquals("tel:4000000000", shadowOf(activity).getNextStartedActivity().getDataString());
	}

	@Test
	public void textPictureAndMediaAdsShowInRotation() throws Exception {
		banner(100);
		next("T", "1");
		assertTrue(texts(view, new ArrayList<String>()).contains("Sample text ad: tap to open the page"));
		Set<String> shown = new HashSet<String>();
		for (int i = 0; i < 3; i++) {
			// Each direct run of the rotation task shows the next served ad, and three turns must
			// cover the text, picture and media types.
			new ADView.AdLoopTask(view, true).run();
			shadowOf(Looper.getMainLooper()).idle();
			shown.add(view.getCurrentAd().getType());
		}
		assertEquals(new HashSet<String>(Arrays.asList("T", "P", "M")), shown);
		assertNotNull(view.fullScreenLayout.getParent());
		// a tap on the poster plays the shown ad's own clip; closed, it plays again
		AdvertisementProperties media = next("M", "5");
		// Gives the media ad a URL that names its own id, so the played path shows which ad's clip
		// the poster opened.
		media.getMedia().setUrl("http://ads.example/" + media.getAdID() + ".mp4");
		for (int play = 0; play < 2; play++) {
			view.fullScreenLayout.performClick();
			assertEquals(media.getMedia().getUrl(), shadowOf(view.videoView).getVideoPath());
			((View) view.videoView.getParent().getParent()).performClick();
		}
	}

	@Test
	public void rotationStopsWhileHiddenAndResumesWithTheAdsItHeld() throws Exception {
		banner(100);
		AdvertisementProperties shown = next("T", "1");
		List<Object> held = new ArrayList<Object>(view.adList);
		// the next turn of the rotation falls due in a second
		shown.setRemainShowTime(1);
		view.resetTimer();
		view.scheduleRefresh();
		// Hiding the window must empty the ad list and clear the pending load; the copy taken
		// above keeps the ads for the later check.
		view.dispatchWindowVisibilityChanged(View.GONE);
		assertTrue(view.adList.isEmpty());
		assertFalse(view.loadPending);
		// Two seconds of real time and a looper idle pass the one-second due time, so an empty
		// list afterwards shows that the hidden view ran no turn.
		Thread.sleep(2000);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(view.adList.isEmpty());
		view.dispatchWindowVisibilityChanged(View.VISIBLE);
		assertTrue(waitFor(() -> view.getCurrentAd() != null));
		assertTrue(held.containsAll(view.adList));
		assertTrue(view.loadPending);
	}

	@Test
	public void receivedCallbackAndViewReportReachServer() throws Exception {
		banner(100);
		assertTrue(calls.contains("received"));
		String id = next("P", "1").getAdID();
		// The view report gets no reply, so the test polls the server's record for the ad id.
		assertTrue(waitFor(() -> server.getViews().toString().contains("<AdID>" + id + "</AdID>") || server.getViews().toString().contains(id)));
	}

	@Test
	public void sizeCheckWarnsAndStopsAds() throws Exception {
		// A height of 100000 fails the view's size check, and banner() skips its wait for heights
		// of 1000 and more.
		banner(100000);
		try {
			shadowOf(Looper.getMainLooper()).idle();
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			assertNotNull(dialog);
			// Besides the warning dialog, the failed check leaves the view with no children and no
			// pending load.
			assertEquals(0, view.getChildCount());
			assertFalse(view.loadPending);
		} finally {
			// the flag is static: it would stop the ads of every later view in this process
			Field sizeInvalid = ADView.class.getDeclaredField("sizeInvalid");
			sizeInvalid.setAccessible(true);
			sizeInvalid.set(null, false);
		}
	}
}
