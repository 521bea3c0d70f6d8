/*
 * Handles the buttons of an email action dialog. Positive hands the stored address, subject and
 * text to the shared adManager's sendEmail. Negative marks the ADView ready and calls
 * setInWindow(true).
 */
package com.bravator.sdk.widget;

import android.content.DialogInterface;

final class ActionDialogListener implements DialogInterface.OnClickListener {
    private ADView view;

    /**
     * Recipient, subject and body are fixed at construction and passed unchanged on every positive
     * click.
     */
    private final String email;

    private final String subject;

    private final String text;

    ActionDialogListener(ADView adView, String email, String subject, String text) {
        this.view = adView;
        this.email = email;
        this.subject = subject;
        this.text = text;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int buttonId) {
        // Other buttons do nothing. Positive leaves ready and refresh unchanged.
        switch (buttonId) {
            case DialogInterface.BUTTON_POSITIVE:
                ADView.adManager.sendEmail(this.email, this.subject, this.text);
                return;
            case DialogInterface.BUTTON_NEGATIVE:
                this.view.ready = true;
                this.view.setInWindow(true);
                return;
        }
    }
}
