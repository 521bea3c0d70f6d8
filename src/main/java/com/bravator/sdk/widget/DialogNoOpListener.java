/*
 * Dialog button listener that takes no action when any button is clicked.
 */
package com.bravator.sdk.widget;

import android.content.DialogInterface;

final class DialogNoOpListener implements DialogInterface.OnClickListener
{
    DialogNoOpListener(final ADView adView) {
    }

    public void onClick(final DialogInterface dialog, final int which) {
    }
}
