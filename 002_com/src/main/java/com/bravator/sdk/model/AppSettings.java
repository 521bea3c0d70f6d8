package com.bravator.sdk.model;

/**
 * Plain settings holder. Most flags are kept as strings and interpreted by the helper methods
 * below.
 */
public class AppSettings {
	private String AppID;

	public String getAppID() {
		return AppID;
	}

	public void setAppID(String value) {
		AppID = value;
	}

	private String PublisherID;

	public String getPublisherID() {
		return PublisherID;
	}

	public void setPublisherID(String value) {
		PublisherID = value;
	}
	
	private String URL;
	public String getURL() {
		return URL;
	}

	public void setURL(String value) {
		URL = value;
	}

	private String AppStoreURL;
	public String getAppStoreURL() {
		return AppStoreURL;
	}

	public void setAppStoreURL(String value) {
		AppStoreURL = value;
	}

	private String UseLocationInfo;
	public String getUseLocationInfo() {
		return UseLocationInfo;
	}
	public void setUseLocationInfo(String value) {
		UseLocationInfo = value;
	}

	private Integer RefreshRate;

	public Integer getRefreshRate() {
		return RefreshRate;
	}

	public void setRefreshRate(Integer value) {
		RefreshRate = value;
	}

	private String TestMode;
	public String getTestMode(){
		return TestMode;
	}
	public void setTestMode(String value){
		TestMode = value;
	}	

	private String NextADCount;

	public String getNextADCount() {
		return NextADCount;
	}

	/**
	 * Defaults to 1 when NextADCount is null or not an integer.
	 */
	public Integer getIntNextADCount() {
		Integer count = 1;
		try {
			count = Integer.valueOf(NextADCount);
		} catch (Exception e) {
		}
		return count;
	}

	public void setNextADCount(String nextADCount) {
		NextADCount = nextADCount;
	}

	private String LoopTimes;

	public String getLoopTimes() {
		return LoopTimes;
	}

	public void setLoopTimes(String loopTimes) {
		LoopTimes = loopTimes;
	}

	private String AcceptsOfflineAD;

	public String getAcceptsOfflineAD() {
		return AcceptsOfflineAD;
	}

	public void setAcceptsOfflineAD(String acceptsOfflineAD) {
		AcceptsOfflineAD = acceptsOfflineAD;
	}
	private String BackgroundColor;
	public String getBackgroundColor() {
		return BackgroundColor;
	}

	public void setBackgroundColor(String value) {
		BackgroundColor = value;
	}

	private String TextColor;
	public String getTextColor() {
		return TextColor;
	}

	public void setTextColor(String value) {
		TextColor = value;
	}
	
	private String BackgroundTransparency;
	public String getBackgroundTransparency() {
		return BackgroundTransparency;
	}

	public void setBackgroundTransparency(String value) {
		BackgroundTransparency = value;
	}
	
	private Integer Width;
	public Integer getWidth() {
		return Width;
	}
	public void setWidth(Integer width) {
		Width = width;
	}
	
	private Integer Height;
	public Integer getHeight() {
		return Height;
	}
	public void setHeight(Integer height) {
		Height = height;
	}
	
	private Integer TopLeftX;
	public Integer getTopLeftX() {
		return TopLeftX;
	}
	public void setTopLeftX(Integer topleftX) {
		TopLeftX = topleftX;
	}
	
	private Integer TopLeftY;
	public Integer getTopLeftY() {
		return TopLeftY;
	}
	public void setTopLeftY(Integer topleftY) {
		TopLeftY = topleftY;
	}

	
	private Boolean UseInternalBrowser;
	public Boolean getUseInternalBrowser() {
		return UseInternalBrowser;
	}
	public void setUseInternalBrowser(Boolean useInternalBrowser) {
		UseInternalBrowser = useInternalBrowser;
	}
	
	private String IP;
	public String getIP() {
		return IP;
	}
	public void setIP(String iP) {
		IP = iP;
	}
	
	/**
	 * The default "3" matches the fallback used by getIntOfflineADCount.
	 */
	private String OfflineADCount = "3";
	public String getOfflineADCount() {
		return OfflineADCount;
	}
	public void setOfflineADCount(String offlineADCount) {
		// A blank value resets the field to "3". A null argument throws from trim.
		if(offlineADCount.trim().length() > 0){
		    OfflineADCount = offlineADCount;
		}else {
		    OfflineADCount = "3";
		}
	}
	
	public int getIntOfflineADCount(){
	    // Falls back to 3 when the stored string does not parse, for example "abc" or "2.5".
	    int result = 3;
	    try{
	        result = Integer.valueOf(OfflineADCount);
	    }catch(Exception e){
	        result = Integer.valueOf("3");
	    }
	    
	    return result;
	}

	private String FittingStrategy;
	public String getFittingStrategy() {
		return FittingStrategy;
	}
	public void setFittingStrategy(String fittingStrategy) {
		FittingStrategy = fittingStrategy;
	}
	private String UseEmbeddedBrowser;
	public String getUseEmbeddedBrowser() {
		return UseEmbeddedBrowser;
	}
	public void setUseEmbeddedBrowser(String useEmbeddedBrowser) {
		UseEmbeddedBrowser = useEmbeddedBrowser;
	}
	/**
	 * Precedence: a non-blank UseEmbeddedBrowser decides first, trimmed and case-insensitive, so "
	 * y " gives true. Otherwise UseInternalBrowser decides. When both are unset, the result is
	 * true.
	 */
	public boolean isOpenInEmbeddedBrowser(){
	    boolean result = true;
	    if(UseEmbeddedBrowser != null && UseEmbeddedBrowser.trim().length()>0){
	        result = UseEmbeddedBrowser.trim().toUpperCase().equals("Y");
	    }else if(UseInternalBrowser != null){
	        result = UseInternalBrowser;    
	    }
	    
	    return result;
	}

	/**
	 * Always true, whatever AcceptsOfflineAD holds.
	 */
	public boolean acceptsOfflineAd(){
	    return true;
	}
	private String MaxOfflineAdShowCount;
	public String getMaxOfflineAdShowCount(){
	      
        return MaxOfflineAdShowCount;
    }
    public void setMaxOfflineAdShowCount(String count){
        MaxOfflineAdShowCount = count;
    }
}
