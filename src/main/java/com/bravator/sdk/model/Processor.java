package com.bravator.sdk.model;

/**
 * 处理器类
 * 
 * @see Processors
 * 
 */
public class Processor {
	/**
	 * All fields start null. Frequency is a string with no unit attached.
	 */
	private String Manufacturer;
	private String Model;
	private String Frequency;
	private String ID;

	/**
	 * @return the manufacturer
	 */
	public String getManufacturer() {
		return Manufacturer;
	}

	/**
	 * @param manufacturer
	 *            the manufacturer to set
	 */
	public void setManufacturer(String manufacturer) {
		Manufacturer = manufacturer;
	}

	/**
	 * @return the model
	 */
	public String getModel() {
		return Model;
	}

	/**
	 * @param model
	 *            the model to set
	 */
	public void setModel(String model) {
		Model = model;
	}

	/**
	 * @return the frequency
	 */
	public String getFrequency() {
		return Frequency;
	}

	/**
	 * @param frequency
	 *            the frequency to set
	 */
	public void setFrequency(String frequency) {
		Frequency = frequency;
	}

	/**
	 * @return the iD
	 */
	public String getID() {
		return ID;
	}

	/**
	 * @param ID the iD to set
	 */
	public void setID(String ID) {
		// this. is required because the parameter ID shadows the field. Without it the assignment
		// would write the parameter to itself.
		this.ID = ID;
	}
}
