/*
 * Toggles a header title view with a 500 ms animation when the arrow is clicked. Each click flips
 * the shared headTitleShown flag on the ADView, swaps the arrow drawable, and plays a fade
 * together with a 20-pixel horizontal slide on the target view. Showing sets full alpha before
 * animating in. Hiding leaves alpha alone until FadeOutListener sets it to zero when the animation
 * ends.
 */
package com.bravator.sdk.widget;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

final class ArrowToggleListener implements View.OnClickListener
  {
    private final ImageView arrowImage;
    private final ImageView targetView;
    private ADView adView;

    ArrowToggleListener(final ADView adViewHome, final ImageView arrowImage, final ImageView targetView) {
        this.adView = adViewHome;
        this.arrowImage = arrowImage;
        this.targetView = targetView;
    }

    /**
     * Flips headTitleShown first, so the branches below act on the new state: true shows the target
     * view and false hides it.
     */
    public void onClick(View v) {
        this.adView.headTitleShown = !this.adView.headTitleShown;
        // false lets each child animation keep its own interpolator.
        AnimationSet set = new AnimationSet(false);
        Animation fadeIn;
        if (this.adView.headTitleShown) {
            this.arrowImage.setImageDrawable(this.adView.loadDrawable("wv_head_arrow_to_right.png"));
            fadeIn = new AlphaAnimation(0.0F, 1.0F);
            
            fadeIn.setDuration(500);
            set.addAnimation(fadeIn);
            // Starts 20 px right of the resting position and slides left into place.
            Animation flyIn = new TranslateAnimation(20.0F, 0.0F, 0.0F, 0.0F);
            flyIn.setDuration(500);
            set.addAnimation(flyIn);
            // ImageView alpha runs from 0 to 255, so 255 is fully opaque. Without this, a view
            // left at 0 by an earlier hide would stay invisible after fading in.
            this.targetView.setAlpha(255);
        } else {
            this.arrowImage.setImageDrawable(this.adView.loadDrawable("wv_head_arrow_to_left.png"));
            fadeIn = new AlphaAnimation(1.0F, 0.0F);
           
            fadeIn.setDuration(500);
            set.addAnimation(fadeIn);
            Animation flyOut = new TranslateAnimation(0.0F, 20.0F, 0.0F, 0.0F);
            flyOut.setDuration(500);
            set.addAnimation(flyOut);
            // The animation does not keep its end state, so the listener sets alpha to 0 once it
            // ends to keep the view hidden.
            set.setAnimationListener(new FadeOutListener(this, this.targetView));
        }
        this.targetView.startAnimation(set);
    }
}
