package com.adsmogo.adapters.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import adserver.AdServer;

import com.adsmogo.adapters.AdsMogoAdapterFactory;
import com.adsmogo.adview.AdsMogoLayout;
import com.adsmogo.controller.adsmogoconfigsource.AdsMogoConfigCenter;
import com.adsmogo.example.Host;
import com.adsmogo.model.obj.Ration;
import com.bravator.sdk.WQAdView;

import java.time.Duration;
import java.util.Arrays;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The banner adapter through both host constructors, the SDK and the stand-in ad server. */
@RunWith(RobolectricTestRunner.class)
public class WeiQianAdapterTest {
	static AdServer server;
	final Host host = new Host(Robolectric.buildActivity(Activity.class).setup().get());
	final Ration ration = Host.ration("sample-app", "sample-publisher");

	@BeforeClass
	public static void startServer() throws Exception {
		// Four copies of each sample ad are served, under other ad ids.
		server = Host.startServer("", 4);
	}

	@AfterClass
	public static void stopServer() throws Exception {
		server.stop();
	}

	@Test
	public void configInterfaceBannerIsReadyOnceAndClearCacheTakesItOff() throws Exception {
		WeiQianAdapter adapter = host.register(new WeiQianAdapter(host, ration));
		// Building and registering the adapter alone already marks type 56 as loaded.
		assertEquals(Boolean.TRUE, AdsMogoAdapterFactory.getLoadedMap().get(56));
		adapter.handle();
		assertTrue(host.layout.getChildAt(0) instanceof WQAdView);
		assertTrue(host.waitFor("requestAdSuccess 56"));
		// click() hands back the same ration the adapter was built with.
		assertSame(ration, adapter.click());
		adapter.requestTimeOut();
		// The timeout after a success adds nothing, so there is still one message.
		assertEquals(Arrays.asList("requestAdSuccess 56"), host.received);
		adapter.clearCache();
		// clearCache() takes the WQAdView off the host layout.
		assertEquals(0, host.layout.getChildCount());
	}

	@Test
	public void layoutBannerIsReady() throws Exception {
		// Type 2 matches the host's default adType. The adapter is built on this layout, so the ad
		// view lands in it rather than directly in host.layout.
		AdsMogoLayout layout = new AdsMogoLayout(host.activity, new AdsMogoConfigCenter(2));
		host.layout.addView(layout);
		WeiQianAdapter adapter = host.register(new WeiQianAdapter(layout, ration));
		adapter.handle();
		assertTrue(layout.getChildAt(0) instanceof WQAdView);
		assertTrue(host.waitFor("requestAdSuccess 56"));
	}

	@Test
	public void failsOnTimeoutSizeTypeAndKeyAndNotAfterFinish() throws Exception {
		host.register(new WeiQianAdapter(host, ration)).handle();
		// Advancing the main looper 30 s lets the first request's timeout run out.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
		host.otherSizes = false;
		host.register(new WeiQianAdapter(host, ration)).handle();
		// Config type 128 is the type the interstitial test uses.
		host.register(new WeiQianAdapter(new AdsMogoLayout(host.activity, new AdsMogoConfigCenter(128)), ration)).handle();
		host.otherSizes = true;
		Ration noPublisher = new Ration();
		noPublisher.key = "{\"AppID\":\"sample-app\"}";
		host.register(new WeiQianAdapter(host, noPublisher)).handle();
		assertEquals(Arrays.asList("requestAdFail", "requestAdFail", "requestAdFail", "requestAdFail"), host.received);
		WeiQianAdapter finished = host.register(new WeiQianAdapter(host, ration));
		finished.handle();
		finished.finish();
		// After finish(), the same 30 s advance brings no fifth message.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
		assertEquals(4, host.received.size());
	}
}
