package com.bravator.sdk.widget;

final class ResultRefreshRunnable implements Runnable
{
    private ADView adView;

    ResultRefreshRunnable(final ADView adView) {
        this.adView = adView;
    }

    /**
     * Only calls refreshAd on the ADView, so a refresh can be posted or scheduled.
     */
    public void run() {
        this.adView.refreshAd();
    }
}
