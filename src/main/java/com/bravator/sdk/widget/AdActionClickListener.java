/*
 * On click, sets the ad view back to normal interactive state and, if the ad list is not empty,
 * opens one ad's interactive URL directly.
 */
package com.bravator.sdk.widget;

import android.view.View;

import com.bravator.sdk.model.AdvertisementProperties;

final class AdActionClickListener implements View.OnClickListener {
    private ADView adView;

    AdActionClickListener(ADView adView) {
        this.adView = adView;
    }

    @Override
    public final void onClick(View v) {
        int pos = 0;
        this.adView.interactiveState = AdViewState.AdView_Normal;

        if (this.adView.adList.size() > 0) {
            // adIndex is one past the ad to open; e.g. 3 opens entry 2, and 0 opens entry 0.
            if (this.adView.adIndex.intValue() > 0) {
                pos = this.adView.adIndex - 1;
            }
            this.adView.openUrlDirectly(((AdvertisementProperties) this.adView.adList.get(pos)).getAction().getInteractive().getURL(), false);
        }
    }
}
