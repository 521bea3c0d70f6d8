package com.bravator.sdk.model;

/**
 * 设备资料
 * 
 * @see ClientProfile
 * 
 * 
 */
public class DeviceProfile {
	private PhoneInfo PhoneInfo;
	private HardwareProfile HardwareProfile;
	private SystemProfile SystemProfile;
	/**
	 * NetworkDevices creates its own empty array when constructed, but this reference to it stays
	 * null until setNetworkDevices is called.
	 */
	private NetworkDevices NetworkDevices;

	/**
	 * @return the phoneInfo
	 */
	public PhoneInfo getPhoneInfo() {
		return PhoneInfo;
	}

	/**
	 * @param phoneInfo
	 *            the phoneInfo to set
	 */
	public void setPhoneInfo(PhoneInfo phoneInfo) {
		PhoneInfo = phoneInfo;
	}

	/**
	 * @return the hardwareProfile
	 */
	public HardwareProfile getHardwareProfile() {
		return HardwareProfile;
	}

	/**
	 * @param hardwareProfile
	 *            the hardwareProfile to set
	 */
	public void setHardwareProfile(HardwareProfile hardwareProfile) {
		HardwareProfile = hardwareProfile;
	}

	/**
	 * @return the systemProfile
	 */
	public SystemProfile getSystemProfile() {
		return SystemProfile;
	}

	/**
	 * @param systemProfile
	 *            the systemProfile to set
	 */
	public void setSystemProfile(SystemProfile systemProfile) {
		SystemProfile = systemProfile;
	}

	/**
	 * @return the networkDevices
	 */
	public NetworkDevices getNetworkDevices() {
		return NetworkDevices;
	}

	/**
	 * @param networkDevices the networkDevices to set
	 */
	public void setNetworkDevices(NetworkDevices networkDevices) {
		NetworkDevices = networkDevices;
	}
}
