/*
 * Routes a click on the ad view by which view was clicked. A click on the full-screen layout plays
 * the current ad's media URL as video. A click on a FrameLayout empties and hides that layout and
 * sets in-window mode before onAdClick runs. Any other view goes straight to onAdClick.
 */
package com.bravator.sdk.widget;

import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.bravator.sdk.ads.AdDebugConfig;
import com.bravator.sdk.model.AdvertisementProperties;

final class AdClickListener implements  View.OnClickListener
{
    private ADView adView;

    AdClickListener(final ADView adView) {
        this.adView = adView;
    }

    public void onClick(final View view) {
        AdDebugConfig.log("click on view");
        // Clicks are ignored while adList is empty. The current ad is the one shown.
        if(this.adView.adList.size()>0){
            final AdvertisementProperties ad = this.adView.getCurrentAd();
            // Full-screen clicks return early, so onAdClick is not called for them.
            if (view == this.adView.fullScreenLayout) {
                final String path = ad.getMedia().getUrl();
                Log.d("Video path", path);
                this.adView.playVideo(path);
                return;
            }
            // This is an exact class match, so subclasses of FrameLayout do not take this branch.
            if (view.getClass() == FrameLayout.class) {
                final FrameLayout main_layout = (FrameLayout)view;
                main_layout.removeAllViews();
                main_layout.setVisibility(View.GONE);
                this.adView.setInWindow(true);
            }
            this.adView.onAdClick();
        }
    }
}
