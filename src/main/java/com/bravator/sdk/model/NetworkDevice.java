package com.bravator.sdk.model;

/**
 * 网络设备类
 * 
 * @see NetworkDevices
 *
 */
public class NetworkDevice {
	/**
	 * Every attribute is a string. Speed has no unit, and MAC and IP are not checked for format.
	 */
	private String ConnectionType;
	private String Status;
	private String Speed;
	/**
	 * All five fields are null until set, because the class has no constructor.
	 */
	private String MAC;
	private String IP;
	/**
	 * @return the connectionType
	 */
	public String getConnectionType() {
		return ConnectionType;
	}
	/**
	 * @param connectionType the connectionType to set
	 */
	public void setConnectionType(String connectionType) {
		ConnectionType = connectionType;
	}
	/**
	 * @return the status
	 */
	public String getStatus() {
		return Status;
	}
	/**
	 * @param status the status to set
	 */
	public void setStatus(String status) {
		Status = status;
	}
	/**
	 * @return the speed
	 */
	public String getSpeed() {
		return Speed;
	}
	/**
	 * @param speed the speed to set
	 */
	public void setSpeed(String speed) {
		Speed = speed;
	}
	/**
	 * @return the iP
	 */
	public String getIP() {
		return IP;
	}
	/**
	 * @param ip the iP to set
	 */
	public void setIP(String ip) {
		IP = ip;
	}
	/**
	 * @return the mAC
	 */
	public String getMAC() {
		return MAC;
	}
	/**
	 * @param mac the mAC to set
	 */
	public void setMAC(String mac) {
		MAC = mac;
	}
}
