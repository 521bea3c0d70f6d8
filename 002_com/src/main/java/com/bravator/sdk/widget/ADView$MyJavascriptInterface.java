package com.bravator.sdk.widget;

import com.bravator.sdk.ads.AdsService;
import com.bravator.sdk.model.AdvertisementProperties;

import java.sql.Timestamp;

public class ADView$MyJavascriptInterface {
	
	ADView adView;
	
	public ADView$MyJavascriptInterface(ADView adView){
		this.adView = adView;
	}

	public void sendInteractiveAdFormValue(String formValue) {
		AdsService.logMessage("I'm in MyJavascriptInterface");
		this.adView.formValue = formValue;
		ADView ad = this.adView;
		if (ad.adList.size() > 0) {
			Integer adIndex = ad.adIndex <= 0 ? 0 : ad.adIndex - 1;
			AdvertisementProperties curProperty = (AdvertisementProperties) ad.adList
					.get(adIndex);
			long lShowTime = AdsService.getTimeDiff(ad.showStartTime,
					new Timestamp(System.currentTimeMillis()));
			ad.lastAdId = Integer.valueOf(curProperty.getAdID());
			ADView.adManager.sendUserResponseForView(curProperty.getAdID(),
					"InteractiveAdResult", String.valueOf(lShowTime), 0,
					ad.formValue, true, ad);
			ad.interactiveState = AdViewState.AdView_SendingIAResult;
		}
		this.adView.browserLayout.post(new AdJsRefreshRunnable(
				this));
	}

}
