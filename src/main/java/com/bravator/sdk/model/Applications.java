package com.bravator.sdk.model;

/**
 * 该类用来表示Application列表
 */
public class Applications {
	/**
	 * Application数量
	 */
	private Integer ApplicationCount;
	/**
	 * 该Application列表
	 */
	private Application[] Application;

	/**
	 * 获取Application数量
	 * @return 返回Application数量
	 */
	public Integer getApplicationCount() {
		// ApplicationCount is not tied to the array length. Both start null; unlike
		// AdvertisementFiles, the array has no empty default.
		return ApplicationCount;
	}
    /**
     * 设置Application数量
     * @param applicationCount 要设置的Application数量
     */
	public void setApplicationCount(Integer applicationCount) {
		ApplicationCount = applicationCount;
	}
	
	/**
	 * 获取 Application列表
     * @return 返回 Application列表
     */
	public Application[] getApplication() {
		// The array itself is returned and is null until set.
		return Application;
	}
	/**
	 * 设置 Application列表
	 * @param application 要设置的 Application列表
	 */
	public void setApplication(Application[] application) {
		Application = application;
	}
}
