/*
 * Returns Build.MANUFACTURER; MyApiAdapter calls it only on API level 4 and up.
 */
package com.wq.utility.func;

import android.os.Build;

public class GetManufacturerL4 {
	
	private static final int M_MYAPILEVEL = 4;
	public static int GetSuitableApiLevel(){
    	return M_MYAPILEVEL;
    }
	
	public static String GetManufacturer() {
		return Build.MANUFACTURER;
	}
}
