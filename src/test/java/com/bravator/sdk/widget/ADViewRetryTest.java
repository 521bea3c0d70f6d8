package com.bravator.sdk.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.bravator.sdk.model.AdvertisementProperties;

import java.io.File;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** An interactive result that gets no ack: the fail row, and the retry button. */
@RunWith(RobolectricTestRunner.class)
public class ADViewRetryTest extends AdViewHarness {
	static File dir;

	@BeforeClass
	public static void startServer() throws Exception {
		dir = ads("ad5-interactive.xml", 1);
		serve(dir);
	}

	@Test
	public void unacknowledgedResultShowsTheFailRowAndRetryResendsIt() throws Exception {
		banner(100);
		AdvertisementProperties ad = next("P", "13");
		view.openBuildInWebView(ad.getAction().getInteractive().getURL());
		// the server restarts: it takes the result but knows the session no more, so sends no ack
		server.stop();
		serve(dir);
		new ADView.MyJavascriptInterface(view).sendInteractiveAdFormValue("email=a@b.example");
		assertTrue(waitFor(() -> server.getInteractiveResults().size() == 1));
		assertTrue(waitFor(() -> view.interactiveState == AdViewState.AdView_SendIAResult_Fail));
		// the SDK has opened a new session meanwhile
		assertTrue(request("<AppSettings>").length() > 0);
		shadowOf(Looper.getMainLooper()).idle();
		// the fail row: its retry button shows (the progress row hides it)
		View retry = view.processLayout.findViewById(9990);
		assertEquals(View.VISIBLE, ((View) retry.getParent()).getVisibility());
		retry.performClick();
		assertTrue(waitFor(() -> view.interactiveState == AdViewState.AdView_SendIAResult_Success));
		assertEquals(2, server.getInteractiveResults().size());
		assertTrue(server.getInteractiveResults().get(1).contains("email=a@b.example"));
		assertEquals(View.VISIBLE, view.processLayout.getVisibility());
	}
}
