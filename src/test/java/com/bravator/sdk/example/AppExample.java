package com.bravator.sdk.example;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import adserver.AdServer;

import com.bravator.sdk.widget.ADView;
import com.bravator.sdk.widget.WQCallback;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/**
 * A short example of an app: an Activity puts an ADView on screen with a settings XML, and the
 * ads come from the stand-in ad server (stubs/ads) on this machine. Prints what the view shows
 * and what the server receives. Run: see README.
 */
@RunWith(RobolectricTestRunner.class)
public class AppExample {

	static final String SETTINGS = "<?xml version=\"1.0\" encoding=\"utf-8\"?><AppSettings>"
			+ "<AppID>sample-app</AppID><PublisherID>sample-publisher</PublisherID>"
			+ "<RefreshRate>20</RefreshRate><TestMode>Y</TestMode></AppSettings>";

	/** The app: one screen with a text line and a banner under it. */
	public static class ExampleActivity extends Activity implements WQCallback {
		ADView adView;

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			LinearLayout layout = new LinearLayout(this);
			layout.setOrientation(LinearLayout.VERTICAL);
			TextView text = new TextView(this);
			text.setText("Hello from the example app");
			layout.addView(text);
			adView = new ADView(this, this);
			adView.Init(SETTINGS);
			int height = (int) (50 * getResources().getDisplayMetrics().density);
			layout.addView(adView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
			setContentView(layout);
		}

		public void didReceiveAd() {
			System.out.println("app: ad received");
		}

		public void didFailReceiveAd() {
			System.out.println("app: no ad");
		}
	}

	@Test
	public void run() throws Exception {
		System.setProperty("bravator.server.host", "127.0.0.1");
		AdServer server = new AdServer(23925, new File("stubs/ads"));
		server.start();
		ExampleActivity activity = Robolectric.buildActivity(ExampleActivity.class).setup().get();
		ViewGroup banner = activity.adView;
		// the first ad shows 3 s after the banner's first layout
		for (int i = 0; i < 90; i++) {
			Shadows.shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		System.out.println("view shows: " + describe(banner));
		System.out.println("app: the user taps the banner");
		banner.getChildAt(0).performClick();
		for (int i = 0; i < 40; i++) {
			Shadows.shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		WebView browser = (WebView) find(activity.getWindow().getDecorView(), WebView.class);
		System.out.println("built-in browser: " + (browser == null ? "closed" : Shadows.shadowOf(browser).getLastLoadedUrl()));
		System.out.println("server received: views " + server.getViews().size() + ", clicks " + server.getClicks().size());
		server.stop();
	}

	/** The first view of the given type in the tree, or null. */
	public static View find(View v, Class<?> type) {
		if (type.isInstance(v)) {
			return v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = find(((ViewGroup) v).getChildAt(i), type);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** The view tree, with the text of each text view and the size of each image. */
	static String describe(View v) {
		StringBuilder sb = new StringBuilder(v.getClass().getSimpleName());
		if (v instanceof TextView) {
			sb.append(" \"").append(((TextView) v).getText()).append("\"");
		}
		if (v instanceof ViewGroup) {
			sb.append(" [");
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				sb.append(i == 0 ? "" : ", ").append(describe(((ViewGroup) v).getChildAt(i)));
			}
			sb.append("]");
		}
		return sb.toString();
	}
}
