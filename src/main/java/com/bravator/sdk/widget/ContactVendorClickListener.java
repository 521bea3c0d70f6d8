package com.bravator.sdk.widget;

import android.view.View;

/**
 * Contacts the vendor on every click, unlike TitleClickListener.
 */
final class ContactVendorClickListener implements View.OnClickListener {
    private ADView view;

    ContactVendorClickListener(ADView adView) {
        this.view = adView;
    }

    @Override
    public final void onClick(View view) {
        ADView.contactVendor(this.view);
    }
}
