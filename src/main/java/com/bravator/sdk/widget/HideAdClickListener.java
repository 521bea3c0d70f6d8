/*
 * On click, resets the ADView state to AdView_Normal and sets its container to View.GONE, the same
 * steps CloseAdClickListener takes.
 */
package com.bravator.sdk.widget;

import android.view.View;

final class HideAdClickListener implements View.OnClickListener {
    private ADView view;

    HideAdClickListener(ADView adView) {
        this.view = adView;
    }

    @Override
    public final void onClick(View view) {
        this.view.iaState = AdViewState.AdView_Normal;
        this.view.iaContainer.setVisibility(View.GONE);
    }
}
