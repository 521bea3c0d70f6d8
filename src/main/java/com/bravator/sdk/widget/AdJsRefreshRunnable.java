package com.bravator.sdk.widget;

import android.view.View;

final class AdJsRefreshRunnable implements Runnable {
    private ADView.MyJavascriptInterface jsInterface;

    AdJsRefreshRunnable(ADView.MyJavascriptInterface jsInterface) {
        this.jsInterface = jsInterface;
    }

    @Override
    public final void run() {
        // Blanks the web view and hides the browser, then resumes rolling. loadPending is set again
        // after setInWindow returns.
        this.jsInterface.adView.webView.loadUrl("");
        this.jsInterface.adView.browserLayout.setVisibility(View.GONE);
        this.jsInterface.adView.setInWindow(true);
        this.jsInterface.adView.loadPending = true;
    }
}
