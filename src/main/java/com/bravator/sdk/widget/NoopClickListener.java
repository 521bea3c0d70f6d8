/*
 * A click listener that ignores every click and keeps no ADView reference.
 */
package com.bravator.sdk.widget;

import android.view.View;

final class NoopClickListener implements View.OnClickListener {


    NoopClickListener(ADView adView) {}

    @Override
    public final void onClick(View view) {
    }
}
