package com.bravator.sdk.widget;

import android.view.KeyEvent;
import android.view.View;

final class BackKeyListener implements View.OnKeyListener {
    private ADView view;

    BackKeyListener(ADView adView) {
        this.view = adView;
    }

    /**
     * Consumes only the back key's ACTION_DOWN while browserLayout is visible. The ACTION_UP and all
     * other keys pass through.
     */
    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        if (this.view.browserLayout.getVisibility() == View.VISIBLE && keyCode == KeyEvent.KEYCODE_BACK
                && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            new AdSlideOutClickListener(this.view).onClick(view);
            return true;
        }
        return false;
    }
}
