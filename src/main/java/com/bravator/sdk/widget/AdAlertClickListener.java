/*
 * Button handler for the JavaScript alert dialog; a press gives focus back to the ad view's web
 * view through requestFocusFromTouch.
 */
package com.bravator.sdk.widget;

import android.content.DialogInterface;

final class AdAlertClickListener implements DialogInterface.OnClickListener {
    private AdChromeClient chromeClient;

    AdAlertClickListener(AdChromeClient chromeClient) {
        this.chromeClient = chromeClient;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.chromeClient.adView.webView.requestFocusFromTouch();
    }
}
