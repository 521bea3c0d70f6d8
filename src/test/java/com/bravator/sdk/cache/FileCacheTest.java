/*
 * Exercises FileCache in the Robolectric app's files directory. A missing entry reads as null,
 * written bytes read back unchanged, and a zero-length entry is reported as not valid. After many
 * entries are written, cleanExpiredCache prunes the old ones. The pruning check backdates each
 * file so its age is known exactly.
 */
package com.bravator.sdk.cache;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FileCacheTest {

	@Test
	public void resourcesAreWrittenReadAndOldOnesPruned() {
		Context context = RuntimeEnvironment.getApplication();
		assertNull(FileCache.readCache(context, "res/", "a.png"));
		FileCache.writeCache(context, "res/", "a.png", new byte[] {5, 6});
		assertArrayEquals(new byte[] {5, 6}, FileCache.readCache(context, "res/", "a.png"));
		assertTrue(FileCache.isCacheValid("res/", "a.png", context));
		FileCache.writeCache(context, "res/", "empty.png", new byte[0]);
		assertFalse(FileCache.isCacheValid("res/", "empty.png", context));

		// past 50 internal entries, the older half goes if over a day old
		File dir = new File(context.getFilesDir(), "bravator/res");
		// Each file fi is dated two days minus i minutes back, so within the batch f0 is the
		// newest and f51 the oldest.
		long twoDaysAgo = System.currentTimeMillis() - 2 * 86400000L;
		for (int i = 0; i < 52; i++) {
			FileCache.writeCache(context, "res/", "f" + i, new byte[] {1});
			new File(dir, "f" + i).setLastModified(twoDaysAgo - i * 60000L);
		}
		// At this point the directory holds a.png, empty.png and f0 to f51. The assertions below
		// expect a.png and f0 to survive, f51 to be removed and 26 files to remain.
		FileCache.cleanExpiredCache(context);
		assertArrayEquals(new byte[] {5, 6}, FileCache.readCache(context, "res/", "a.png"));
		assertTrue(FileCache.isCacheValid("res/", "f0", context));
		assertFalse(FileCache.isCacheValid("res/", "f51", context));
		assertEquals(26, dir.list().length);
	}
}
