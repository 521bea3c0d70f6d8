/*
 * A dialog button listener whose click does nothing. The ADView argument is not stored.
 */
package com.bravator.sdk.widget;

import android.content.DialogInterface;

final class EmptyDialogListener implements DialogInterface.OnClickListener {

	EmptyDialogListener(ADView adView) {}

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
    }
}
