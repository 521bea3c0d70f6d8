package com.bravator.sdk.widget;

import android.content.DialogInterface;

/**
 * Positive sends the email through adsService with the stored fields. Negative marks the action
 * handled and re-enables refresh.
 */
final class ActionDialogListener implements DialogInterface.OnClickListener {
    private ADView view;

    private final String url;

    private final String mimeType;

    private final String extra;

    ActionDialogListener(ADView adView, String url, String mimeType, String extra) {
        this.view = adView;
        this.url = url;
        this.mimeType = mimeType;
        this.extra = extra;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int buttonId) {
        // Other buttons do nothing. Positive leaves ready and refresh unchanged.
        switch (buttonId) {
            case DialogInterface.BUTTON_POSITIVE:
                ADView.adManager.sendEmail(this.url, this.mimeType, this.extra);
                return;
            case DialogInterface.BUTTON_NEGATIVE:
                this.view.ready = true;
                this.view.setInWindow(true);
                return;
        }
    }
}
