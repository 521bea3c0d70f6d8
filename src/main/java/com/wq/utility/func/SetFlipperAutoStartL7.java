package com.wq.utility.func;

import android.widget.ViewFlipper;

public class SetFlipperAutoStartL7 {
	
	private static final int M_MYAPILEVEL = 7;
	public static int GetSuitableApiLevel(){
    	return M_MYAPILEVEL;
    }

	/**
	 * ViewFlipper.setAutoStart exists only from level 7, so reach this through the adapter.
	 */
	public static void SetFlipperAutoStart(ViewFlipper Flipper, boolean bAuto) {
		Flipper.setAutoStart(bAuto);
	}
}
