/*
 * Shows page JavaScript alerts as a cancelable native dialog in the ad view's context, with an ok
 * button that refocuses the web view.
 */
package com.bravator.sdk.widget;

import android.app.AlertDialog;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class AdChromeClient extends WebChromeClient {
    ADView adView;

    AdChromeClient(ADView adView) {
        this.adView = adView;
    }

    @Override
    public final boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.adView.getContext()).setTitle("\u793a\u4f8b\u5e7f\u544a").setMessage(message).setPositiveButton("ok", new AdAlertClickListener(this));
        builder.setCancelable(true);
        builder.create();
        // The script is released before the dialog even appears, so it never waits for the user's
        // press.
        result.confirm();
        builder.show();
        // Returning true tells WebView the alert is handled, so it shows none of its own.
        return true;
    }
}
