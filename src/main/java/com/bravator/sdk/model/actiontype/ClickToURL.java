package com.bravator.sdk.model.actiontype;

/**
 * Holds the URL as given; no parsing or null check happens here.
 */
public class ClickToURL {
	/**
	 * The URL
	 */
	private String URL;

	/**
	 * @return the URL
	 */
	public String getURL() {
		return URL;
	}

	/**
	 * @param url
	 *            the URL to set
	 */
	public void setURL(String url) {
		this.URL = url;
	}
}
