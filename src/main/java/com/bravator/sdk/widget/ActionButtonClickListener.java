/*
 * Handles a click on the action button by marking the ADView as having a confirmed action, then
 * passing the click on.
 */
package com.bravator.sdk.widget;

import android.view.View;

final class ActionButtonClickListener implements View.OnClickListener
{
    private ADView adView;

    ActionButtonClickListener(final ADView adView) {
        this.adView = adView;
    }

    public void onClick(final View view) {
        // The state is set before the ADView's click listener runs, so that listener already sees
        // the confirmed action.
        this.adView.interactiveState = AdViewState.AdView_HasConfirmAction;
        adView.clickListener.onClick(view);
    }
}
