package com.bravator.sdk.model.actiontype;

/**
 * Target holds the phone number and Content the message text; Content is aliased by name in
 * PojoXmlFactory, so renaming it breaks that mapping.
 */
public class ClickToSMS {
	/**
	 * PhoneNumber to send the SMS
	 */
	private String Target;

	/**
	 * SMS Contents
	 */
	private String Content;

	/**
	 * @return the phoneNumber
	 */
	public String getTarget() {
		return Target;
	}

	/**
	 * @param target
	 *            the phoneNumber to set
	 */
	public void setTarget(String target) {
		this.Target = target;
	}

	/**
	 * @return the smsContent
	 */
	public String getContent() {
		return Content;
	}

	/**
	 * @param content
	 *            the smsContent to set
	 */
	public void setContent(String content) {
		this.Content = content;
	}

}
