/*
 * On click, resumes the ad view through setInWindow(true) and calls loadAds unless loadPending is
 * set. It then slides browserLayout down over 300 ms, and AdSlideOutAnimationListener gets the
 * animation's events.
 */
package com.bravator.sdk.widget;

import android.view.Display;
import android.view.View;
import android.view.animation.TranslateAnimation;

final class AdSlideOutClickListener implements View.OnClickListener {
    ADView adView;

    AdSlideOutClickListener(ADView adView) {
        this.adView = adView;
    }

    @Override
    public final void onClick(View view) {
        this.adView.setInWindow(true);
        if (!this.adView.loadPending) {
            this.adView.loadAds();
        }
        Display display = this.adView.activity.getWindowManager().getDefaultDisplay();
        // Moves from y 0 to the display height, so the layout ends below the bottom of the screen.
        TranslateAnimation animation = new TranslateAnimation(0.0f, 0.0f, 0.0f, (float) display.getHeight());
        animation.setDuration(300);
        animation.setAnimationListener(new AdSlideOutAnimationListener(this));
        this.adView.browserLayout.startAnimation(animation);
    }
}
