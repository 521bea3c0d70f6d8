package com.bravator.sdk.model.actiontype;

/**
 * Class for storing Download Android Parameters
 */
public class DownloadAndroid {
	/**
	 * Target of this action
	 */
	private String Target;

	/**
	 * Returns action Target
	 * 
	 * @return Target
	 */
	public String getTarget() {
		// The field name Target is quoted in a PojoXmlFactory alias, so renaming it needs that
		// alias updated too.
		return Target;
	}

	/**
	 * Set action Target
	 * 
	 * @param target
	 */
	public void setTarget(String target) {
		this.Target = target;
	}
}
