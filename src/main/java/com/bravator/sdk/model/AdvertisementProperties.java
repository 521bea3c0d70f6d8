package com.bravator.sdk.model;

import com.bravator.sdk.protocol.cmd.CmdUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 该类用来表示一个广告属性的集合
 */
public class AdvertisementProperties {
	/**
	 * 广告ID
	 */
	private String AdID;
	/**
	 * 广告类型
	 */
	private String Type;
	/**
	 * Text类型广告的详细数据
	 */
	private AdvertisementDetail Text = new AdvertisementDetail();
	/**
	 * Image类型广告的详细数据
	 */
	private AdvertisementDetail Image = new AdvertisementDetail();
	/**
	 * Media类型广告的详细数据
	 */
	private AdvertisementDetail Media = new AdvertisementDetail();
	/**
	 * 广告操作的详细数据
	 */
	private AdvertisementAction Action = new AdvertisementAction();
	/**
	 * 广告图片列表
	 */
	private List imageList = new ArrayList();
	/**
	 * 广告运行计数
	 */
	private Integer runningCount = -1;

	/**
	 * 离线广告过期日期时间字符串
	 */
	private String OfflineAdExpireDate;
	/**
	 * 广告是否为离线广告
	 */
	private String IsOffline;
	/**
	 * 按钮名称
	 */
	private String ButtonName;
	/**
	 * Logo图片的路径(为图片名字)
	 */
	private String LogoName;
	/**
	 * 广告的ZIP字节们
	 */
	private byte[] zipBytes;

	/**
	 * 广告剩余展现时间
	 */
	private Integer remainShowTime = 0;

	/**
	 * 获取广告ID
	 * @return 返回广告ID
	 */
	public String getAdID() { return AdID; }
	/**
	 * 设置广告ID
	 * @param AdID 要设置的广告ID
	 */
	public void setAdID(String AdID) { this.AdID = AdID; }

	/**
	 * 获取广告类型
	 * @return 返回广告类型
	 */
	public String getType() {	return Type; }
	/**
	 * 设置广告类型
	 * @param Type 要设置的广告类型
	 */
	public void setType(String Type) { this.Type = Type; }

	/**
	 * 获取Text类型广告的详细数据
	 * @return 返回Text类型广告的详细数据
	 */
	public AdvertisementDetail getText() { return Text; }
	/**
	 * 设置Text类型广告的详细数据
	 * @param Text 要设置的Text类型广告的详细数据
	 */
	public void setText(AdvertisementDetail Text) { this.Text = Text; }

	/**
	 * 获取Image类型广告的详细数据
	 * @return 返回Image类型广告的详细数据
	 */
	public AdvertisementDetail getImage() { return Image; }
	/**
	 * 设置Image类型广告的详细数据
	 * @param Image 要设置的Image类型广告的详细数据
	 */
	public void setImage(AdvertisementDetail Image) { this.Image = Image; }
	
	/**
	 * 获取Media类型广告的详细数据
	 * @return 返回Media类型广告的详细数据
	 */
	public AdvertisementDetail getMedia() { return Media; }
	/**
	 * 设置Media类型广告的详细数据
	 * @param Media 要设置的Media类型广告的详细数据
	 */
	public void setMedia(AdvertisementDetail Media) { this.Media = Media; }
	
	/**
	 * 获取广告操作的详细数据
	 * @return 返回广告操作的详细数据
	 */
	public AdvertisementAction getAction() { return Action; }
	/**
	 * 设置广告操作的详细数据
	 * @param Action 要设置的广告操作的详细数据
	 */
	public void setAction(AdvertisementAction Action) { this.Action = Action; }
	
	/**
	 * 获取广告图片列表
	 * @return 返回广告图片列表
	 */
	public List getImageList() { return imageList; }
	/**
	 * 设置广告图片列表
	 * @param imageList 要设置的广告图片列表
	 */
	public void setImageList(List imageList) { this.imageList = imageList; }
	
	/**
	 * 获取广告运行计数
	 * @return 返回广告运行计数
	 */
	public Integer getRunningCount() { return runningCount; }
	/**
	 * 设置广告运行计数
	 * @param runningCount 要设置的广告运行计数
	 */
	public void setRunningCount(Integer runningCount) { this.runningCount = runningCount; }
	
	/**
	 * 给广告添加一张图片
	 * @param image 图片的字节数组
	 */
	public void addImage(byte image[]) {
		// imageList is a raw List, and setImageList can replace it with any list, so readers must
		// cast elements. The array reference is stored, not copied.
		imageList.add(image);
	}

	/**
	 * 获取广告过期日期
	 * @return 返回广告过期日期
	 */
	public String getOfflineAdExpireDate() {
		// Kept as raw text; getOfflineAdExpireDateTime parses it again on each call.
		return OfflineAdExpireDate;
	}
	/**
	 * 设置广告过期日期
	 * @param offlinePublishExpriyDate 要设定的广告过期日期
	 */
	public void setOfflineAdExpireDate(String offlinePublishExpriyDate) {
		OfflineAdExpireDate = offlinePublishExpriyDate;
	}
	/**
	 * 获取广告过期日期时间
	 * @return 返回广告过期日期时间,解析失败时返回null
	 */
	public Date getOfflineAdExpireDateTime() {
		// A new formatter per call avoids sharing a SimpleDateFormat, which is not thread-safe.
		// Parsing uses the device default time zone.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			return sdf.parse(OfflineAdExpireDate);
		} catch (ParseException e) {
			CmdUtil.logException(e); 
		} 
		// Null when the text cannot be parsed; callers must check.
		return null;
	}

	/**
	 * 获取广告是否为离线广告
	 * @return 返回广告是否为离线广告
	 */
	public String getIsOffline() {
		// IsOffline is a string, not a boolean; its value is not interpreted in this class.
		return IsOffline;
	}
	/**
	 * 设置广告是否为离线广告
	 * @param isOffline 要设置的广告是否为离线广告
	 */
	public void setIsOffline(String isOffline) {
		IsOffline = isOffline;
	}

	/**
	 * 获取按钮名称
	 * @return 返回按钮名称
	 */
	public String getButtonName() {
		return ButtonName;
	}
	/**
	 * 设置按钮名称
	 * @param buttonName 要设置的按钮名称
	 */
	public void setButtonName(String buttonName) {
		ButtonName = buttonName;
	}

	/**
	 * 获取Logo图片的路径
	 * @return 返回Logo图片的路径
	 */
	public String getLogoName() {
		return LogoName;
	}
	/**
	 * 设置Logo图片的路径
	 * @param logoName 要设置的Logo图片的路径
	 */
	public void setLogoName(String logoName) {
		LogoName = logoName;
	}
	
	/**
	 * 设置广告的字节们，ZIP格式的
	 * @param zipBytes 要设置的广告的字节们
	 */
	public void setZipBytes(byte[] zipBytes) {
		// The array reference is stored, so later changes to the caller's array are visible here.
		this.zipBytes = zipBytes;
	}
	/**
	 * 获取广告的字节们，ZIP格式的
	 * @return 返回广告的字节们
	 */
	public byte[] getZipBytes() {
		return zipBytes;
	}

	/**
	 * 获取剩余展现的时间
	 * @return 返回剩余展现的时间
	 */
	public Integer getRemainShowTime() {
		// remainShowTime starts at 0, not null, so it can be unboxed before any setter runs.
		return remainShowTime;
	}
	/**
	 * 设置剩余展现的时间
	 * @param remainShowTime 要设置的剩余展现的时间
	 */
	public void setRemainShowTime(Integer remainShowTime) {
		this.remainShowTime = remainShowTime;
	}
}
