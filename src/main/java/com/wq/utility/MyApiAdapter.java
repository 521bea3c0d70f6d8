/*
 * Picks at run time which level-suffixed helper class handles a device query or setting, by
 * comparing the running platform's API level with the level each helper needs. Every public method
 * calls IsCompatibleFunc first and tries the highest level before lower ones. When no level fits,
 * the method returns an empty string or false, or does nothing. MY_NETWORK_TYPE is the shared
 * result type of the network helpers.
 */
package com.wq.utility;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.webkit.WebSettings;
import android.widget.ViewFlipper;

import com.wq.utility.func.GetCdmaCellLocationL5;
import com.wq.utility.func.GetManufacturerL4;
import com.wq.utility.func.GetNetworkTypeL1;
import com.wq.utility.func.GetNetworkTypeL4;
import com.wq.utility.func.GetNetworkTypeL5;
import com.wq.utility.func.GetPhoneTypeL1;
import com.wq.utility.func.GetPhoneTypeL4;
import com.wq.utility.func.SendSMSL1;
import com.wq.utility.func.SendSMSL4;
import com.wq.utility.func.SetFlipperAutoStartL7;
import com.wq.utility.func.SetLoadWithOverviewModeL7;

public class MyApiAdapter {

    /**
     * Reads the level from Build.VERSION.SDK, a decimal string, and returns true when it is at
     * least the requested level; on level 4, a request for 5 gives false and a request for 4 gives
     * true.
     */
    public static boolean IsCompatibleFunc(int iSuitableApiLevel) {
        int iCurOsApiInt = Integer.parseInt(Build.VERSION.SDK);

        if (iCurOsApiInt >= iSuitableApiLevel) {
            return true;
        }
        return false;
    }
    
    public static void SetFlipperAutoStart(ViewFlipper Flipper, boolean bAuto) {
		if (IsCompatibleFunc(7)) {
			SetFlipperAutoStartL7.SetFlipperAutoStart(Flipper, bAuto);
			return;
		}
    }
    
    public static String GetManufacturer() {
    	if(IsCompatibleFunc(4)) {
    		return GetManufacturerL4.GetManufacturer();
    	}
    	else {
    		return "";
    	}
    }
    
    /**
     * Results come back through the first element of each array; below level 5 the arrays are left
     * exactly as passed in.
     */
    public static void GetCdmaCellLocation(String[] system_id_str, String[] network_id_str, String[] base_station_id_str, String[] latitude_str, String[] longitude_str, TelephonyManager tManager) {
    	if(IsCompatibleFunc(5)) {
    		GetCdmaCellLocationL5.GetCdmaCellLocation(system_id_str, network_id_str, base_station_id_str, latitude_str, longitude_str, tManager);
    	}
    	else{
    		return;
    	}
    }
    
    /**
     * Level 4 and above go through SendSMSL4 and lower levels through SendSMSL1; the final false
     * branch is reached only if the parsed level is below 1.
     */
    public static boolean SendSMS(Context context, String PhoneNo, String msg) {
    	if (IsCompatibleFunc(4)) {
    		return SendSMSL4.SendSMS(context, PhoneNo, msg);
    	} else if(IsCompatibleFunc(1)) {
    		return SendSMSL1.SendSMS(context, PhoneNo, msg);
    	} else {
    		return false;
    	}
	}
    
    /**
     * On level 4 and up an unknown code maps to an empty string; below that the L1 helper reports
     * any code other than none or GSM as CDMA.
     */
    public static String getPhoneType(int iPhoneInt) {
    	if (IsCompatibleFunc(4)) {
    		return GetPhoneTypeL4.GetPhoneType(iPhoneInt);
    	} else {
    		return GetPhoneTypeL1.GetPhoneType(iPhoneInt);
    	}
	}
    
    public static void setLoadWithOverviewMode(WebSettings objWebSettings, boolean bOverviewMode) {
    	if((IsCompatibleFunc(7)) ) {
    		SetLoadWithOverviewModeL7.setLoadWithOverviewMode(objWebSettings, bOverviewMode);
    	}
    	else {
    		return;
    	}
    }
    
    /**
     * Coarse network classes returned by getNetworkType; raw codes a helper does not map become
     * enum_NETWORK_TYPE_OTHER.
     */
    public enum MY_NETWORK_TYPE
    {
    	enum_NETWORK_TYPE_GPRS,
    	enum_NETWORK_TYPE_EDGE,
    	enum_NETWORK_TYPE_3G,
    	enum_NETWORK_TYPE_OTHER,
    }
    
    /**
     * Tries the newest mapping first: level 5 and up use GetNetworkTypeL5, level 4 uses
     * GetNetworkTypeL4, and anything older uses GetNetworkTypeL1, so newer platforms map more raw
     * codes to 3G.
     */
    public static MY_NETWORK_TYPE getNetworkType(int iNetworkTypeInt) {
    	if (IsCompatibleFunc(5)) {
    		return GetNetworkTypeL5.GetNetworkType(iNetworkTypeInt);
    	}
    	else if (IsCompatibleFunc(4)) {
    		return GetNetworkTypeL4.GetNetworkType(iNetworkTypeInt);
    	}
    	else {
    		return GetNetworkTypeL1.GetNetworkType(iNetworkTypeInt);
    	}
    }
}
