package com.bravator.sdk.model;

/**
 * 传感器
 * 
 * @see Sensors
 * 
 */
public class Sensor {
	/**
	 * All nine fields start null, because the class has no constructor.
	 */
	private String Name;
	private String Manufacturer;
	private String Model;
	private String SubModel;
	private String Type;
	private String Version;
	/**
	 * PartNumber is an Integer, unlike Screen's String PartNumber, so a value with letters or
	 * leading zeros cannot be stored here.
	 */
	private Integer PartNumber;
	/**
	 * CurrentState and Capabilities are free-form strings with no fixed set of values.
	 */
	private String CurrentState;
	private String Capabilities;

	/**
	 * @return the name
	 */
	public String getName() {
		return Name;
	}

	/**
	 * @param name
	 *            the name to set
	 */
	public void setName(String name) {
		Name = name;
	}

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
	 * @return the subModel
	 */
	public String getSubModel() {
		return SubModel;
	}

	/**
	 * @param subModel
	 *            the subModel to set
	 */
	public void setSubModel(String subModel) {
		SubModel = subModel;
	}

	/**
	 * @return the type
	 */
	public String getType() {
		return Type;
	}

	/**
	 * @param type
	 *            the type to set
	 */
	public void setType(String type) {
		Type = type;
	}

	/**
	 * @return the version
	 */
	public String getVersion() {
		return Version;
	}

	/**
	 * @param version
	 *            the version to set
	 */
	public void setVersion(String version) {
		Version = version;
	}

	/**
	 * @return the partNumber
	 */
	public Integer getPartNumber() {
		return PartNumber;
	}

	/**
	 * @param partNumber
	 *            the partNumber to set
	 */
	public void setPartNumber(Integer partNumber) {
		// Null is accepted and clears the value. Unboxing a null PartNumber into an int throws
		// NullPointerException.
		PartNumber = partNumber;
	}

	/**
	 * @return the currentState
	 */
	public String getCurrentState() {
		return CurrentState;
	}

	/**
	 * @param currentState
	 *            the currentState to set
	 */
	public void setCurrentState(String currentState) {
		CurrentState = currentState;
	}

	/**
	 * @return the capabilities
	 */
	public String getCapabilities() {
		return Capabilities;
	}

	/**
	 * @param capabilities
	 *            the capabilities to set
	 */
	public void setCapabilities(String capabilities) {
		Capabilities = capabilities;
	}
}
