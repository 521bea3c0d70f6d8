/*
 * On the alert dialog's ok button, asks for touch focus on the ADView's web view, reached through
 * the chrome client's view field.
 */
package com.bravator.sdk.widget;

import android.content.DialogInterface;

final class AlertOkListener implements DialogInterface.OnClickListener {
    private AlertChromeClient chromeClient;
    AlertOkListener(AlertChromeClient alertChromeClient) {
        this.chromeClient = alertChromeClient;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        this.chromeClient.view.webView.requestFocusFromTouch();
    }
}
