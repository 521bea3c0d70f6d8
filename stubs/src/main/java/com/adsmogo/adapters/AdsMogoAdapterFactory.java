/*
 * Stand-in for the mediation host's adapter factory: only the map of loaded adapter types.
 */
package com.adsmogo.adapters;

import java.util.HashMap;

public class AdsMogoAdapterFactory {
	private static final HashMap<Integer, Boolean> loadedMap = new HashMap<Integer, Boolean>();

	public static HashMap<Integer, Boolean> getLoadedMap() {
		return loadedMap;
	}
}
