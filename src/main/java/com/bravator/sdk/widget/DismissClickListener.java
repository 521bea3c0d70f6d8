/*
 * Click listener that passes each click to ADView.closeWebView for the ADView given at
 * construction.
 */
package com.bravator.sdk.widget;

import android.view.View;

final class DismissClickListener implements View.OnClickListener {
    private ADView view;

    DismissClickListener(ADView adView) {
        this.view = adView;
    }

    /**
     * Closes the web layer on any click.
     */
    @Override
    public final void onClick(View view) {
        // The stored ADView is passed, not the clicked view.
        ADView.closeWebView(this.view);
    }
}
