package com.bravator.sdk.model;

/**
 * 设备识别码类
 * 
 * @see PhoneInfo
 * 
 */
public class DeviceID {
	/**
	 * The identifiers are stored as plain strings, so leading zeros are kept. They are not
	 * validated or normalised.
	 */
	private String IMEI;
	/**
	 * All three fields are null until their setters run.
	 */
	private String IMSI;
	private String SerialNumber;

	/**
	 * @return the iMEI
	 */
	public String getIMEI() {
		return IMEI;
	}

	/**
	 * @param imei
	 *            the iMEI to set
	 */
	public void setIMEI(String imei) {
		IMEI = imei;
	}

	/**
	 * @return the iMSI
	 */
	public String getIMSI() {
		return IMSI;
	}

	/**
	 * @param imsi
	 *            the iMSI to set
	 */
	public void setIMSI(String imsi) {
		IMSI = imsi;
	}

	/**
	 * @return the serialNumber
	 */
	public String getSerialNumber() {
		return SerialNumber;
	}

	/**
	 * @param serialNumber
	 *            the serialNumber to set
	 */
	public void setSerialNumber(String serialNumber) {
		SerialNumber = serialNumber;
	}

}
