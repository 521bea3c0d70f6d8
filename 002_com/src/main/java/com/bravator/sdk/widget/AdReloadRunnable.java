package com.bravator.sdk.widget;

final class AdReloadRunnable  implements Runnable
{
    private AdRequestHolder loader;

    AdReloadRunnable(final AdRequestHolder loader) {
        this.loader = loader;
    }

    public void run() {
        // Restores the logo and schedules a refresh only when isAdReady reports true. Otherwise
        // nothing happens.
        if (ADView.isAdReady(this.loader.adView)) {
            this.loader.adView.restoreLogo();
            this.loader.adView.scheduleRefresh();
        }
    }
}
