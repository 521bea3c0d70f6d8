/*
 * Acts only when an animation ends. Start and repeat are no-ops, and the ad view is reached
 * through the click listener passed in rather than held directly.
 */
package com.bravator.sdk.widget;

import android.view.animation.Animation;

/**
 * Blanks and hides the browser once its slide-out has ended.
 */
final class AdSlideOutAnimationListener implements Animation.AnimationListener {
    AdSlideOutClickListener clickListener;

    AdSlideOutAnimationListener(AdSlideOutClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // The work is posted, so it runs on the view's queue after this callback returns.
        this.clickListener.adView.post(new AdSlideOutRunnable(this));
    }

    @Override
    public final void onAnimationStart(Animation animation) {}

    @Override
    public final void onAnimationRepeat(Animation animation) {}
}
