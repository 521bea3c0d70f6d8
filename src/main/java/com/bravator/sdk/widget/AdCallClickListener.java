package com.bravator.sdk.widget;

import android.view.View;

final class AdCallClickListener implements View.OnClickListener {
    private ADView adView;

    AdCallClickListener(ADView adView) {
        this.adView = adView;
    }

    @Override
    public final void onClick(View view) {
        // Contacts the vendor on every click, with no state check.
        this.adView.callService();
    }
}
