package com.bravator.sdk.model;

/**
 * 动态的客户端资料
 * 
 * @see DynamicClientProfile
 * 
 */
public class DynClientProfile {
	private GeographicInfo GeographicInfo;
	private DemographicInfo DemographicInfo;

	/**
	 * Unlike ClientProfile, both nested objects are created here. Reading either one is free of
	 * null checks until a setter stores null.
	 */
	public DynClientProfile() {
		super();
		GeographicInfo = new GeographicInfo();
		DemographicInfo = new DemographicInfo();
	}

	/**
	 * @return the geographicInfo
	 */
	public GeographicInfo getGeographicInfo() {
		return GeographicInfo;
	}

	/**
	 * @param geographicInfo
	 *            the geographicInfo to set
	 */
	public void setGeographicInfo(GeographicInfo geographicInfo) {
		// The setter replaces the eagerly made instance, and null is not rejected.
		GeographicInfo = geographicInfo;
	}

	/**
	 * @return the demographicInfo
	 */
	public DemographicInfo getDemographicInfo() {
		return DemographicInfo;
	}

	/**
	 * @param demographicInfo
	 *            the demographicInfo to set
	 */
	public void setDemographicInfo(DemographicInfo demographicInfo) {
		DemographicInfo = demographicInfo;
	}
}
