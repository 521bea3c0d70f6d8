/*
 * Animation listener that sets the given image view's alpha to 0 when the hide animation ends, so
 * the view stays hidden once the animation's fade is no longer applied.
 */
package com.bravator.sdk.widget;

import android.view.animation.Animation;
import android.widget.ImageView;

final class FadeOutListener implements Animation.AnimationListener
{
    private final ImageView fadeView;

    FadeOutListener(
                    final ArrowToggleListener arrowToggleHomeBrowser,
                    final ImageView fadeView) {
        this.fadeView = fadeView;
    }

    public void onAnimationStart(final Animation animation) {
    }

    public void onAnimationEnd(final Animation animation) {
        this.fadeView.setAlpha(0);
    }

    public void onAnimationRepeat(final Animation animation) {
    }
}
