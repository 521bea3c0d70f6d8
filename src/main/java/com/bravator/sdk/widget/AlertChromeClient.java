/*
 * Replaces the web page's JavaScript alert with a native cancelable dialog. The dialog shows the
 * alert message and an ok button, whose listener gives focus back to the web view.
 */
package com.bravator.sdk.widget;

import android.app.AlertDialog;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class AlertChromeClient extends WebChromeClient {
    ADView view;

    AlertChromeClient(ADView adView) {
        this.view = adView;
    }

    @Override
    public final boolean onJsAlert(WebView webView, String url, String message, JsResult jsResult) {
        AlertDialog.Builder dialog;

        (dialog = new AlertDialog.Builder(this.view.getContext())
                .setTitle("示例广告")
                .setMessage(message)
                .setPositiveButton("ok", new AlertOkListener(this))).setCancelable(true);

        dialog.create();
        // The JS result is confirmed before the dialog shows, so the page's script resumes without
        // waiting for a button press.
        jsResult.confirm();
        dialog.show();
        return true;
    }
}
