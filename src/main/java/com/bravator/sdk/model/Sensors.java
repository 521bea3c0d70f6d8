package com.bravator.sdk.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 传感器集合
 * 
 * @see DeviceProfile
 * 
 */
public class Sensors{
	/**
	 * SensorCount is independent of the list and starts null. It is not updated when the list
	 * changes.
	 */
	private Integer SensorCount;
	private List Sensors;

	public Sensors() {
		super();
		// The raw List starts empty, and the getter returns it live for callers to fill.
		Sensors = new ArrayList();
	}

	/**
	 * @return the sensorCount
	 */
	public Integer getSensorCount() {
		return SensorCount;
	}

	/**
	 * @param sensorCount
	 *            the sensorCount to set
	 */
	public void setSensorCount(Integer sensorCount) {
		SensorCount = sensorCount;
	}

	/**
	 * @return the sensor
	 */
	public List getSensors() {
		return Sensors;
	}

	/**
	 * @param sensor
	 *            the sensor to set
	 */
	public void setSensors(List sensor) {
		Sensors = sensor;
	}

}
