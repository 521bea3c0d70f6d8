package com.bravator.sdk.widget;

import android.content.DialogInterface;

final class AdDialogListener implements DialogInterface.OnClickListener {
    private ADView adView;
    private final String url;
    private final String title;

    AdDialogListener(ADView adView, String url, String title) {
        this.adView = adView;
        this.url = url;
        this.title = title;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // -1 is BUTTON_POSITIVE, which sends the SMS. -2 is BUTTON_NEGATIVE, which marks a load
        // pending and resumes rolling. Other buttons are ignored.
        switch (which) {
            case -1:
                ADView.adManager.sendSMS(this.adView.getContext(), this.url, this.title);
                break;
            case -2:
                this.adView.loadPending = true;
                this.adView.setInWindow(true);
                break;
        }
    }
}
