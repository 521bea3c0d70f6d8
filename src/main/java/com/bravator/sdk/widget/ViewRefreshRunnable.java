package com.bravator.sdk.widget;

/**
 * Calls refreshAd on the ADView held by the given reload listener.
 */
final class ViewRefreshRunnable implements Runnable {
    private ReloadClickListener listener;

    ViewRefreshRunnable (ReloadClickListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        ADView.refreshAd(this.listener.view);
    }
}
