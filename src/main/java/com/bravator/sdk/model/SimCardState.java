package com.bravator.sdk.model;

/**
 * SIM卡状态
 * 
 * @see PhoneInfo
 * 
 */
public class SimCardState {
	/**
	 * Both fields are strings that start null. StateCode is not checked against Description.
	 */
	private String StateCode;
	private String Description;

	/**
	 * @return the stateCode
	 */
	public String getStateCode() {
		return StateCode;
	}

	/**
	 * @param stateCode
	 *            the stateCode to set
	 */
	public void setStateCode(String stateCode) {
		// Any text is accepted; no set of valid codes is enforced.
		StateCode = stateCode;
	}

	/**
	 * @return the description
	 */
	public String getDescription() {
		return Description;
	}

	/**
	 * @param description
	 *            the description to set
	 */
	public void setDescription(String description) {
		Description = description;
	}
}
