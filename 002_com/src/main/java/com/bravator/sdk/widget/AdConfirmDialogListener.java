package com.bravator.sdk.widget;

import android.content.DialogInterface;

final class AdConfirmDialogListener implements DialogInterface.OnClickListener {
    private ADView adView;
    private final String title;
    private final String message;
    private final String url;

    AdConfirmDialogListener(ADView adView, String title, String message, String url) {
        this.adView = adView;
        this.title = title;
        this.message = message;
        this.url = url;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // -1 is BUTTON_POSITIVE, which sends the email. -2 is BUTTON_NEGATIVE, which marks a load
        // pending and resumes rolling. Other buttons are ignored.
        switch (which) {
            case -1:
                ADView.adManager.sendEmail(this.title, this.message, this.url);
                break;
            case -2:
                this.adView.loadPending = true;
                this.adView.setInWindow(true);
                break;
        }
    }
}
