package com.bravator.sdk.model.actiontype;

/**
 * Interactive action type.
 */
public class Interactive {

	/**
	 * All four values are plain strings with no validation; Encryption is not interpreted here, so
	 * whatever reads it decides which values are meaningful.
	 */
	private String Encryption;
	private String PrivateKey;
	private String PagePackageID;
	private String URL;

	/**
	 * Returns the encryption setting.
	 * 
	 * @return the encryption setting
	 */
	public String getEncryption() {
		return Encryption;
	}

	/**
	 * Set the encryption setting.
	 * 
	 * @param encryption
	 * 
	 */
	public void setEncryption(String encryption) {
		this.Encryption = encryption;
	}

	/**
	 * Returns the private key.
	 * 
	 * @return the privateKey
	 */
	public String getPrivateKey() {
		return PrivateKey;
	}

	/**
	 * Set the private key.
	 * 
	 * @param privateKey
	 *            the privateKey to set
	 */
	public void setPrivateKey(String privateKey) {
		PrivateKey = privateKey;
	}

	/**
	 * Returns PagePackageID
	 * 
	 * @return the pagePackageID
	 */
	public String getPagePackageID() {
		return PagePackageID;
	}

	/**
	 * Set PagePackageID
	 * 
	 * @param pagePackageID
	 *            the pagePackageID to set
	 */
	public void setPagePackageID(String pagePackageID) {
		PagePackageID = pagePackageID;
	}

	/**
	 * Returns URL
	 * 
	 * @return URL
	 */
	public String getURL() {
		return URL;
	}

	/**
	 * Set URL
	 * 
	 * @param url
	 */
	public void setURL(String url) {
		URL = url;
	}

}
