/*
 * Reads device and SIM identifiers from the telephony service, and the app's version name; each
 * identifier is returned with prefix in front.
 */
package com.obbetra.util.supper;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

public class LocalMac {

	static TelephonyManager tm=null;
	
	/**
	 * Empty, so the identifiers come back unchanged unless it is reassigned.
	 */
	static String prefix="";
	
	/**
	 * 获得手机的IMEI
	 * @param context
	 * @return
	 */
	public static String getIMEI(Context context){
		String imei="";
		if(context!=null){
			// Each getter stores the manager in the shared static tm.
			tm=(TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			imei=tm.getDeviceId();
		}
		// With a null context only prefix is returned.
		return prefix+imei;
	}
	
	/**
	 * 获得手机的IMSI
	 * @param context
	 * @return
	 */
	public static String getIMSI(Context context){
		String imsi="";
		if(context!=null){
			tm=(TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			imsi=tm.getSubscriberId();
		}
		return prefix+imsi;
	}
	
	public static String getSim(Context context){
		String imsi="";
		if(context!=null){
			tm=(TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			imsi=tm.getSimSerialNumber();
		}
		return prefix+imsi;
	}
	
	public static String getVersion(Context ctx){
		String sVersionName = "Unknown";
		try {
            PackageInfo pinfo = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
            sVersionName = pinfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return sVersionName;
    }
}
