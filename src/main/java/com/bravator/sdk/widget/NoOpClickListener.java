/*
 * Click listener that takes no action on any click.
 */
package com.bravator.sdk.widget;

import android.view.View;

final class NoOpClickListener implements View.OnClickListener
{
    NoOpClickListener(final ADView adView) {
    }

    public void onClick(final View view) {
    }
}
