package com.bravator.sdk.model.actiontype;

/**
 * Holds the search link as a raw string; it is not checked or encoded here.
 */
public class ClickToSearch {
	/**
	 * the searchLink.
	 */
	private String SearchLink;

	/**
	 * Returns searchLink.
	 * 
	 * @return the searchLink
	 */
	public String getSearchLink() {
		return SearchLink;
	}

	/**
	 * Set SearchLink
	 * 
	 * @param searchLink
	 *            the searchLink to set
	 */
	public void setSearchLink(String searchLink) {
		SearchLink = searchLink;
	}

}
