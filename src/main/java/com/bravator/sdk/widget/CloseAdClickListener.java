/*
 * On click, returns the ADView state to AdView_Normal and sets its container to View.GONE, so the
 * container takes no layout space.
 */
package com.bravator.sdk.widget;

import android.view.View;

final class CloseAdClickListener implements View.OnClickListener {


    private ADView view;

    CloseAdClickListener(ADView adView) {
        this.view = adView;
    }

    @Override
    public final void onClick(View view) {
        this.view.iaState = AdViewState.AdView_Normal;
        this.view.iaContainer.setVisibility(View.GONE);
    }
}
