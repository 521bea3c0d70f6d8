package com.bravator.sdk.model;

/**
 * 脱机广告
 * 
 * @see ViewSettings
 *  
 */
public class OfflineADs {
	private AD[] AD;
	/**
	 * Defaults to 0, unlike the other Integer counts in this package, which start null. The AD
	 * array likewise starts empty.
	 */
	private Integer RunningTime = 0;

	public OfflineADs() {
		super();
		AD = new AD[0];
	}

	/**
	 * @return the aD
	 */
	public AD[] getAD() {
		return AD;
	}

	/**
	 * @param aD
	 *            the aD to set
	 */
	public void setAD(AD[] aD) {
		// Stores the caller's array without copying it.
		AD = aD;
	}

	/**
	 * @return the runningTime
	 */
	public Integer getRunningTime() {
		return RunningTime;
	}

	/**
	 * @param runningTime
	 *            the runningTime to set
	 */
	public void setRunningTime(Integer runningTime) {
		RunningTime = runningTime;
	}
}
