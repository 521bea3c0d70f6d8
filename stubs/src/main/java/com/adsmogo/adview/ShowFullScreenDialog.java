/*
 * Stand-in for the mediation host's full-screen dialog: it shows the view it is given in a
 * full-screen dialog. Cancelling the dialog asks the adapter to close its ad.
 */
package com.adsmogo.adview;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.adsmogo.adapters.AdsMogoAdapter;

public class ShowFullScreenDialog {
	private final Activity activity;
	private AdsMogoAdapter adapter;
	private Dialog dialog;

	public ShowFullScreenDialog(Activity activity) {
		this.activity = activity;
	}

	public void setAdsMogoAdapter(AdsMogoAdapter adapter) {
		this.adapter = adapter;
	}

	public void showFullAdDialog(View view, boolean isVideo, int width, int height) {
		dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		FrameLayout frame = new FrameLayout(activity);
		if (view.getParent() instanceof ViewGroup) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		frame.addView(view, new FrameLayout.LayoutParams(width, height, android.view.Gravity.CENTER));
		dialog.setContentView(frame);
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface d) {
				if (adapter != null) {
					adapter.closeInterstitialAD();
				}
			}
		});
		dialog.show();
	}

	public void closeDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
