package com.bravator.sdk.model.actiontype;

/**
 * Holds the link as a raw string; nothing here validates it or rejects null.
 */
public class ClickToMap {
	/**
	 * the map link
	 */
	private String MapLink;

	/**
	 * @return the mapLink
	 */
	public String getMapLink() {
		return MapLink;
	}

	/**
	 * @param mapLink
	 *            the mapLink to set
	 */
	public void setMapLink(String mapLink) {
		MapLink = mapLink;
	}

}
