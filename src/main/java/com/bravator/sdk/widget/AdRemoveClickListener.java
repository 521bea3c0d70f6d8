/*
 * On click, empties the clicked view and hides it, then calls setInWindow(true) on the ad view;
 * the clicked view must be a FrameLayout.
 */
package com.bravator.sdk.widget;

import android.view.View;
import android.widget.FrameLayout;

final class AdRemoveClickListener implements View.OnClickListener {
    private ADView adView;

    AdRemoveClickListener(ADView adView) {
        this.adView = adView;
    }

    @Override
    public final void onClick(View view) {
        ((FrameLayout) view).removeAllViews();
        view.setVisibility(View.GONE);
        this.adView.setInWindow(true);
    }
}
