package com.bravator.sdk.model;

/**
 * 随机存取存储器
 * 
 * @see StorageProfile
 * 
 */
public class RAM {
	/**
	 * Sizes are strings with no unit. Both start null, and free is not checked against total.
	 */
	private String TotalSize;
	private String FreeSize;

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
