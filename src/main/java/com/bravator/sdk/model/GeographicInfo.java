package com.bravator.sdk.model;

/**
 * 地理信息
 * 
 * @see ClientProfile
 * 
 */
public class GeographicInfo {
	/**
	 * All fields start null. The class has no constructor.
	 */
	private String ObtainMethod;
	/**
	 * Coordinates are strings. They are never parsed, range-checked or tied to ObtainMethod.
	 */
	private String Latitude;
	private String Longitude;

	/**
	 * @return the obtainMethod
	 */
	public String getObtainMethod() {
		return ObtainMethod;
	}

	/**
	 * @param obtainMethod
	 *            the obtainMethod to set
	 */
	public void setObtainMethod(String obtainMethod) {
		ObtainMethod = obtainMethod;
	}

	/**
	 * 纬度
	 * 
	 * @return the latitude
	 */
	public String getLatitude() {
		return Latitude;
	}

	/**
	 * 纬度
	 * 
	 * @param latitude
	 *            the latitude to set
	 */
	public void setLatitude(String latitude) {
		// Accepts any text, e.g. "31.23" or an empty string. Callers that need a number must parse
		// it themselves.
		Latitude = latitude;
	}

	/**
	 * 经度
	 * 
	 * @return the longitude
	 */

	public String getLongitude() {
		return Longitude;
	}

	/**
	 * 经度
	 * 
	 * @param longitude
	 *            the longitude to set
	 */
	public void setLongitude(String longitude) {
		Longitude = longitude;
	}
}
