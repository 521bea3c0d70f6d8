package com.bravator.sdk.model;

/**
 * 用来存储APP设置的类
 */
public class AppSettings {
	/**
	 * 应用程序ID
	 */
	private String AppID;
	/**
	 * 发布商ID
	 */
	private String PublisherID;
	/**
	 * 广告服务URL
	 */
	private String URL;
	/**
	 * 广告的下载网站
	 */
	private String AppStoreURL;
	/**
	 * 是否使用GPS定位信息
	 */
	private String UseLocationInfo;
	/**
	 * 刷新频率
	 */
	private Integer RefreshRate;
	/**
	 * 是否为测试模式（Y or N）
	 */
	private String TestMode;
	/**
	 * 轮播广告的次数
	 */
	private String NextADCount;
	/**
	 * 循环次数
	 */
	private String LoopTimes;
	/**
	 * 是否允许离线广告（Y or N）
	 */
	private String AcceptsOfflineAD;
	/**
	 * 广告背景色
	 */
	private String BackgroundColor;
	/**
	 * 广告字体颜色
	 */
	private String TextColor;
	/**
	 * Banner宽度
	 */
	private Integer Width;
	/**
	 * Banner高度
	 */
	private Integer Height;
	/**
	 * Banner左上角的X值
	 */
	private Integer TopLeftX;
	/**
	 * Banner左上角的Y值
	 */
	private Integer TopLeftY;
	/**
	 * 是否使用内置浏览器
	 */
	private Boolean UseInternalBrowser;
	/**
	 * 广告资源下载IP
	 */
	private String IP;
	/**
	 * 离线广告数量,默认为3
	 */
	private String OfflineADCount = "3";

	/**
	 * 下载资源使用的URL地址
	 */
	private String WQAdResURL;
	/**
	 * 浏览器是否使用内置的
	 */
	private String UseEmbeddedBrowser;
	/**
	 * 广告背景透明度
	 */
	private String BackgroundTransparency;
	/**
	 * 添加、扩展广告的策略
	 */
	private String FittingStrategy;

	/**
	 * 离线广告的最大显示次数
	 */
	private String MaxOfflineAdShowCount;

	/**
	 * 获取下载资源使用的URL地址
	 * @return 返回下载资源使用的URL地址
	 */
	public String getWQAdResURL() {
		return WQAdResURL;
	}
	/**
	 * 设置下载资源使用的URL地址
	 * @param wqAdResURL 要设定的下载资源使用的URL地址
	 */
	public void setWQAdResURL(String wqAdResURL) {
		WQAdResURL = wqAdResURL;
	}

	/**
	 * 获取APPID
	 * @return 返回APPID
	 */
	public String getAppID() {
		// AppID and PublisherID are stored as given, with no checks on format or emptiness.
		return AppID;
	}
	/**
	 * 设置APPID
	 * @param appID 要设置的APPID
	 */
	public void setAppID(String appID) {
		AppID = appID;
	}

	/**
	 * 获取发布商ID
	 * @return 返回发布商ID
	 */
	public String getPublisherID() {
		return PublisherID;
	}
    /**
     * 设置发布商ID
     * @param publisherID 要设置的发布商ID
     */
	public void setPublisherID(String publisherID) {
		PublisherID = publisherID;
	}

	/**
	 * 获取广告服务器URL
	 * @return 返回广告服务器URL
	 */
	public String getURL() { return URL; }
	/**
	 * 设置广告服务器URL
	 * @param URL 要设置的广告服务器URL
	 */
	public void setURL(String URL) { this.URL = URL; }
	
	/**
	 * 获取广告下载网站
	 * @return 返回广告下载网站
	 */
	public String getAppStoreURL() { return AppStoreURL; }
	/**
	 * 设置广告下载网站
	 * @param appStoreURL 要设置的广告下载网站
	 */
	public void setAppStoreURL(String appStoreURL) { AppStoreURL = appStoreURL; }
	
	/**
	 * 获取是否使用GPS信息定位
	 * @return 返回是否使用GPS信息定位
	 */
	public String getUseLocationInfo() { return UseLocationInfo; }
	/**
	 * 设置是否使用GPS信息定位
	 * @param useLocationInfo 要设置的是否使用GPS信息定位
	 */
	public void setUseLocationInfo(String useLocationInfo) { UseLocationInfo = useLocationInfo; }
	
	/**
	 * 获取刷新时间
	 * @return 返回刷新时间
	 */
	public Integer getRefreshRate() { return RefreshRate; }
	/**
	 * 设置刷新时间
	 * @param refreshRate 要设置的刷新时间
	 */
	public void setRefreshRate(Integer refreshRate) { RefreshRate = refreshRate; }
	
