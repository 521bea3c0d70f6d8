/*
 * Ends ArrowToggleClickListener's hide by setting the image alpha to 0 when the animation
 * finishes. Start and repeat are ignored, and the click listener argument is not stored.
 */
package com.bravator.sdk.widget;

import android.view.animation.Animation;
import android.widget.ImageView;

final class FadeOutAnimationListener implements Animation.AnimationListener {
    private final ImageView view;

    FadeOutAnimationListener(ArrowToggleClickListener clickListener, ImageView imageView) {
        this.view = imageView;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        this.view.setAlpha(0);
    }

    @Override
    public final void onAnimationStart(Animation animation) {}

    @Override
    public final void onAnimationRepeat(Animation animation) {}
}
