package com.bravator.sdk.model;

/**
 * 配置文件
 * 
 * @see SystemProfile
 * 
 */
public class Profiles{
	private Integer ProfileCount;
	/**
	 * Starts as a zero-length array, not null. ProfileCount starts null and is not tied to
	 * Profile.length.
	 */
	private String[] Profile;

	public Profiles() {
		super();
		Profile = new String[0];
	}

	/**
	 * @return the profileCount
	 */
	public Integer getProfileCount() {
		return ProfileCount;
	}

	/**
	 * @param profileCount
	 *            the profileCount to set
	 */
	public void setProfileCount(Integer profileCount) {
		ProfileCount = profileCount;
	}

	/**
	 * @return the profile
	 */
	public String[] getProfile() {
		return Profile;
	}

	/**
	 * @param profile
	 *            the profile to set
	 */
	public void setProfile(String[] profile) {
		// Stores the given array by reference, without copying it.
		Profile = profile;
	}

}
