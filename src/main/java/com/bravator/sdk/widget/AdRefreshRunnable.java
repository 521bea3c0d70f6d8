package com.bravator.sdk.widget;

/**
 * Posted by AdRetryClickListener. It reloads that listener's ad view.
 */
final class AdRefreshRunnable implements Runnable {
    private AdRetryClickListener listener;

    AdRefreshRunnable(AdRetryClickListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        this.listener.adView.refreshAd();
    }
}
