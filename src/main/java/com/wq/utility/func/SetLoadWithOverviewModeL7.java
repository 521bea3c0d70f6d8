package com.wq.utility.func;

import android.webkit.WebSettings;

public class SetLoadWithOverviewModeL7 {
	
	private static final int M_MYAPILEVEL = 7;
	public static int GetSuitableApiLevel(){
    	return M_MYAPILEVEL;
    }

	/**
	 * WebSettings.setLoadWithOverviewMode exists only from level 7, so reach this through the
	 * adapter.
	 */
	public static void setLoadWithOverviewMode(WebSettings objWebSettings, boolean bOverviewMode) {
		objWebSettings.setLoadWithOverviewMode(bOverviewMode);
	}
}
