package com.bravator.sdk.widget;

final class AdReloadRunnable  implements Runnable
{
    private LogoTimerTask loader;

    AdReloadRunnable(final LogoTimerTask loader) {
        this.loader = loader;
    }

    public void run() {
        // Restores the logo and schedules a refresh only while logoHidden is true. Otherwise
        // nothing happens.
        if (this.loader.adView.logoHidden) {
            this.loader.adView.restoreLogo();
            this.loader.adView.scheduleRefresh();
        }
    }
}
