package com.bravator.sdk.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 缓存的脱机广告集合
 * 
 * 
 */
public class CacheOfflineADs {
	/**
	 * Starts as an empty list. The getter returns this same list, so callers that change it change
	 * this object.
	 */
	private List offlineADs;

	public CacheOfflineADs() {
		super();
		offlineADs = new ArrayList();
	}

	/**
	 * @return the offlineADs
	 */
	public List getOfflineADs() {
		return offlineADs;
	}

	/**
	 * @param offlineADs
	 *            the offlineADs to set
	 */
	public void setOfflineADs(List offlineADs) {
		// Stores the given reference as is. A null here makes the add and delete methods throw
		// NullPointerException.
		this.offlineADs = offlineADs;
	}

	/**
	 * 添加一个脱机广告
	 * 
	 * @param ad
	 */
	public void addOfflineAD(AdvertisementProperties ad) {
		// Duplicates are allowed: adding the same ad twice keeps two entries.
		this.offlineADs.add(ad);
	}

	/**
	 * 删除一个脱机广告
	 * 
	 * @param ad
	 */
	public void delOfflineAd(AdvertisementProperties ad) {
		// Removes only the first element equal to ad by equals(). Does nothing if no element
		// matches.
		this.offlineADs.remove(ad);
	}
}
