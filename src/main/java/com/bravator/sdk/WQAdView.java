package com.bravator.sdk;

import android.content.Context;
import android.view.ViewGroup;

import com.bravator.sdk.widget.ADView;

/**
 * The banner the mediation adapters use: an ADView that tells a WQAdEventListener of its ad
 * events.
 */
public class WQAdView extends ADView {
	private WQAdEventListener adEventListener = null;

	public WQAdView(Context context) {
		super(context);
	}

	/**
	 * The mediation platform's id and version. Nothing sends them: the client profile sent to the
	 * server has no field for them.
	 */
	public void setAdPlatform(String id, String version) {
	}

	/**
	 * Settings from code, as Init does: refresh every 600 s, test mode off.
	 */
	public void init(String appID, String publisherID) {
		Init(appID, publisherID, 600, false);
	}

	public void setAdEventListener(WQAdEventListener listener) {
		this.adEventListener = listener;
	}

	/**
	 * Stops the view as a hidden window does (its ads go back to the service) and takes it off
	 * its parent. A view leaving its window runs that stop by itself.
	 */
	public void closeAdView() {
		if (getWindowToken() == null) {
			onWindowVisibilityChanged(GONE);
		}
		if (getParent() instanceof ViewGroup) {
			((ViewGroup) getParent()).removeView(this);
		}
	}

	@Override
	protected void onAdEvent(String event) {
		if (adEventListener == null) {
			return;
		}
		if (event.equals("received")) {
			adEventListener.onWQAdReceived(this);
		} else if (event.equals("failed")) {
			adEventListener.onWQAdFailed(this);
		} else if (event.equals("view")) {
			adEventListener.onWQAdView(this);
		} else if (event.equals("click")) {
			adEventListener.onWQAdClick(this);
		} else if (event.equals("dismiss")) {
			adEventListener.onWQAdDismiss(this);
		}
	}
}
