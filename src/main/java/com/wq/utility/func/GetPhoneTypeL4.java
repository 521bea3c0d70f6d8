/*
 * Names a phone type code for level 4 and up: GSM and CDMA get their names, while none and any
 * unrecognised code give an empty string.
 */
package com.wq.utility.func;

import android.telephony.TelephonyManager;

public class GetPhoneTypeL4 {
	
	private static final int M_MYAPILEVEL = 4;
	public static int GetSuitableApiLevel(){
    	return M_MYAPILEVEL;
    }

	public static String GetPhoneType(int iPhoneInt) {
        switch (iPhoneInt) {
        case TelephonyManager.PHONE_TYPE_GSM:
            return "GSM";
        case TelephonyManager.PHONE_TYPE_CDMA:
            return "CDMA";
        default:
            return "";
        }
	}
}
