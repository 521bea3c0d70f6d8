/*
 * Holds the ad view it was built with and acts only when an animation ends. Start and repeat do
 * nothing.
 */
package com.bravator.sdk.widget;

import android.view.animation.Animation;

/**
 * Makes the ad clickable again once its entrance animation has ended.
 */
final class ShowAnimationListener implements Animation.AnimationListener {
    private ADView adView;

    ShowAnimationListener(ADView adView) {
        this.adView = adView;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // Called inline rather than posted, so clicks are back on before this callback returns.
        this.adView.enableClick(true);
    }

    @Override
    public final void onAnimationStart(Animation animation) {}

    @Override
    public final void onAnimationRepeat(Animation animation) {}
}
