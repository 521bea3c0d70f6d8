/*
 * Handles the SMS confirmation dialog. The positive button sends the stored number and text
 * through the shared adManager, using the ad view's context. The negative button sets loadPending
 * and resumes the ad view through setInWindow(true). Any other button does nothing.
 */
package com.bravator.sdk.widget;

import android.content.DialogInterface;

final class SmsDialogListener implements DialogInterface.OnClickListener {
    private ADView adView;
    private final String number;
    private final String text;

    SmsDialogListener(ADView adView, String number, String text) {
        this.adView = adView;
        this.number = number;
        this.text = text;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                ADView.adManager.sendSMS(this.adView.getContext(), this.number, this.text);
                break;
            case DialogInterface.BUTTON_NEGATIVE:
                this.adView.loadPending = true;
                this.adView.setInWindow(true);
                break;
        }
    }
}
