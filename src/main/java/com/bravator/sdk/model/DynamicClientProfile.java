package com.bravator.sdk.model;

public class DynamicClientProfile {
	private ViewSettings ViewSettings;
	private DynClientProfile ClientProfile;

	/**
	 * Creates both children, so getClientProfile().getGeographicInfo() is non-null on a new
	 * instance.
	 */
	public DynamicClientProfile() {
		super();
		ViewSettings = new ViewSettings();
		ClientProfile = new DynClientProfile();
	}

	/**
	 * @return the viewSettings
	 */
	public ViewSettings getViewSettings() {
		return ViewSettings;
	}

	/**
	 * @param viewSettings
	 *            the viewSettings to set
	 */
	public void setViewSettings(ViewSettings viewSettings) {
		// A setter called with null removes that guarantee; the argument is not checked.
		ViewSettings = viewSettings;
	}

	/**
	 * @return the clientProfile
	 */
	public DynClientProfile getClientProfile() {
		return ClientProfile;
	}

	/**
	 * @param clientProfile
	 *            the clientProfile to set
	 */
	public void setClientProfile(DynClientProfile clientProfile) {
		ClientProfile = clientProfile;
	}
}
