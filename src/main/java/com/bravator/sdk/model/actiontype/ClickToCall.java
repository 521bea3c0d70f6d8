package com.bravator.sdk.model.actiontype;

/**
 * Holds the number as given; no format check, and it may be null.
 */
public class ClickToCall {
	/**
	 * The phone number
	 */
	private String PhoneNumber;

	/**
	 * @return the phoneNumber
	 */
	public String getPhoneNumber() {
		return PhoneNumber;
	}

	/**
	 * @param phoneNumber
	 *            the phoneNumber to set
	 */
	public void setPhoneNumber(String phoneNumber) {
		this.PhoneNumber = phoneNumber;
	}

}
