/*
 * A ViewFlipper whose detach catches IllegalArgumentException from the base class and stops
 * flipping, so the exception does not propagate.
 */
package com.bravator.sdk.widget;

import android.content.Context;
import android.widget.ViewFlipper;

final class AdFlipperView extends ViewFlipper {
    AdFlipperView(ADView adView, Context context) {
        super(context);
    }

    @Override
    protected final void onDetachedFromWindow() {
        try {
            super.onDetachedFromWindow();
        } catch (IllegalArgumentException e) {
            stopFlipping();
        }
    }
}
