package com.bravator.sdk.widget;

import android.content.DialogInterface;
import com.bravator.sdk.ads.AdsService;

/**
 * Positive sends url and title by SMS through AdsService.sendSMS. Negative marks the
 * action handled and re-enables refresh.
 */
final class ShareDialogListener implements DialogInterface.OnClickListener {
    private ADView adView;

    private final String url;

    private final String title;

    ShareDialogListener(ADView view, String url, String title) {
        this.adView = view;
        this.url = url;
        this.title = title;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int buttonId) {
        // Other buttons do nothing. Positive leaves ready and refresh unchanged.
        switch (buttonId) {
            case DialogInterface.BUTTON_POSITIVE:
                AdsService adsService = ADView.adManager;
                adsService.sendSMS(this.adView.getContext(), this.url, this.title);
                return;
            case DialogInterface.BUTTON_NEGATIVE:
                this.adView.ready = true;
                this.adView.setInWindow(true);
                return;
        }
    }
}
