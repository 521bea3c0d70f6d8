package com.bravator.sdk.model;

/**
 * 该类用来表示一个广告详细
 */
public class AdvertisementDetail {
	/**
	 * 广告内容附件
	 */
	private AdvertisementFiles ContentFiles = new AdvertisementFiles();
	/**
	 * 广告内容文字
	 */
	private String Text;
	/**
	 * 广告效果
	 */
	private String Effect;
	/**
	 * 手机广告资源URL
	 */
	private String Url;

	/**
	 * 获取广告内容附件
	 * @return 返回广告内容附件
	 */
	public AdvertisementFiles getContentFiles() {
		// ContentFiles starts with a length-0 file array, so iterating needs no null check unless
		// a setter stored null.
		return ContentFiles;
	}
	/**
	 * 设置广告内容附件
	 * @param contentFiles 要设定的广告内容附件
	 */
	public void setContentFiles(AdvertisementFiles contentFiles) {
		ContentFiles = contentFiles;
	}

	/**
	 * 获取广告内容中的文字
	 * @return 返回广告内容中的文字
	 */
	public String getText() {
		// Text, Effect and Url have no default and stay null until set.
		return Text;
	}
	/**
	 * 设置广告内容中的文字
	 * @param text 要设定的广告内容中的文字
	 */
	public void setText(String text) {
		Text = text;
	}

	/**
	 * 获取广告内容的效果
	 * @return 返回广告内容的效果
	 */
	public String getEffect() {
		return Effect;
	}
	/**
	 * 设置广告内容的效果
	 * @param effect 要设定的广告内容的效果
	 */
	public void setEffect(String effect) {
		Effect = effect;
	}

	/**
	 * 获取手机广告资源URL
	 * @return 返回手机广告资源URL
	 */
	public String getUrl() {
		return Url;
	}
	/**
	 * 设置手机广告资源URL
	 * @param url 要设定的手机广告资源URL
	 */
	public void setUrl(String url) {
		Url = url;
	}
}
