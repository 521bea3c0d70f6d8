package com.bravator.sdk.widget;

import android.view.View;

final class AdRetryClickListener implements View.OnClickListener {
    ADView adView;

    AdRetryClickListener(ADView adView) {
        this.adView = adView;
    }

    @Override
    public final void onClick(View view) {
        this.adView.startReload();
        // The reload is posted to processLayout's queue, so it runs after startReload returns.
        this.adView.processLayout.post(new AdRefreshRunnable(this));
    }
}
