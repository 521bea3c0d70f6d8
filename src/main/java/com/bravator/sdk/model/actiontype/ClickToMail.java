package com.bravator.sdk.model.actiontype;

public class ClickToMail {
	/**
	 * The field name Target is quoted as a string in a PojoXmlFactory alias, so renaming it needs
	 * that alias updated too.
	 */
	private String Target;
	private MailContent Content;
	
	/**
	 * Returns the target
	 * @return target
	 */
	public String getTarget() {
		return Target;
	}
	
	/**
	 * Set target
	 * @param target
	 */
	public void setTarget(String target) {
		Target = target;
	}
	
	/**
	 * Returns Mail Content
	 * @return Content
	 */
	public MailContent getContent() {
		return Content;
	}
	
	/**
	 * Set Content
	 * @param content
	 */
	public void setContent(MailContent content) {
		Content = content;
	}
	
	
	
}
