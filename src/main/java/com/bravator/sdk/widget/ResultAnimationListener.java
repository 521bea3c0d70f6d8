package com.bravator.sdk.widget;

import android.view.animation.Animation;

/**
 * Ends the progress bar of an interactive result. When no ack has come by then, the result counts
 * as failed and the ad is drawn again with the fail row.
 */
final class ResultAnimationListener implements Animation.AnimationListener {
    private ADView adView;

    ResultAnimationListener(ADView adView) {
        this.adView = adView;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        if (this.adView.interactiveState == AdViewState.AdView_SendingIAResult) {
            this.adView.interactiveState = AdViewState.AdView_SendIAResult_Fail;
            this.adView.post(new ResultRefreshRunnable(this.adView));
        }
    }

    @Override
    public final void onAnimationStart(Animation animation) {}

    @Override
    public final void onAnimationRepeat(Animation animation) {}
}
