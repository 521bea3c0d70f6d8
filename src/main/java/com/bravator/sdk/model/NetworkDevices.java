package com.bravator.sdk.model;

/**
 * 网络设备集合
 * 
 * @see DeviceProfile
 * 
 */
public class NetworkDevices {
	private Integer DeviceCount;
	/**
	 * Starts as a zero-length array, not null. DeviceCount is set separately and is not kept equal
	 * to Device.length.
	 */
	private NetworkDevice[] Device;

	public NetworkDevices() {
		super();
		Device = new NetworkDevice[0];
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
	 * @return the device
	 */
	public NetworkDevice[] getDevice() {
		return Device;
	}

	/**
	 * @param device
	 *            the device to set
	 */
	public void setDevice(NetworkDevice[] device) {
		// The array is stored by reference, so later changes to it by the caller show through
		// here.
		Device = device;
	}

}
