package com.bravator.sdk.model.actiontype;

/**
 * Title and Body are aliased by field name in PojoXmlFactory, so renaming either field needs the
 * alias there updated.
 */
public class MailContent {
	/**
	 * The title of the email
	 */
	private String Title;
	/**
	 * The body of the email
	 */
	private String Body;
	
	/**
	 * @return the title
	 */
	public String getTitle() {
		return Title;
	}
	
	/**
	 * @param title the title to set
	 */
	public void setTitle(String title) {
		Title = title;
	}
	
	/**
	 * @return the body
	 */
	public String getBody() {
		return Body;
	}
	
	/**
	 * @param body the body to set
	 */
	public void setBody(String body) {
		Body = body;
	}
	
}
