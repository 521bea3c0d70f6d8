/*
 * Names a phone type code for level 1: none gives an empty string, GSM gives "GSM", and any other
 * code, known or not, gives "CDMA".
 */
package com.wq.utility.func;

import android.telephony.TelephonyManager;

public class GetPhoneTypeL1 {
	
	private static final int M_MYAPILEVEL = 1;
	public static int GetSuitableApiLevel(){
    	return M_MYAPILEVEL;
    }

	public static String GetPhoneType(int iPhoneInt) {
        switch (iPhoneInt) {
        case TelephonyManager.PHONE_TYPE_NONE:
            return "";
        case TelephonyManager.PHONE_TYPE_GSM:
            return "GSM";
        default:
            return "CDMA";
        }
	}
}
