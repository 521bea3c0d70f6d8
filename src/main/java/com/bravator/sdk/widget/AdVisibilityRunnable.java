/*
 * Runs one tick of the ad loop for a task's ADView. When the view is visible and on screen, it
 * first counts an impression on the current ad if asked to. It then shows ads, resets the timer
 * and schedules the next refresh. When hidden, this run shows nothing and schedules no refresh.
 */
package com.bravator.sdk.widget;

import android.view.View;

import com.bravator.sdk.ads.AdDebugConfig;
import com.bravator.sdk.ads.AdsService;
import com.bravator.sdk.widget.ADView.AdLoopTask;
import com.bravator.sdk.model.AdvertisementProperties;

final class AdVisibilityRunnable implements Runnable
{
    private final boolean countImpression;
    private AdLoopTask task;
    
    AdVisibilityRunnable(final AdLoopTask task, final boolean countImpression) {
        this.task = task;
        this.countImpression = countImpression;
    }

    public final void run() {
        // getVisibility looks only at this view, while isShown also needs every ancestor visible
        // and the view attached, so both must pass.
        if (this.task.adView.getVisibility() == View.VISIBLE && this.task.adView.isShown()) {
            if (this.countImpression) {
                // A null ad skips counting, but ads are still shown and the refresh is still
                // scheduled.
                final AdvertisementProperties ad = this.task.adView.getCurrentAd();
                if (ad != null) {
                    ad.setRunningCount(ad.getRunningCount() + 1);
                    // Each counted impression restarts the ad's remaining show time at the service
                    // refresh rate.
                    ad.setRemainShowTime(AdsService.getRefreshRate());
                }
            }
            this.task.adView.showAds();
            this.task.adView.resetTimer();
            this.task.adView.scheduleRefresh();            
        }
        else if (AdDebugConfig.enabled) {
            AdsService.logTagged("TestNewLoop", "I'm invisiable");
        }
        
    }
}
