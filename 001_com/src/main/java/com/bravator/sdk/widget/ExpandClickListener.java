package com.bravator.sdk.widget;

import android.view.View;

/**
 * Expands on every click, unlike ExpandIfEnabledListener.
 */
final class ExpandClickListener implements View.OnClickListener {
    private ADView view;

    ExpandClickListener(ADView adView) {
        this.view = adView;
    }

    @Override
    public final void onClick(View view) {
        ADView.contactVendor(this.view);
    }
}
