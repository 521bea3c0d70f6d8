package com.bravator.sdk.model;

/**
 * 该类用来表示一个基站
 */
public class BaseStation {
	/**
	 * 基站ID
	 */
	private String ID;
	/**
	 * 信号强度
	 */
	private String SignalStrength;
	/**
	 * 基站的纬度
	 */
	private String BaseStationLatitude;
	/**
	 * 基站的经度
	 */
	private String BaseStationLongitude;
	/**
	 * GSM基站的ID
	 */
	private String GSMCellID;
	/**
	 * GSM基站的位置区码
	 */
	private String GSMLocationAreaCode;

	/**
	 * 获取基站ID
	 * @return 返回基站ID
	 */
	public String getID() {
		// Every field is a string and stays null until set; no numeric parsing or range check is
		// done here.
		return ID;
	}
	/**
	 * 设置基站ID
	 * @param iD 要设置的基站ID
	 */
	public void setID(String iD) {
		ID = iD;
	}
	
	/**
	 * 获取基站信号强度
	 * @return 返回基站信号强度
	 */
	public String getSignalStrength() {
		return SignalStrength;
	}
	/**
	 * 设置基站的信号强度
	 * @param signalStrength 要设置的基站信号强度
	 */
	public void setSignalStrength(String signalStrength) {
		SignalStrength = signalStrength;
	}
	
	/**
	 * 获取基站的纬度
	 * @return 返回基站的纬度
	 */
	public String getBaseStationLatitude() {
		// Latitude and longitude are kept as text, so their format and precision are whatever the
		// setter received.
		return BaseStationLatitude;
	}
	/**
	 * 设置基站的纬度
	 * @param baseStationLatitude 要设置的基站的纬度
	 */
	public void setBaseStationLatitude(String baseStationLatitude) {
		BaseStationLatitude = baseStationLatitude;
	}
	
	/**
	 * 获取基站的经度
	 * @return 返回基站的经度
	 */
	public String getBaseStationLongitude() {
		return BaseStationLongitude;
	}
	/**
	 * 设置基站的经度
	 * @param baseStationLongitude 要设置的基站的经度
	 */
	public void setBaseStationLongitude(String baseStationLongitude) {
		BaseStationLongitude = baseStationLongitude;
	}
	
	/**
	 * 获取GSM基站的ID
	 * @return 返回GSM基站的ID
	 */
	public String getGSMCellID() {
		// GSMCellID and GSMLocationAreaCode are separate from ID; nothing here keeps them
		// consistent.
		return GSMCellID;
	}
	/**
	 * 设置GSM基站的ID
	 * @param gSMCellID 要设置的GSM基站的ID
	 */
	public void setGSMCellID(String gSMCellID) {
		GSMCellID = gSMCellID;
	}
	
	/**
	 * 获取GSM基站的位置区码
	 * @return 返回GSM基站的位置区码
	 */
	public String getGSMLocationAreaCode() {
		return GSMLocationAreaCode;
	}
	/**
	 * 设置GSM基站的位置区码
	 * @param gSMLocationAreaCode 要设置的GSM基站的位置区码
	 */
	public void setGSMLocationAreaCode(String gSMLocationAreaCode) {
		GSMLocationAreaCode = gSMLocationAreaCode;
	}
}
