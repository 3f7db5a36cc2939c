/*
 * Gives the device id from the telephony service and a new random UUID string per call.
 */
package com.obbetra.util;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.util.UUID;

public class Unit {
	static TelephonyManager tm=null;
	
	/**
	 * 获得手机的IMEI
	 * @param context
	 * @return
	 */
	public static String getIMEI(Context context){
		String imei="";
		// A null context yields the empty string.
		if(context!=null){
			tm=(TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			imei=tm.getDeviceId();
		}
		return imei;
	}
	
	public static String getGuId(){
		return UUID.randomUUID().toString();//获得不重复的GUID
	}
}
