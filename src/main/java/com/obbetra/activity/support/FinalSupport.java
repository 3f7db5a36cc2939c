/*
 * Defines shared string constants used as tag keys and one static Boolean switch; the class holds
 * no state or behaviour beyond these static final values.
 */
package com.obbetra.activity.support;

public class FinalSupport {
	//vip
	public static final String TAG_VIP = "vip";
	//沽清
	public static final String TAG_SPECIAL = "special";
	//招牌菜
	public static final String TAG_SIGN = "sign";
	//推荐菜
	public static final String TAG_RECOM = "recom";
	// 预订菜
	public static final String TAG_PRE_ORDER = "preOrder";
	// 主机 
	public static final String TAG_HOST = "host";
	
	public static final String TAG_IMAGE = "image";
	
	public static final String TAG_SCROLL = "scroll";
	
	
	public static final Boolean USE_SCROLL_VIEW = true;
	
	
	
}
