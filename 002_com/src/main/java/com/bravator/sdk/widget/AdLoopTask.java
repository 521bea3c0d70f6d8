package com.bravator.sdk.widget;

import java.util.TimerTask;

import com.bravator.sdk.ads.AdDebugConfig;
import com.bravator.sdk.ads.AdsService;

final class AdLoopTask extends TimerTask
{
    private final boolean countImpression;
    ADView adView;

    AdLoopTask(final ADView adView, final boolean countImpression) {
        this.adView = adView;
        this.countImpression = countImpression;
    }

    /**
     * Runs on the Timer thread. The list is topped up here, but the display work is posted to the
     * view.
     */
    public final void run() {
        final int size = this.adView.adList.size();
        // Fetches only while fewer ads are held than getNextADCount. The display step is posted
        // either way.
        if (size < AdsService.getNextADCount()) {
        	
            if (AdDebugConfig.isDebug) {
                AdsService.logTagged("TestNewLoop", "going to get ad ,cur size:" + this.adView.adList.size());
            }
            this.adView.fetchAds(); // Retrieve new ads
        }
        
            this.adView.post(new AdVisibilityRunnable(this, this.countImpression));
    }
}
