package com.bravator.sdk.widget;

import java.util.TimerTask;

/**
 * Runs 3 s after the logo panel opened and hands the restore over to the UI thread.
 */
final class LogoTimerTask extends TimerTask {
    ADView adView;

    LogoTimerTask(ADView adView) {
        this.adView = adView;
    }

    @Override
    public final void run() {
        this.adView.post(new LogoRestoreRunnable(this));
    }
}
