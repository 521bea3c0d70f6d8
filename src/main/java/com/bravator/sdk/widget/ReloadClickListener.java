package com.bravator.sdk.widget;

import android.view.View;

final class ReloadClickListener implements View.OnClickListener {
    ADView view;

    ReloadClickListener(ADView adView) {
        this.view = adView;
    }

    @Override
    public final void onClick(View view) {
        this.view.startReload();
        // Posted, so refreshAd runs on a later UI-thread pass, after startReload returns.
        this.view.iaContainer.post(new ViewRefreshRunnable(this));
    }
}
