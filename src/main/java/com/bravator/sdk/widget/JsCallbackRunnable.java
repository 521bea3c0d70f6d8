/*
 * Clears the ad's web view by loading an empty URL and hides the web overlay. It then calls
 * setInWindow(true) and marks the ADView ready, in that order.
 */
package com.bravator.sdk.widget;

import android.view.View;

final class JsCallbackRunnable implements Runnable {
    private ADView.MyJavascriptInterface jsInterface;

    JsCallbackRunnable(ADView.MyJavascriptInterface myJavascriptInterface) {
        this.jsInterface = myJavascriptInterface;
    }

    @Override
    public final void run() {
        this.jsInterface.adView.webView.loadUrl("");
        this.jsInterface.adView.webOverlay.setVisibility(View.GONE);
        this.jsInterface.adView.setInWindow(true);
        this.jsInterface.adView.ready = true;
    }
}
