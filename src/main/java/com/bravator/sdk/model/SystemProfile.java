package com.bravator.sdk.model;

/**
 * 系统资料
 * 
 * @see DeviceProfile
 * 
 */
public class SystemProfile {
	/**
	 * No constructor, so Platform, Services, Configuration and Profiles are all null until set.
	 */
	private Platform Platform;
	/**
	 * This is an array of Services objects, and each of them holds its own Service array. It is
	 * null here, not empty.
	 */
	private Services[] Services;
	/**
	 * Services also has its own Configuration field. The two values are separate and not kept in
	 * step.
	 */
	private String Configuration;
	private Profiles Profiles;

	/**
	 * @return the platform
	 */
	public Platform getPlatform() {
		return Platform;
	}

	/**
	 * @param platform
	 *            the platform to set
	 */
	public void setPlatform(Platform platform) {
		Platform = platform;
	}

	/**
	 * @return the services
	 */
	public Services[] getServices() {
		return Services;
	}

	/**
	 * @param services
	 *            the services to set
	 */
	public void setServices(Services[] services) {
		// Null and zero-length arrays are both accepted. Callers must check for null before
		// reading the length.
		Services = services;
	}

	/**
	 * @return the configuration
	 */
	public String getConfiguration() {
		return Configuration;
	}

	/**
	 * @param configuration
	 *            the configuration to set
	 */
	public void setConfiguration(String configuration) {
		Configuration = configuration;
	}

	/**
	 * @return the profiles
	 */
	public Profiles getProfiles() {
		return Profiles;
	}

	/**
	 * @param profiles
	 *            the profiles to set
	 */
	public void setProfiles(Profiles profiles) {
		Profiles = profiles;
	}
}
