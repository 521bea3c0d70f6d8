package com.bravator.sdk.protocol;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourceCacheTest {

	@Test
	public void savedResourceIsReadBackAndNotOverwritten() {
		Context context = RuntimeEnvironment.getApplication();
		assertFalse(ResourceCache.hasResource("img1", context));
		assertNull(ResourceCache.loadResource(context, ""));

		ResourceCache.getInstance().saveResource(context, "img1", new byte[] {1, 2, 3});
		ResourceCache.getInstance().saveResource(context, "img1", new byte[] {9});

		assertTrue(ResourceCache.hasResource("img1", context));
		assertArrayEquals(new byte[] {1, 2, 3}, ResourceCache.loadResource(context, "img1"));
	}
}
