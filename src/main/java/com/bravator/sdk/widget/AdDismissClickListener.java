/*
 * On click, resets the ad view's interactive state to normal and hides processLayout with GONE, so
 * it takes no layout space.
 */
package com.bravator.sdk.widget;

import android.view.View;

final class AdDismissClickListener implements View.OnClickListener {
    private ADView adView;

    AdDismissClickListener(ADView adView) {
        this.adView = adView;
    }

    @Override
    public final void onClick(View view) {
        this.adView.interactiveState = AdViewState.AdView_Normal;
        this.adView.processLayout.setVisibility(View.GONE);
    }
}
