/*
 * Sends a text through android.telephony.SmsManager by splitting it with divideMessage and sending
 * each part as its own message with no sent or delivery intents; true comes back once every part
 * has been handed to sendTextMessage.
 */
package com.wq.utility.func;

import android.content.Context;
import android.telephony.SmsManager;

import java.util.ArrayList;

public class SendSMSL4 {
	
	private static final int M_MYAPILEVEL = 4;
	public static int GetSuitableApiLevel(){
    	return M_MYAPILEVEL;
    }

	public static boolean SendSMS(Context context, String PhoneNo, String msg) {
		SmsManager smsM = SmsManager.getDefault();
		ArrayList<String> arrMessage = smsM.divideMessage(msg);
		for (final String sms : arrMessage) {
			smsM.sendTextMessage(PhoneNo, null, sms, null, null);
		}
		return true;
	}
}
