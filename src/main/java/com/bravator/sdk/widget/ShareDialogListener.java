package com.bravator.sdk.widget;

import android.content.DialogInterface;

/**
 * Positive sends message to toNumber by SMS through AdsService.sendSMS. Negative marks the
 * action handled and re-enables refresh.
 */
final class ShareDialogListener implements DialogInterface.OnClickListener {
    private ADView adView;

    private final String toNumber;

    private final String message;

    ShareDialogListener(ADView view, String toNumber, String message) {
        this.adView = view;
        this.toNumber = toNumber;
        this.message = message;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int buttonId) {
        // Other buttons do nothing. Positive leaves ready and refresh unchanged.
        switch (buttonId) {
            case DialogInterface.BUTTON_POSITIVE:
                ADView.adManager.sendSMS(this.adView.getContext(), this.toNumber, this.message);
                return;
            case DialogInterface.BUTTON_NEGATIVE:
                this.adView.ready = true;
                this.adView.setInWindow(true);
                return;
        }
    }
}
