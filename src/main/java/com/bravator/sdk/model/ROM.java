package com.bravator.sdk.model;

/**
 * 只读存储器；闪存
 * 
 * @see StorageProfile
 * 
 */
public class ROM {
	/**
	 * Same shape as RAM: two unit-less strings, both null until set, and not compared with each
	 * other.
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
	 * @param totalSize the totalSize to set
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
	 * @param freeSize the freeSize to set
	 */
	public void setFreeSize(String freeSize) {
		FreeSize = freeSize;
	}
}
