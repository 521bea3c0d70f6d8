/*
 * Saves offline ads and their counts through AdStorage into the app's files and loads them back,
 * checking which fields survive. The first test parses an ad from XML, adds an image and a running
 * count, then saves and reloads it. The second checks that each ad keeps its own images. The third
 * stores view and click counts. Two tests first expect empty results before anything is saved.
 */
package com.bravator.sdk.storage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.bravator.sdk.model.AD;
import com.bravator.sdk.model.AdvertisementProperties;
import com.bravator.sdk.model.CacheOfflineADs;
import com.bravator.sdk.model.OfflineADs;
import com.bravator.sdk.pojoxml.core.PojoXmlFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class AdStorageTest {

	@Test
	public void offlineAdsAreSavedAndLoadedWithTheirImages() {
		Context context = RuntimeEnvironment.getApplication();
		// With nothing saved, loading gives an empty cache rather than null.
		assertEquals(0, AdStorage.loadCacheOfflineADs(context).getOfflineADs().size());

		// The URL uses &amp;, so once parsed it holds a single &. ClickToSMS uses the lower-case
		// target and content tags.
		String xml = "<AdvertisementProperties><AdID>77</AdID><IsOffline>Y</IsOffline>"
				+ "<Action><ActionType>1</ActionType><ClickToURL><URL>http://shop.example/?a=1&amp;b=2</URL></ClickToURL>"
				+ "<ClickToSMS><target>10086</target><content>hi</content></ClickToSMS></Action>"
				+ "<OfflineAdExpireDate>2030-01-01 10:00:00</OfflineAdExpireDate></AdvertisementProperties>";
		AdvertisementProperties ad = (AdvertisementProperties) PojoXmlFactory.getInstance()
				.CreateAdvertisementProperties().getPojo(xml, AdvertisementProperties.class);
		ad.addImage(new byte[] {1, 2, 3});
		// The count is set to 4 here but reads 0 after loading, so the stored value is not
		// restored as it was.
		ad.setRunningCount(4);
		CacheOfflineADs cache = new CacheOfflineADs();
		cache.addOfflineAD(ad);
		AdStorage.saveCacheOfflineADs(context, cache);

		CacheOfflineADs loaded = AdStorage.loadCacheOfflineADs(context);
		assertEquals(1, loaded.getOfflineADs().size());
		AdvertisementProperties back = (AdvertisementProperties) loaded.getOfflineADs().get(0);
		assertEquals("77", back.getAdID());
		assertEquals("Y", back.getIsOffline());
		assertEquals(Integer.valueOf(0), back.getRunningCount());
		// The entity is decoded once and stays decoded through the save and load.
		assertEquals("http://shop.example/?a=1&b=2", back.getAction().getClickToURL().getURL());
		// written under the field names, read back through the lower-case aliases
		assertEquals("10086", back.getAction().getClickToSMS().getTarget());
		assertEquals("hi", back.getAction().getClickToSMS().getContent());
		assertEquals("2030-01-01 10:00:00", back.getOfflineAdExpireDate());
		assertEquals(1, back.getImageList().size());
		assertArrayEquals(new byte[] {1, 2, 3}, (byte[]) back.getImageList().get(0));
		// The data lands in ads.wq at the path AdStorage reports.
		assertTrue(new File(AdStorage.getFilePath(context, "ads.wq")).isFile());
	}

	@Test
	public void eachOfflineAdKeepsAllAndOnlyItsOwnImages() {
		Context context = RuntimeEnvironment.getApplication();
		CacheOfflineADs cache = new CacheOfflineADs();
		for (String id : new String[] {"7", "77"}) {
			AdvertisementProperties ad = new AdvertisementProperties();
			ad.setAdID(id);
			// Each ad starts with one image, and the first then gets two more.
			ad.addImage(new byte[] {1});
			cache.addOfflineAD(ad);
		}
		((AdvertisementProperties) cache.getOfflineADs().get(0)).addImage(new byte[] {2, 2});
		((AdvertisementProperties) cache.getOfflineADs().get(0)).addImage(new byte[] {3, 3, 3});
		AdStorage.saveCacheOfflineADs(context, cache);

		CacheOfflineADs loaded = AdStorage.loadCacheOfflineADs(context);
		// Expecting 3 and 1 shows that images saved together do not move between ads.
		assertEquals(3, ((AdvertisementProperties) loaded.getOfflineADs().get(0)).getImageList().size());
		assertEquals(1, ((AdvertisementProperties) loaded.getOfflineADs().get(1)).getImageList().size());
	}

	@Test
	public void offlineViewAndClickCountsAreSavedAndLoaded() {
		Context context = RuntimeEnvironment.getApplication();
		// With nothing saved, getAD returns an empty array rather than null.
		assertEquals(0, AdStorage.loadOfflineADs(context).getAD().length);
		// nothing counted: no file is written
		AdStorage.saveOfflineADs(context, new OfflineADs());
		assertEquals(0, AdStorage.loadOfflineADs(context).getAD().length);

		OfflineADs counts = new OfflineADs();
		AD first = new AD();
		first.setID("77");
		first.setViewCount(3);
		first.setClickCount(1);
		AD second = new AD();
		second.setID("78");
		second.setViewCount(5);
		second.setClickCount(0);
		// The second ad's click count of 0 must come back as 0, not as null.
		counts.setAD(new AD[] {first, second});
		AdStorage.saveOfflineADs(context, counts);

		OfflineADs back = AdStorage.loadOfflineADs(context);
		assertEquals(2, back.getAD().length);
		assertEquals("77", back.getAD()[0].getID());
		assertEquals(Integer.valueOf(3), back.getAD()[0].getViewCount());
		assertEquals(Integer.valueOf(1), back.getAD()[0].getClickCount());
		assertEquals(Integer.valueOf(0), back.getAD()[1].getClickCount());
	}
}
