package com.bravator.sdk.model;

import com.bravator.sdk.model.actiontype.ClickToCall;
import com.bravator.sdk.model.actiontype.ClickToMail;
import com.bravator.sdk.model.actiontype.ClickToMap;
import com.bravator.sdk.model.actiontype.ClickToMedia;
import com.bravator.sdk.model.actiontype.ClickToSMS;
import com.bravator.sdk.model.actiontype.ClickToSearch;
import com.bravator.sdk.model.actiontype.ClickToURL;
import com.bravator.sdk.model.actiontype.DownloadAndroid;
import com.bravator.sdk.model.actiontype.Interactive;

/**
 * 该类用来表示一个广告操作
 */
public class AdvertisementAction {
	/**
	 * 广告操作类型
	 */
	private String ActionType = "";
	/**
	 * ClickToSearch广告操作的参数
	 */
	private ClickToSearch ClickToSearch = new ClickToSearch();
	/**
	 * ClickToMap广告操作的参数
	 */
	private ClickToMap ClickToMap = new ClickToMap();
	/**
	 * ClickToURL广告操作的参数
	 */
	private ClickToURL ClickToURL = new ClickToURL();
	/**
	 * ClickToCall广告操作的参数
	 */
	private ClickToCall ClickToCall = new ClickToCall();
	/**
	 * ClickToMail广告操作的参数
	 */
	private ClickToMail ClickToMail = new ClickToMail();
	/**
	 * ClickToMedia广告操作的参数
	 */
	private ClickToMedia ClickToMedia = new ClickToMedia();
	/**
	 * ClickToSMS广告操作的参数
	 */
	private ClickToSMS ClickToSMS = new ClickToSMS();
	/**
	 * DownloadAndroid广告操作的参数
	 */
	private DownloadAndroid DownloadAndroid = new DownloadAndroid();
	/**
	 * Interactive广告操作的参数
	 */
	private Interactive Interactive = new Interactive();

	/**
	 * 获取广告操作类型
	 * @return 返回广告操作类型
	 */
	public String getActionType() {
		// ActionType starts as "" rather than null, so it can be compared without a null check
		// until a setter stores null.
		return ActionType;
	}
	/**
	 * 设置广告操作类型
	 * @param actionType 要设定的广告操作类型
	 */
	public void setActionType(String actionType) {
		// No check is made; any string, null included, is stored.
		ActionType = actionType;
	}

	/**
	 * 获取ClickToSearch广告操作的参数
	 * @return 返回ClickToSearch广告操作的参数
	 */
	public ClickToSearch getClickToSearch() {
		// This returns the live object, not a copy, so changes made through it show up in this
		// action.
		return ClickToSearch;
	}
	/**
	 * 设置ClickToSearch广告操作的参数
	 * @param clickToSearch 要设定的ClickToSearch广告操作的参数
	 */
	public void setClickToSearch(ClickToSearch clickToSearch) {
		// This replaces the instance. References obtained earlier from the getter still point at
		// the old object.
		ClickToSearch = clickToSearch;
	}

	/**
	 * 获取ClickToMap广告操作的参数
	 * @return 返回ClickToMap广告操作的参数
	 */
	public ClickToMap getClickToMap() {
		// Like every parameter field here, this starts as an empty instance, so it is non-null
		// unless a setter was given null.
		return ClickToMap;
	}
	/**
	 * 设置ClickToMap广告操作的参数
	 * @param clickToMap 要设定的ClickToMap广告操作的参数
	 */
	public void setClickToMap(ClickToMap clickToMap) {
		ClickToMap = clickToMap;
	}

	/**
	 * 获取ClickToURL广告操作的参数
	 * @return 返回ClickToURL广告操作的参数
	 */
	public ClickToURL getClickToURL() {
		return ClickToURL;
	}
	/**
	 * 设置ClickToURL广告操作的参数
	 * @param clickToURL 要设定的ClickToURL广告操作的参数
	 */
	public void setClickToURL(ClickToURL clickToURL) {
		ClickToURL = clickToURL;
	}

	/**
	 * 获取ClickToCall广告操作的参数
	 * @return 返回ClickToCall广告操作的参数
	 */
	public ClickToCall getClickToCall() {
		return ClickToCall;
	}
	/**
	 * 设置ClickToCall广告操作的参数
	 * @param clickToCall 要设定的ClickToCall广告操作的参数
	 */
	public void setClickToCall(ClickToCall clickToCall) {
		ClickToCall = clickToCall;
	}

	/**
	 * 获取ClickToMail广告操作的参数
	 * @return 返回ClickToMail广告操作的参数
	 */
	public ClickToMail getClickToMail() {
		return ClickToMail;
	}
	/**
	 * 设置ClickToMail广告操作的参数
	 * @param clickToMail 要设定的ClickToMail广告操作的参数
	 */
	public void setClickToMail(ClickToMail clickToMail) {
		ClickToMail = clickToMail;
	}

	/**
	 * 获取ClickToMedia广告操作的参数
	 * @return 返回ClickToMedia广告操作的参数
	 */
	public ClickToMedia getClickToMedia() {
		// Every action type keeps its own parameter object at the same time. Which one applies is
		// decided only by ActionType, and nothing here keeps them consistent.
		return ClickToMedia;
	}
	/**
	 * 设置ClickToMedia广告操作的参数
	 * @param clickToMedia 要设定的ClickToMedia广告操作的参数
	 */
	public void setClickToMedia(ClickToMedia clickToMedia) {
		ClickToMedia = clickToMedia;
	}

	/**
	 * 获取ClickToSMS广告操作的参数
	 * @return 返回ClickToSMS广告操作的参数
	 */
	public ClickToSMS getClickToSMS() {
		return ClickToSMS;
	}
	/**
	 * 设置ClickToSMS广告操作的参数
	 * @param clickToSMS 要设定的ClickToSMS广告操作的参数
	 */
	public void setClickToSMS(ClickToSMS clickToSMS) {
		ClickToSMS = clickToSMS;
	}

	/**
	 * 获取DownloadAndroid广告操作的参数
	 * @return 返回DownloadAndroid广告操作的参数
	 */
	public DownloadAndroid getDownloadAndroid() {
		return DownloadAndroid;
	}
	/**
	 * 设置DownloadAndroid广告操作的参数
	 * @param downloadAndroid 要设定的DownloadAndroid广告操作的参数
	 */
	public void setDownloadAndroid(DownloadAndroid downloadAndroid) {
		DownloadAndroid = downloadAndroid;
	}

	/**
	 * 获取Interactive广告操作的参数
	 * @return 返回Interactive广告操作的参数
	 */
	public Interactive getInteractive() {
		return Interactive;
	}
	/**
	 * 设置Interactive广告操作的参数
	 * @param interactive 要设定的Interactive广告操作的参数
	 */
	public void setInteractive(Interactive interactive) {
		Interactive = interactive;
	}
}
