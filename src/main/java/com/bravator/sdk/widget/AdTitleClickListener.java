package com.bravator.sdk.widget;

import android.view.View;

final class AdTitleClickListener implements View.OnClickListener {
    private ADView adView;

    AdTitleClickListener(ADView adView) {
        this.adView = adView;
    }

    @Override
    public final void onClick(View view) {
        // Contacts the vendor only while the head title is shown. Otherwise the click is ignored.
        if (this.adView.headTitleShown) {
            this.adView.callService();
        }
    }
}
