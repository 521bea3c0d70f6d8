/*
 * Loads one video ad, plays it full screen and closes it with a tap. The test's own server serves
 * only the sample ads whose file name holds "media", one copy each. Setting adType to 8 makes the
 * host report the video type.
 */
package com.adsmogo.adapters.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.VideoView;

import adserver.AdServer;

import com.adsmogo.example.Host;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The video adapter, the SDK and the stand-in ad server serving the media ad. */
@RunWith(RobolectricTestRunner.class)
public class WeiQianVideoAdapterTest {

	@Test
	public void loadsPlaysFullScreenAndATapDismisses() throws Exception {
		AdServer server = Host.startServer("media", 1);
		Host host = new Host(Robolectric.buildActivity(Activity.class).setup().get());
		host.adType = 8;
		WeiQianVideoAdapter adapter = host.register(
				new WeiQianVideoAdapter(host, Host.ration("sample-app", "sample-publisher")));
		adapter.handle();
		assertTrue(host.waitFor("requestResult true"));
		adapter.startVideo();
		assertTrue(host.waitFor("showSucceed"));
		VideoView video = (VideoView) Host.find(host.activity.getWindow().getDecorView(), VideoView.class);
		// The player gets its clip from the served ad.
		assertEquals("http://ads.example/clip.mp4", shadowOf(video).getVideoPath());
		assertTrue(video.isPlaying());
		((View) video.getParent().getParent()).performClick();
		// The tap on the player's grandparent ends the ad, reported as closed false.
		assertTrue(host.waitFor("closed false"));
		// The tap brings no countClick.
		assertEquals(Arrays.asList("requestResult true", "showSucceed", "closed false"), host.received);
		server.stop();
	}
}
