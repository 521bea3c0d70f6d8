package com.bravator.sdk.widget;

final class LogoRestoreRunnable  implements Runnable
{
    private LogoTimerTask task;

    LogoRestoreRunnable(final LogoTimerTask task) {
        this.task = task;
    }

    public void run() {
        // Restores the logo and schedules a refresh only while logoHidden is true. Otherwise
        // nothing happens.
        if (this.task.adView.logoHidden) {
            this.task.adView.restoreLogo();
            this.task.adView.scheduleRefresh();
        }
    }
}
