package com.bravator.sdk.widget;

import android.view.View;

final class TitleClickListener implements View.OnClickListener {
    private ADView view;

    TitleClickListener(ADView adView) {
        this.view = adView;
    }

    /**
     * Contacts the vendor only while webViewAttached, which ArrowToggleClickListener toggles.
     */
    @Override
    public final void onClick(View view) {
        if (this.view.webViewAttached) {
            ADView.contactVendor(this.view);
        }
    }
}
