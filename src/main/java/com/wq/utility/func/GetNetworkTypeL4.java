/*
 * Maps a raw network code to MY_NETWORK_TYPE for level 4 and up: CDMA is grouped with GPRS, UMTS
 * with EVDO_0 and EVDO_A counts as 3G, EDGE stays separate, and all other codes become
 * enum_NETWORK_TYPE_OTHER.
 */
package com.wq.utility.func;

import android.telephony.TelephonyManager;

import com.wq.utility.MyApiAdapter.MY_NETWORK_TYPE;

public class GetNetworkTypeL4 {
	
	private static final int M_MYAPILEVEL = 4;
	public static int GetSuitableApiLevel(){
    	return M_MYAPILEVEL;
    }

	public static MY_NETWORK_TYPE GetNetworkType(int iNetworkTypeInt) {
        switch (iNetworkTypeInt) {
        // Fall-through groups the codes; for example, NETWORK_TYPE_CDMA reaches the GPRS return.
        case TelephonyManager.NETWORK_TYPE_GPRS:
        case TelephonyManager.NETWORK_TYPE_CDMA:
            return MY_NETWORK_TYPE.enum_NETWORK_TYPE_GPRS;
        case TelephonyManager.NETWORK_TYPE_EDGE:
            return MY_NETWORK_TYPE.enum_NETWORK_TYPE_EDGE;
        case TelephonyManager.NETWORK_TYPE_UMTS:
        case TelephonyManager.NETWORK_TYPE_EVDO_0:
        case TelephonyManager.NETWORK_TYPE_EVDO_A:
            return MY_NETWORK_TYPE.enum_NETWORK_TYPE_3G;
        default:
            return MY_NETWORK_TYPE.enum_NETWORK_TYPE_OTHER;
    }
	}
}
