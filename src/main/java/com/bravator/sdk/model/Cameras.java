package com.bravator.sdk.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 相机集合类
 * 
 * @see DeviceProfile
 *
 */
public class Cameras {
	/**
	 * DeviceCount is set on its own and is not kept in step with the list size. It stays null
	 * until set.
	 */
	private Integer DeviceCount;
	private List Cameras;

	public Cameras() {
		super();
		// The raw List starts empty and has no element type, so callers must cast what they read
		// from it.
		Cameras = new ArrayList();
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
	 * @return the cameras
	 */
	public List getCameras() {
		return Cameras;
	}

	/**
	 * @param cameras
	 *            the cameras to set
	 */
	public void setCameras(List cameras) {
		Cameras = cameras;
	}

}
