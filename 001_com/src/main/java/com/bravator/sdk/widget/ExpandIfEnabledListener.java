package com.bravator.sdk.widget;

import android.view.View;

final class ExpandIfEnabledListener implements View.OnClickListener {
    private ADView view;

    ExpandIfEnabledListener(ADView adView) {
        this.view = adView;
    }

    /**
     * Expands only while webViewAttached, which ArrowToggleClickListener toggles.
     */
    @Override
    public final void onClick(View view) {
        if (this.view.webViewAttached) {
            ADView.contactVendor(this.view);
        }
    }
}
