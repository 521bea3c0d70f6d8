package com.bravator.sdk.model;

/**
 * 客户端资料
 * 
 */
public class ClientProfile {

	/**
	 * These string fields start null. Only the nested objects created in the constructor exist
	 * from the start.
	 */
	private String AppID;
	private String AppName;
	private String AppVersion;
	/**
	 * Held exactly as given. No check is made that it matches the running package.
	 */
	private String PackageName;// 应用程序的包名，用明文表示
	private String SDKVersion;
	private DeviceProfile DeviceProfile;
	private DeviceStatus DeviceStatus;
	private ApplicationProfile ApplicationProfile;
	private GeographicInfo GeographicInfo;
	private DemographicInfo DemographicInfo;

	/**
	 * Creates DeviceProfile, DeviceStatus and GeographicInfo eagerly. ApplicationProfile and
	 * DemographicInfo stay null until their setters are called, so reading them needs a null
	 * check.
	 */
	public ClientProfile() {
		super();
		// DeviceProfile has no constructor of its own, so its PhoneInfo, HardwareProfile,
		// SystemProfile and NetworkDevices are still null here.
		DeviceProfile = new DeviceProfile();
		DeviceStatus = new DeviceStatus();
		GeographicInfo = new GeographicInfo();
	}

	/**
	 * @return the appID
	 */
	public String getAppID() {
		return AppID;
	}

	/**
	 * @param appID
	 *            the appID to set
	 */
	public void setAppID(String appID) {
		AppID = appID;
	}

	/**
	 * @return the deviceProfile
	 */
	public DeviceProfile getDeviceProfile() {
		return DeviceProfile;
	}

	/**
	 * @param deviceProfile
	 *            the deviceProfile to set
	 */
	public void setDeviceProfile(DeviceProfile deviceProfile) {
		// Replaces the nested object outright, and null is accepted. Later chained calls such as
		// getDeviceProfile().getPhoneInfo() then throw NullPointerException.
		DeviceProfile = deviceProfile;
	}

	/**
	 * @return the deviceStatus
	 */
	public DeviceStatus getDeviceStatus() {
		return DeviceStatus;
	}

	/**
	 * @param deviceStatus
	 *            the deviceStatus to set
	 */
	public void setDeviceStatus(DeviceStatus deviceStatus) {
		DeviceStatus = deviceStatus;
	}

	/**
	 * @return the applicationProfile
	 */
	public ApplicationProfile getApplicationProfile() {
		// Null unless setApplicationProfile was called. Unlike the other nested profiles, this one
		// is not created by the constructor.
		return ApplicationProfile;
	}

	/**
	 * @param applicationProfile
	 *            the applicationProfile to set
	 */
	public void setApplicationProfile(
			ApplicationProfile applicationProfile) {
		ApplicationProfile = applicationProfile;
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
		GeographicInfo = geographicInfo;
	}

	/**
	 * @return the demographicInfo
	 */
	public DemographicInfo getDemographicInfo() {
		// Null by default here, while DynClientProfile creates its DemographicInfo eagerly.
		return DemographicInfo;
	}

	/**
	 * @param demographicInfo
	 *            the demographicInfo to set
	 */
	public void setDemographicInfo(DemographicInfo demographicInfo) {
		DemographicInfo = demographicInfo;
	}

	/**
	 * @return the sDKVersion
	 */
	public String getSDKVersion() {
		return SDKVersion;
	}

	/**
	 * @param sdkVersion
	 *            the sDKVersion to set
	 */
	public void setSDKVersion(String sdkVersion) {
		SDKVersion = sdkVersion;
	}

	/**
	 * @return the appName
	 */
	public String getAppName() {
		return AppName;
	}

	/**
	 * @param appName
	 *            the appName to set
	 */
	public void setAppName(String appName) {
		AppName = appName;
	}

	/**
	 * @return the appVersion
	 */
	public String getAppVersion() {
		return AppVersion;
	}

	/**
	 * @param appVersion
	 *            the appVersion to set
	 */
	public void setAppVersion(String appVersion) {
		AppVersion = appVersion;
	}

	/**
	 * @return the packageName
	 */
	public String getPackageName() {
		return PackageName;
	}

	/**
	 * @param packageName
	 *            the packageName to set
	 */
	public void setPackageName(String packageName) {
		PackageName = packageName;
	}

}
