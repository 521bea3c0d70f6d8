/*
 * Ends a slide-out: loads an empty URL into the ad view's web view and hides browserLayout,
 * reaching the ad view through the animation listener's click listener.
 */
package com.bravator.sdk.widget;

import android.view.View;

final class AdSlideOutRunnable implements Runnable {
    private AdSlideOutAnimationListener listener;

    AdSlideOutRunnable(AdSlideOutAnimationListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        this.listener.clickListener.adView.webView.loadUrl("");
        this.listener.clickListener.adView.browserLayout.setVisibility(View.GONE);
    }
}
