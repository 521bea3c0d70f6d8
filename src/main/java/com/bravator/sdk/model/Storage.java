package com.bravator.sdk.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 存储
 * 
 * @see StorageProfile
 * 
 */
public class Storage{
	/**
	 * DeviceCount starts null and is not kept equal to the size of Devices.
	 */
	private Integer DeviceCount;
	private List Devices;

	public Storage() {
		super();
		// The raw List starts empty. The getter hands out this same instance.
		Devices = new ArrayList();
	}

	/**
	 * @return the deviceCount
	 */
	public Integer getDeviceCount() {
		return DeviceCount;
	}

	/**
	 * @param deviceCount
	 *            the deviceCount to set
	 */
	public void setDeviceCount(Integer deviceCount) {
		DeviceCount = deviceCount;
	}

	/**
	 * @return the devices
	 */
	public List getDevices() {
		return Devices;
	}

	/**
	 * @param devices
	 *            the devices to set
	 */
	public void setDevices(List devices) {
		Devices = devices;
	}
}
