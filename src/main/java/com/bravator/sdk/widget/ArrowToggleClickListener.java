/*
 * Click handler for an arrow that shows or hides a content image beside it. The titleShown flag it
 * flips is the one TitleClickListener checks before contacting the vendor. When showing, the
 * image's alpha is set to full at once. When hiding, alpha drops to zero only when
 * FadeOutAnimationListener sees the animation end.
 */
package com.bravator.sdk.widget;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

/**
 * Toggles titleShown, fading and sliding the content image in or out by 20 px over 500 ms and
 * swapping the arrow image.
 */
final class ArrowToggleClickListener implements View.OnClickListener {
    private ADView view;

    private final ImageView arrowView;

    private final ImageView contentView;

    ArrowToggleClickListener(ADView adView, ImageView arrowView, ImageView contentView) {
        this.view = adView;
        this.arrowView = arrowView;
        this.contentView = contentView;
    }

    @Override
    public final void onClick(View view) {
        this.view.titleShown = !this.view.titleShown;
        // false lets each child animation keep its own interpolator instead of sharing the set's.
        AnimationSet animationSet = new AnimationSet(false);
        if (this.view.titleShown) {
            this.arrowView.setImageDrawable(this.view.loadDrawable("wv_head_arrow_to_right.png"));
            Animation alphaAnimation;
            (alphaAnimation = new AlphaAnimation(0.0F, 1.0F)).setDuration(500L);
            animationSet.addAnimation(alphaAnimation);
            Animation translateAnimation;
            (translateAnimation = new TranslateAnimation(20.0F, 0.0F, 0.0F, 0.0F)).setDuration(500L);
            animationSet.addAnimation(translateAnimation);
            // Restores the image alpha that a previous hide left at 0; without this the fade-in
            // would animate an invisible image.
            this.contentView.setAlpha(255);
        } else {
            this.arrowView.setImageDrawable(this.view.loadDrawable("wv_head_arrow_to_left.png"));
            Animation alphaAnimation;
            (alphaAnimation = new AlphaAnimation(1.0F, 0.0F)).setDuration(500L);
            animationSet.addAnimation(alphaAnimation);
            Animation translateAnimation;
            (translateAnimation = new TranslateAnimation(0.0F, 20.0F, 0.0F, 0.0F)).setDuration(500L);
            animationSet.addAnimation(translateAnimation);
            // Alpha is zeroed only at the end, so the image stays visible while it fades and does
            // not snap back to opaque afterward.
            animationSet.setAnimationListener(new FadeOutAnimationListener(this, this.contentView));
        }
        this.contentView.startAnimation(animationSet);
    }

}
