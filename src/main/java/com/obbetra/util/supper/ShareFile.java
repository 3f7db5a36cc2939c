/*
 * Keys and default values for SharedPreferences entries, mostly as KEY/VALUE pairs meant to be
 * read as pre.getX(key, default), as ServiceConn.initURL does for ip, port, service name and uuid.
 */
package com.obbetra.util.supper;

public class ShareFile {
	
	/**
	 * SHAREUUIDKEY, SHAREGUIDKEY, SHAREUUIDVALUE and the share-prefixed fields below lack final,
	 * so any code can reassign them at runtime.
	 */
	public static String SHAREUUIDKEY="uuid";
	public static String SHAREGUIDKEY="guid";
	public static String SHAREUUIDVALUE="devicea0123456789";
	
	public static final String SHAREHOSTKEY="padHost";
	public static final boolean SHAREHOSTVALUE=true;
	
	public static final String SHARE_FILE="MenuItem";			//偏好设置文件名
	public static final String SHARE_ORDER_KEY="padPreOrder";
	public static final boolean SHARE_ORDER_VALUE=false;
	public static final String SHARE_PRE_ORDERID_KEY="preOrderId";
	public static final int SHARE_PRE_ORDERID_VALUE=0;
	
	public static final String SHARE_MENU_COLUMN_KEY="menu_column";
	/**
	 * Boxed Integer, so it unboxes when passed as an int default.
	 */
	public static final Integer SHARE_MENU_COLUMN_VALUE=6;
	
	public static final String SHAREVIPKEY="padVip";
	public static final boolean SHAREVIPVALUE=true;
	
	public static final String SHARERECOMKEY="padRecom";
	public static final boolean SHARERECOMVALUE=true;
	
	public static final String SHARESPECIALKEY="padSpecial";
	public static final boolean SHARESPECIALVALUE=true;
	
	public static final String SHARESIGNKEY="padSign";
	public static final boolean SHARESIGNVALUE=true;
	
	public static final String SHARELANKEY="padLan";
	public static final boolean SHARELANVALUE=true;
	
	public static final String SHAREIPKEY="ip";
	public static final String SHAREPORTKEY="port";
	public static final String SHARESERVICEKEY="name";
	
	public static final String SHAREIPVALUE="203.0.113.18";
	public static final String SHAREPORTVALUE="85";
	public static final String SHARESERVICEVALUE="service";
	
	public static String shareWorkNum="workNum";
	public static String shareUserName="userName";
	public static String shareLoginUserName="loginUserName";
	public static String sharePassword="password";
	
	public static String shareIsUseCate="useCate";
	public static String shareIsUsePrice="usePrice";
	
	public static String shareTableId="tableId";
	public static String shareTableOneOrder="tableOneOrder";
	public static String shareGqingTime="GqingTime";
	/**
	 * String default "0" for the GqingTime key, unlike the boolean and int defaults above.
	 */
	public static String shareGqingvalue="0";
	
	public static String shareBigImage="bigImage";
	public static boolean shareBigImageValue=true;
	
	/**
	 * Only a key; no default is defined for it here.
	 */
	public static String shareScroll="scroll";
	
}
