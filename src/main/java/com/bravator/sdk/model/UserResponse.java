package com.bravator.sdk.model;

/**
 * Plain holder with no validation; every field starts null and setters accept null.
 */
public class UserResponse {
	private String AppID;
	private String AdID;
	private String ResponseType;
	/**
	 * ResponseTime and ResponseViewingTime are kept as raw strings; no format is parsed or checked
	 * here.
	 */
	private String ResponseTime;
	private String ResponseViewingTime;
	/**
	 * ResponseViewingTimes is a boxed Integer, unlike the String fields beside it, so unboxing it
	 * before it is set throws NullPointerException.
	 */
	private Integer ResponseViewingTimes;
	private String ResponseParameters;
	
	/**
	 * @return the appID
	 */
	public String getAppID() {
		return AppID;
	}
	
	/**
	 * @param appID the appID to set
	 */
	public void setAppID(String appID) {
		AppID = appID;
	}
	
	/**
	 * @return the adID
	 */
	public String getAdID() {
		return AdID;
	}
	
	/**
	 * @param adID the adID to set
	 */
	public void setAdID(String adID) {
		AdID = adID;
	}
	
	/**
	 * @return the responseType
	 */
	public String getResponseType() {
		return ResponseType;
	}
	
	/**
	 * @param responseType the responseType to set
	 */
	public void setResponseType(String responseType) {
		ResponseType = responseType;
	}
	
	/**
	 * @return the responseTime
	 */
	public String getResponseTime() {
		return ResponseTime;
	}
	
	/**
	 * @param responseTime the responseTime to set
	 */
	public void setResponseTime(String responseTime) {
		ResponseTime = responseTime;
	}
	
	/**
	 * @return the responseViewingTime
	 */
	public String getResponseViewingTime() {
		return ResponseViewingTime;
	}
	
	/**
	 * @param responseViewingTime the responseViewingTime to set
	 */
	public void setResponseViewingTime(String responseViewingTime) {
		ResponseViewingTime = responseViewingTime;
	}
	
	/**
	 * @return the ResponseViewingTimes
	 */
	public Integer getResponseViewingTimes() {
		return ResponseViewingTimes;
	}
	
	/**
	 * @param responseViewingTimes the ResponseViewingTimes to set
	 */
	public void setResponseViewingTimes(Integer responseViewingTimes) {
		ResponseViewingTimes = responseViewingTimes;
	}
	
	/**
	 * @return the responseParameters
	 */
	public String getResponseParameters() {
		return ResponseParameters;
	}
	
	/**
	 * @param responseParameters the responseParameters to set
	 */
	public void setResponseParameters(String responseParameters) {
		ResponseParameters = responseParameters;
	}
	
}