	/**
	 * 获取是否为测试模式（Y or N）
	 * @return 返回是否为测试模式（Y or N）
	 */
	public String getTestMode() { return TestMode; }
	/**
	 * 设置是否为测试模式（Y or N）
	 * @param testMode 要设置的是否为测试模式（Y or N）
	 */
	public void setTestMode(String testMode) { TestMode = testMode; }
	
	/**
	 * 获取轮播广告的次数
	 * @return 返回轮播广告的次数
	 */
	public String getNextADCount() { return NextADCount; }
    /**
     * 获取整型的轮播广告的次数
     * @return 返回整型的轮播广告的次数,无法解析时返回1
     */
    public Integer getIntNextADCount() {
        // Default 1 covers null, blank, non-numeric and out-of-int-range text. Zero and negative
        // values pass through unchanged. For example, "2" gives 2, "abc" gives 1, and null gives
        // 1.
        Integer value = 1;
        try{
            value = Integer.valueOf(NextADCount);
        }catch(Exception ex){
            value = 1;
        }
        return value;
    }

	/**
	 * 设置轮播广告的次数
	 * @param nextADCount 要设置的轮播广告的次数
	 */
	public void setNextADCount(String nextADCount) { NextADCount = nextADCount; }
	
	/**
	 * 获取循环次数
	 * @return 返回循环次数
	 */
	public String getLoopTimes() { return LoopTimes; }
	/**
	 * 设置循环次数
	 * @param loopTimes 要设置的循环次数
	 */
	public void setLoopTimes(String loopTimes) { LoopTimes = loopTimes; }
	
	/**
	 * 获取是否允许离线广告
	 * @return 返回是否允许离线广告
	 */
	public String getAcceptsOfflineAD() { return AcceptsOfflineAD; }
	/**
	 * 设置是否允许离线广告
	 * @param acceptsOfflineAD 要设置的是否允许离线广告
	 */
	public void setAcceptsOfflineAD(String acceptsOfflineAD) { AcceptsOfflineAD = acceptsOfflineAD; }
	
	/**
	 * 获取广告背景颜色
	 * @return 返回广告背景颜色
	 */
	public String getBackgroundColor() { return BackgroundColor; }
	/**
	 * 设置广告背景颜色
	 * @param backgroundColor  要设置的广告背景颜色
	 */
	public void setBackgroundColor(String backgroundColor) { BackgroundColor = backgroundColor; }
	
	/**
	 * 获取广告文字颜色
	 * @return 返回广告文字颜色
	 */
	public String getTextColor() { return TextColor; }
	/**
	 * 设置广告文字颜色
	 * @param textColor  要设置的广告文字颜色
	 */
	public void setTextColor(String textColor) { TextColor = textColor; }
	
	/**
	 * 获取广告背景透明度
	 * @return 返回广告背景透明度
	 */
	public String getBackgroundTransparency() { return BackgroundTransparency; }
	/**
	 * 设置广告背景透明度
	 * @param backgroundTransparency  要设置的广告背景透明度
	 */
	public void setBackgroundTransparency(String backgroundTransparency) { BackgroundTransparency = backgroundTransparency; }
	
	/**
	 * 获取BannerView的宽度
	 * @return 返回BannerView的宽度
	 */
	public Integer getWidth() { return Width; }
	/**
	 * 设置BannerView的宽度
	 * @param width  要设置的BannerView的宽度
	 */
	public void setWidth(Integer width) { Width = width; }
	
	/**
	 * 获取BannerView的高度
	 * @return 返回BannerView的高度
	 */
	public Integer getHeight() { return Height; }
	/**
	 * 设置BannerView的高度
	 * @param height  要设置的BannerView的高度
	 */
	public void setHeight(Integer height) { Height = height; }
	
	/**
	 * 获取BannerView左上角的X点
	 * @return 返回BannerView左上角的X点
	 */
	public Integer getTopLeftX() { return TopLeftX; }
	/**
	 * 设置BannerView左上角的X点
	 * @param topLeftX  要设置的BannerView左上角的X点
	 */
	public void setTopLeftX(Integer topLeftX) { TopLeftX = topLeftX; }
	
	/**
	 * 获取BannerView左上角的Y点
	 * @return 返回BannerView左上角的Y点
	 */
	public Integer getTopLeftY() { return TopLeftY; }
	/**
	 * 设置BannerView左上角的Y点
	 * @param topLeftY  要设置的BannerView左上角的Y点
	 */
	public void setTopLeftY(Integer topLeftY) { TopLeftY = topLeftY; }
	
