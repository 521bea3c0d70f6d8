package com.bravator.sdk.widget;

/**
 * Posted by AdCloseClickListener. It reloads that listener's ad view.
 */
final class AdRefreshRunnable implements Runnable {
    private AdCloseClickListener listener;

    AdRefreshRunnable(AdCloseClickListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        this.listener.adView.refreshAd();
    }
}
