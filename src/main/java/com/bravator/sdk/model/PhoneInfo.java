package com.bravator.sdk.model;

/**
 * 手机信息
 * @see DeviceProfile
 *
 */
public class PhoneInfo {
	/**
	 * DeviceID, BaseStation and Network are built in the constructor. The string fields, including
	 * PhoneNumber and RegistrationStatus, stay null until set.
	 */
	private DeviceID DeviceID;
	private String PhoneNumber;
	private String Manufacturer;
	private String Model;
	private String ProductName;
	private String RadioType;
	private BaseStation BaseStation;
	private String RegistrationStatus;
	private Network Network;

	/**
	 * Network's own constructor creates an Operator, so getNetwork().getOperator() is non-null on
	 * a fresh PhoneInfo.
	 */
	public PhoneInfo() {
		super();
		DeviceID = new DeviceID();
		BaseStation = new BaseStation();
		Network = new Network();
	}

	/**
	 * @return the deviceID
	 */
	public DeviceID getDeviceID() {
		return DeviceID;
	}

	/**
	 * @param deviceID
	 *            the deviceID to set
	 */
	public void setDeviceID(DeviceID deviceID) {
		// Null is accepted and replaces the eager instance. Chained calls through getDeviceID()
		// then throw NullPointerException.
		DeviceID = deviceID;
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
	 * @return the productName
	 */
	public String getProductName() {
		return ProductName;
	}

	/**
	 * @param productName
	 *            the productName to set
	 */
	public void setProductName(String productName) {
		ProductName = productName;
	}

	/**
	 * @return the radioType
	 */
	public String getRadioType() {
		return RadioType;
	}

	/**
	 * @param radioType
	 *            the radioType to set
	 */
	public void setRadioType(String radioType) {
		// RadioType and RegistrationStatus are free-form strings; no fixed set of values is
		// checked.
		RadioType = radioType;
	}

	/**
	 * @return the baseStation
	 */
	public BaseStation getBaseStation() {
		return BaseStation;
	}

	/**
	 * @param baseStation
	 *            the baseStation to set
	 */
	public void setBaseStation(BaseStation baseStation) {
		BaseStation = baseStation;
	}

	/**
	 * @return the registrationStatus
	 */
	public String getRegistrationStatus() {
		return RegistrationStatus;
	}

	/**
	 * @param registrationStatus
	 *            the registrationStatus to set
	 */
	public void setRegistrationStatus(String registrationStatus) {
		RegistrationStatus = registrationStatus;
	}

	/**
	 * @return the network
	 */
	public Network getNetwork() {
		return Network;
	}

	/**
	 * @param network
	 *            the network to set
	 */
	public void setNetwork(Network network) {
		Network = network;
	}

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
		// Stored exactly as given, with no formatting or validation.
		PhoneNumber = phoneNumber;
	}
}
