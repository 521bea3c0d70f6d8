package com.bravator.sdk.model;

/**
 * 该类用来表示一个广告项
 */
public class AD {
	/**
	 * 广告ID
	 */
	private String ID;
	/**
	 * 广告被展现的次数
	 */
	private Integer ViewCount;
	/**
	 * 广告被点击的次数
	 */
	private Integer ClickCount;

	/**
	 * 获取广告ID
	 * @return 返回广告ID
	 */
	public String getID() { return ID; }
	/**
	 * 设置广告ID
	 * @param ID 要设定的广告ID
	 */
	public void setID(String ID) { this.ID = ID; }
	
	/**
	 * 获取广告被展现的次数
	 * @return 返回广告被展现的次数
	 */
	public Integer getViewCount() { return ViewCount; }
	/**
	 * 设置广告被展现的次数
	 * @param ViewCount 要设定的广告被展现的次数
	 */
	public void setViewCount(Integer ViewCount) { this.ViewCount = ViewCount; }
	
	/**
	 * 获取广告被点击的次数
	 * @return 返回广告被点击的次数
	 */
	public Integer getClickCount() { return ClickCount; }
	/**
	 * 设置广告被点击的次数
	 * @param ClickCount 要设定的广告被点击的次数
	 */
	public void setClickCount(Integer ClickCount) { this.ClickCount = ClickCount; }
	
	
}
