package com.wq.utility.func;

import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;

public class GetCdmaCellLocationL5 {
	
	private static final int M_MYAPILEVEL = 5;
	public static int GetSuitableApiLevel(){
    	return M_MYAPILEVEL;
    }

	public static void GetCdmaCellLocation(String[] system_id_str, String[] network_id_str, String[] base_station_id_str, String[] latitude_str, String[] longitude_str, TelephonyManager tManager) {
        // Assumes the location is a CdmaCellLocation. When the phone reports no cell location,
        // nothing is read. Each value goes into the first element of its array.
        CdmaCellLocation cdmaL5 = (CdmaCellLocation)tManager.getCellLocation();
        if(cdmaL5 != null){
            system_id_str[0] = String.valueOf(cdmaL5.getSystemId()); //获取cdma的系统识别码
            network_id_str[0] = String.valueOf(cdmaL5.getNetworkId()); //获取cdma的网络号码
            base_station_id_str[0] = String.valueOf(cdmaL5.getBaseStationId()); //获取cdma的基站号码
            latitude_str[0] = String.valueOf(cdmaL5.getBaseStationLatitude()); //获取cdma的基站纬度
            longitude_str[0] = String.valueOf(cdmaL5.getBaseStationLongitude()); //获取cdma的基站经度
        }
	}
}
