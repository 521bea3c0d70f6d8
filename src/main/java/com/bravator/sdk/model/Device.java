package com.bravator.sdk.model;

/**
 * 存储设备
 * 
 * @see StorageProfile
 * 
 */
public class Device {
	/**
	 * All four values are strings with no unit attached. TotalSize and FreeSize are not parsed,
	 * and nothing checks that free is at most total.
	 */
	private String StorageType;
	/**
	 * Every field is null until set, because the class has no constructor.
	 */
	private String Manufacturer;
	private String TotalSize;
	private String FreeSize;

	/**
	 * @return the storageType
	 */
	public String getStorageType() {
		return StorageType;
	}

	/**
	 * @param storageType
	 *            the storageType to set
	 */
	public void setStorageType(String storageType) {
		StorageType = storageType;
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
	 * @return the totalSize
	 */
	public String getTotalSize() {
		return TotalSize;
	}

	/**
	 * @param totalSize
	 *            the totalSize to set
	 */
	public void setTotalSize(String totalSize) {
		TotalSize = totalSize;
	}

	/**
	 * @return the freeSize
	 */
	public String getFreeSize() {
		return FreeSize;
	}

	/**
	 * @param freeSize
	 *            the freeSize to set
	 */
	public void setFreeSize(String freeSize) {
		FreeSize = freeSize;
	}
}
