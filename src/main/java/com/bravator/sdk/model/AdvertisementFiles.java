package com.bravator.sdk.model;

/**
 * 该类用来表示广告内容集合
 */
public class AdvertisementFiles {
	/**
	 * 广告内容数量
	 */
	private Integer Count;
	/**
	 * 广告内容列表
	 */
	AdvertisementFile[] File = new AdvertisementFile[0];

	/**
	 * 获取广告内容数量
	 * @return 返回广告内容数量
	 */
	public Integer getCount() {
		// Count is not checked against the array length and stays null until set.
		return Count;
	}
    /**
     * 设置广告内容数量
     * @param count 要设定的广告内容数量
     */
	public void setCount(Integer count) {
		Count = count;
	}

	/**
	 * 获取广告内容列表
	 * @return 返回广告内容列表
	 */
	public AdvertisementFile[] getFile() {
		// Defaults to a length-0 array; the array itself is returned, not a copy.
		return File;
	}
	/**
	 * 设置广告内容列表
	 * @param file 要设定的广告内容列表
	 */
	public void setFile(AdvertisementFile[] file) {
		File = file;
	}
}
