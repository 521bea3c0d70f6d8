package com.bravator.sdk.model;

/**
 * 该类用来表示广告内容附件
 */
public class AdvertisementFile {
	/**
	 * 广告内容附件的名称
	 */
	private String FileName;
	/**
	 * 广告内容附件的类型
	 */
	private String Type;
	/**
	 * 广告内容附件的Portion值
	 */
	private String Portion;
	/**
	 * 广告内容附件的大小
	 */
	private Integer Size;
	/**
	 * 广告内容附件的GUID
	 */
	private String FileGUID;

	/**
	 * 获取广告内容附件的名称
	 * @return 返回广告内容附件的名称
	 */
	public String getFileName() {
		// All fields start null. Size is an Integer, so unboxing it before it is set throws
		// NullPointerException.
		return FileName;
	}
	/**
	 * 设置广告内容附件的名称
	 * @param fileName 要设置的广告内容附件的名称
	 */
	public void setFileName(String fileName) {
		FileName = fileName;
	}

	/**
	 * 获取广告内容附件的类型
	 * @return 返回广告内容附件的类型
	 */
	public String getType() { 
		// Type and Portion are stored as given; no allowed values are checked here.
		return Type; 
	}
	/**
	 * 设置广告内容附件的类型
	 * @param type 广告内容附件的类型
	 */
	public void setType(String type) {
		Type = type;
	}

	/**
	 * 获取Portion值
	 * @return 返回Portion值
	 */
	public String getPortion() {
		return Portion;
	}
    /**
     * 设置Portion值
     * @param portion 要设定的Portion值
     */
	public void setPortion(String portion) {
		Portion = portion;
	}

	/**
	 * 获取广告内容附件的大小
	 * @return 返回广告内容附件的大小
	 */
	public Integer getSize() {
		return Size;
	}
	/**
	 * 设置广告内容附件的大小
	 * @param size 要设定的广告内容附件的大小
	 */
	public void setSize(Integer size) {
		Size = size;
	}

	/**
	 * 获取广告内容附件的GUID
	 * @return 返回广告内容附件的GUID
	 */
	public String getFileGUID() {
		return FileGUID;
	}
    /**
     * 设置广告内容附件的GUID
     * @param fileGUID 要设定的广告内容附件的GUID
     */
	public void setFileGUID(String fileGUID) {
		// FileGUID is kept apart from FileName; nothing here ties the two together.
		FileGUID = fileGUID;
	}
}
