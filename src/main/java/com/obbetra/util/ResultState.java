package com.obbetra.util;

/**
 * Result status and error defined class
 * 
 */
public class ResultState {

	/**
	 * Uniform error message returned when communication with the server fails
	 */
	public static final String HTTP_ERROR = "网络异常,与服务器通讯失败!";
}
