/*
 * Keeps downloaded resources in FileCache under "res/". Load and check are static calls, and save
 * writes only when no valid entry exists.
 */
package com.bravator.sdk.protocol;

import android.content.Context;

import com.bravator.sdk.cache.FileCache;

import java.util.ArrayList;

public final class ResourceCache {
	private static ResourceCache instance;
	
	private ResourceCache() {
		new ArrayList();
	}
	
	public static ResourceCache getInstance() {
		if (null == instance) {
			instance = new ResourceCache();
		}
		return instance;
	}
	
	public static byte[] loadResource(Context context, String resName) {
		// An empty name returns null without touching the cache.
		if (0 == resName.length()) {
			return null;
		}
		
		return FileCache.readCache(context, "res/", resName);
	}
	
	public static boolean hasResource(String resName, Context context) {
		if (0 == resName.length()) {
			return false;
		}
		
		return FileCache.isCacheValid("res/", resName, context);
	}
	
	public final void saveResource(Context context, String resName, byte[] data) {
		// If a valid entry already exists, it is kept and the new data is not written, so the
		// first save for a name wins.
		if (hasResource(resName, context)) {
			return;
		}
		FileCache.writeCache(context, "res/", resName, data);
	}
}
