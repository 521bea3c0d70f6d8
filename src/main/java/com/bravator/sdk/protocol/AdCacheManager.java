/*
 * Stores and reads ad resources through FileCache under the "res/" directory. An empty resource id
 * means no data and no cache.
 */
package com.bravator.sdk.protocol;

import android.content.Context;

import com.bravator.sdk.cache.FileCache;

public final class AdCacheManager {
	private static AdCacheManager instance;
	
	private AdCacheManager() {
	}
	
	public static AdCacheManager getInstance(){
		if(instance == null) {
			instance = new AdCacheManager();
		}
		return instance;
	}
	
	public static byte[] loadCache(Context context, String resId) {
		if (resId.length() == 0) {
			return null;
		}
		return FileCache.readCache(context, "res/", resId);
	}
	
	public static boolean hasCache(String resId, Context context) {
		if (resId.length() == 0) {
			return false;
		}
		return FileCache.isCacheValid("res/", resId, context);
	}

	/**
	 * Writes only when FileCache reports no valid cache for the id, so an existing valid entry is
	 * never overwritten here.
	 */
	public final void saveCache(Context context, String resId, byte[] data) {
		if (this.hasCache(resId, context)) {
			return;
		}
		FileCache.writeCache(context, "res/", resId, data);
	}
}