	/**
	 * 获取是否使用内置浏览器
	 * @return 返回是否使用内置浏览器
	 */
	public Boolean getUseInternalBrowser() { return UseInternalBrowser; }
	/**
	 * 设置是否使用内置浏览器
	 * @param useInternalBrowser 要设置的是否使用内置浏览器
	 */
	public void setUseInternalBrowser(Boolean useInternalBrowser) { UseInternalBrowser = useInternalBrowser; }

    /**
     * 获取IP
     * @return 返回IP
     */
    public String getIP() {
        // IP is kept as text and is not validated or resolved here.
        return IP;
    }
    /**
     * 设置IP
     * @param IP 要设置的IP
     */
    public void setIP(String IP) {
        this.IP = IP;
    }
	
	/**
	 * 获取离线广告数量
	 * @return 返回离线广告数量
	 */
	public String getOfflineADCount() { return OfflineADCount; }
	/**
	 * 设置离线广告数量,为空白时使用默认值3
	 * @param offlineADCount  要设置的离线广告数量
	 */
	public void setOfflineADCount(String offlineADCount) {
		// A null argument throws NullPointerException here because trim is called first.
		// Whitespace-only input restores "3". Non-blank input is stored untrimmed, so " 5 " is
		// kept as is and getIntOfflineADCount then falls back to 3, because Integer.valueOf does
		// not trim.
		if (offlineADCount.trim().length() > 0) {
			OfflineADCount = offlineADCount;
		}
		else {
			OfflineADCount = "3";
		}
	}
	/**
	 * 得到整型的离线广告数量
	 * @return 返回整型的离线广告数量,无法解析时返回3
	 */
	public int getIntOfflineADCount() {
		// The initial 0 is always overwritten, either by the parsed value or by 3.
		int count = 0;
		try{
			count = Integer.valueOf(OfflineADCount);
		}
		catch(Exception ex){
			count = 3;
		}
		return count;
	}
	
	/**
	 * 获取添加、扩展广告策略
	 * @return 返回添加、扩展广告策略
	 */
	public String getFittingStrategy() { return FittingStrategy; }
	/**
	 * 设置添加、扩展广告策略
	 * @param  FittingStrategy 要设置的添加、扩展广告策略
	 */
	public void setFittingStrategy(String FittingStrategy) { this.FittingStrategy = FittingStrategy; }
	
	/**
	 * 获取是否使用内置浏览器
	 * @return 返回是否使用内置浏览器
	 */
	public String getUseEmbeddedBrowser() { return UseEmbeddedBrowser; }
	/**
	 * 设置是否使用内置浏览器
	 * @param  UseEmbeddedBrowser 要设置的是否使用内置浏览器
	 */
	public void setUseEmbeddedBrowser(String UseEmbeddedBrowser) { this.UseEmbeddedBrowser = UseEmbeddedBrowser; }
	
	/**
	 * 是否在内置浏览器打开
	 * @return true:是在内置浏览器打开,false:不是在内置浏览器打开
	 */
	public boolean isOpenInEmbeddedBrowser() {
		
		// A non-blank UseEmbeddedBrowser takes precedence. Its trimmed text compared
		// case-insensitively with "Y" decides: " y " gives true, and "N" gives false even when
		// UseInternalBrowser is true.
		if (UseEmbeddedBrowser != null && UseEmbeddedBrowser.trim().length() > 0) {
			return UseEmbeddedBrowser.trim().toUpperCase().equals("Y");
		}
		
		// Only when UseEmbeddedBrowser is null or blank does the Boolean setting apply; if that is
		// also null, the default is true.
		if (UseInternalBrowser != null) {
			return UseInternalBrowser;
		}
		else {
			return true;
		}
	}
	
	/**
	 * 是否支持离线广告,总是返回true
	 * @return true:支持离线广告
	 */
	public boolean acceptsOfflineAd() {
		// AcceptsOfflineAD is ignored; the result is true whatever that setting holds.
		return true;
	}
	
	/**
	 * 获取离线广告最大显示次数
	 * @return 返回离线广告最大显示次数
	 */
	public String getMaxOfflineAdShowCount() { return MaxOfflineAdShowCount; }
	/**
	 * 设置离线广告最大显示次数
	 * @param MaxOfflineAdShowCount 要设置的离线广告最大显示次数
	 */
	public void setMaxOfflineAdShowCount(String MaxOfflineAdShowCount) { this.MaxOfflineAdShowCount = MaxOfflineAdShowCount; }
}
