package com.bravator.sdk.widget;

import android.view.View;
import android.widget.FrameLayout;

final class RemoveViewsClickListener implements View.OnClickListener {
    private ADView view;

    RemoveViewsClickListener(ADView adView) {
        this.view = adView;
    }

    /**
     * The clicked view must be a FrameLayout, or the cast throws. It is emptied, hidden (set to
     * View.GONE), and refresh is re-enabled.
     */
    @Override
    public final void onClick(View view) {
        ((FrameLayout) view).removeAllViews();
        view.setVisibility(View.GONE);
        this.view.setInWindow(true);

    }
}
