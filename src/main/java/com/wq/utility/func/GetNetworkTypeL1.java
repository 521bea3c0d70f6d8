/*
 * Maps a raw TelephonyManager network code to the coarse MY_NETWORK_TYPE for level 1: GPRS and
 * EDGE get their own classes, UMTS counts as 3G, and every other code, including unknown ones,
 * becomes enum_NETWORK_TYPE_OTHER.
 */
package com.wq.utility.func;

import android.telephony.TelephonyManager;

import com.wq.utility.MyApiAdapter.MY_NETWORK_TYPE;

public class GetNetworkTypeL1 {
	
	private static final int M_MYAPILEVEL = 1;
	public static int GetSuitableApiLevel(){
    	return M_MYAPILEVEL;
    }

	public static MY_NETWORK_TYPE GetNetworkType(int iNetworkTypeInt) {
        switch (iNetworkTypeInt) {
        case TelephonyManager.NETWORK_TYPE_GPRS:
            return MY_NETWORK_TYPE.enum_NETWORK_TYPE_GPRS;
        case TelephonyManager.NETWORK_TYPE_EDGE:
            return MY_NETWORK_TYPE.enum_NETWORK_TYPE_EDGE;
        case TelephonyManager.NETWORK_TYPE_UMTS:
            return MY_NETWORK_TYPE.enum_NETWORK_TYPE_3G;
        default:
            return MY_NETWORK_TYPE.enum_NETWORK_TYPE_OTHER;
    }
	}
}
