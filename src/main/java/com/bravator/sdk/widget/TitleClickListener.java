package com.bravator.sdk.widget;

import android.view.View;

final class TitleClickListener implements View.OnClickListener {
    private ADView view;

    TitleClickListener(ADView adView) {
        this.view = adView;
    }

    /**
     * Contacts the vendor only while the title is shown; ArrowToggleClickListener toggles titleShown.
     */
    @Override
    public final void onClick(View view) {
        if (this.view.titleShown) {
            ADView.contactVendor(this.view);
        }
    }
}
