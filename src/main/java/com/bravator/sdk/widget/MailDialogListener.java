/*
 * Handles the mail confirmation dialog. The positive button sends the stored address, subject and
 * body through the shared adManager. The negative button sets loadPending and resumes the ad view
 * through setInWindow(true). Any other button does nothing.
 */
package com.bravator.sdk.widget;

import android.content.DialogInterface;

final class MailDialogListener implements DialogInterface.OnClickListener {
    private ADView adView;
    private final String email;
    private final String subject;
    private final String body;

    MailDialogListener(ADView adView, String email, String subject, String body) {
        this.adView = adView;
        this.email = email;
        this.subject = subject;
        this.body = body;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                ADView.adManager.sendEmail(this.email, this.subject, this.body);
                break;
            case DialogInterface.BUTTON_NEGATIVE:
                this.adView.loadPending = true;
                this.adView.setInWindow(true);
                break;
        }
    }
}
