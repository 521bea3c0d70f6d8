package com.bravator.sdk.widget;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import adserver.AdServer;

import com.bravator.sdk.model.AdvertisementProperties;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.robolectric.Robolectric;

/** A real ADView in an activity, its ads coming from the stand-in ad server started in-process. */
public abstract class AdViewHarness {
	static final String SETTINGS = "<?xml version=\"1.0\" encoding=\"utf-8\"?><AppSettings>"
			+ "<AppID>sample-app</AppID><PublisherID>sample-publisher</PublisherID>"
			+ "<RefreshRate>20</RefreshRate><TestMode>Y</TestMode></AppSettings>";
	static AdServer server;

	/** A copy of stubs/ads holding the ads whose file names match, each served `times` times under other ad ids. */
	public static File ads(String names, int times) throws IOException {
		File dir = Files.createTempDirectory("ads").toFile();
		for (File f : new File("stubs/ads").listFiles()) {
			if (!f.getName().endsWith(".xml") || f.getName().equals("settings.xml")) {
				Files.copy(f.toPath(), new File(dir, f.getName()).toPath());
			} else if (f.getName().matches(names)) {
				String xml = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
				for (int i = 0; i < times; i++) {
					Files.write(new File(dir, i + f.getName()).toPath(),
							xml.replaceFirst("<AdID>(\\d+)", "<AdID>$1" + i).getBytes(StandardCharsets.UTF_8));
				}
			}
		}
		return dir;
	}

	/** Starts the server on the folder, and points the SDK at it. */
	static void serve(File dir) throws IOException {
		System.setProperty("bravator.server.host", "127.0.0.1");
		server = new AdServer(23925, dir);
		server.start();
	}

	@AfterClass
	public static void stopServer() throws Exception {
		server.stop();
	}

	/** The first command body the server received that holds the given text, or "". */
	static String request(String text) throws InterruptedException {
		waitFor(() -> server.getRequests().stream().anyMatch(r -> r.contains(text)));
		return server.getRequests().stream().filter(r -> r.contains(text)).findFirst().orElse("");
	}

	Activity activity;
	ADView view;
	final List<String> calls = new ArrayList<String>();

	/** Gives the new view its settings, as the app does before putting it on screen. */
	void init(ADView view) throws Exception {
		view.Init(SETTINGS);
	}

	/** Puts a banner of the given height on screen and waits for its first ad (fixed heights only). */
	ADView banner(int height) throws Exception {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		view = new ADView(activity, new WQCallback() {
			public void didReceiveAd() {
				calls.add("received");
			}

			public void didFailReceiveAd() {
				calls.add("failed");
			}
		});
		init(view);
		LinearLayout layout = new LinearLayout(activity);
		layout.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
		activity.setContentView(layout);
		if (height > 0 && height < 1000) {
			waitFor(() -> view.showStartTime != null);
		}
		return view;
	}

	static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(25);
		}
		return condition.getAsBoolean();
	}

	/** Runs the view's rotation task until an ad of the given type and action type shows. */
	AdvertisementProperties next(String type, String actionType) throws InterruptedException {
		for (int i = 0; i < 40; i++) {
			AdvertisementProperties ad = view.getCurrentAd();
			if (ad != null && ad.getType().equals(type) && ad.getAction().getActionType().equals(actionType)
					&& !ad.getAdID().equals("-99")) {
				return ad;
			}
			Thread.sleep(100);
			new ADView.AdLoopTask(view, true).run();
			shadowOf(Looper.getMainLooper()).idle();
		}
		throw new AssertionError("no " + type + " ad with action " + actionType);
	}

	static List<String> texts(View v, List<String> out) {
		if (v instanceof TextView) {
			out.add(((TextView) v).getText().toString());
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				texts(((ViewGroup) v).getChildAt(i), out);
			}
		}
		return out;
	}
}
