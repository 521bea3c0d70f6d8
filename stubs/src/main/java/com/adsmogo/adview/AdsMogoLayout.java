/*
 * Stand-in for the mediation host's banner layout: the host puts it on screen and the banner
 * adapter adds its view to it.
 */
package com.adsmogo.adview;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.adsmogo.controller.adsmogoconfigsource.AdsMogoConfigCenter;

import java.lang.ref.WeakReference;

public class AdsMogoLayout extends RelativeLayout {
	public WeakReference<Activity> activityReference;
	public AdsMogoConfigCenter configCenter;

	public AdsMogoLayout(Activity activity, AdsMogoConfigCenter configCenter) {
		super(activity);
		this.activityReference = new WeakReference<Activity>(activity);
		this.configCenter = configCenter;
	}
}
