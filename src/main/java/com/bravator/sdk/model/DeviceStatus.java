package com.bravator.sdk.model;

/**
 * 设备状态
 * 
 * @see ClientProfile
 * 
 * 
 */
public class DeviceStatus {
	/**
	 * Every status value, including Locked and Volumn, is a string with no fixed set of values.
	 * All start null.
	 */
	private String CurrentUserProfile;
	/**
	 * Locked is a String, not a Boolean. Its content is whatever the caller stored.
	 */
	private String Locked;
	private String Volumn;

	/**
	 * @return the currentUserProfile
	 */
	public String getCurrentUserProfile() {
		return CurrentUserProfile;
	}

	/**
	 * @param currentUserProfile
	 *            the currentUserProfile to set
	 */
	public void setCurrentUserProfile(String currentUserProfile) {
		CurrentUserProfile = currentUserProfile;
	}

	/**
	 * @return the locked
	 */
	public String getLocked() {
		return Locked;
	}

	/**
	 * @param locked
	 *            the locked to set
	 */
	public void setLocked(String locked) {
		Locked = locked;
	}

	/**
	 * @return the volumn
	 */
	public String getVolumn() {
		return Volumn;
	}

	/**
	 * @param volumn
	 *            the volumn to set
	 */
	public void setVolumn(String volumn) {
		Volumn = volumn;
	}
}
