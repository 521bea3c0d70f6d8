package com.bravator.sdk.model.actiontype;

/**
 * Class for storing Click To Media Parameters
 */
public class ClickToMedia {
	/**
	 * Target of this action
	 */
	private String Target;
	
	/**
	 * Returns action Target
	 * @return Target
	 */
	public String getTarget() {
		// The field name Target is quoted in a PojoXmlFactory alias; rename both together.
		return Target;
	}
	
	/**
	 * Set action Target
	 * @param target
	 */
	public void setTarget(String target) {
		this.Target = target;
	}	
}
