package com.bravator.sdk.model;

/**
 * 平台
 * 
 * @see SystemProfile
 * 
 *
 */
public class Platform {
	/**
	 * All three values start null. Version is kept as text, so it is not compared or parsed.
	 */
	private String Type;
	private String Version;
	private String Variation;

	/**
	 * @return the type
	 */
	public String getType() {
		return Type;
	}

	/**
	 * @param type
	 *            the type to set
	 */
	public void setType(String type) {
		Type = type;
	}

	/**
	 * @return the version
	 */
	public String getVersion() {
		return Version;
	}

	/**
	 * @param version
	 *            the version to set
	 */
	public void setVersion(String version) {
		Version = version;
	}

	/**
	 * @return the variation
	 */
	public String getVariation() {
		return Variation;
	}

	/**
	 * @param variation
	 *            the variation to set
	 */
	public void setVariation(String variation) {
		Variation = variation;
	}
}
