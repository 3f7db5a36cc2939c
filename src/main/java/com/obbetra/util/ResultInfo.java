package com.obbetra.util;

/**
 * Common error defined class
 * 
 */
public class ResultInfo {

	/**
	 * Unanimously define failure messages
	 * 
	 * @param msg
	 * @return
	 */
	public static String errorMsg(String msg) {
		// Gives {"error":"msg","result":""}. msg is inserted as-is, so it must contain no double
		// quote or backslash for the output to stay valid JSON.
		return "{\"error\":\"" + msg + "\",\"result\":\"\"}";
	}

	/**
	 * Define additional uniform results
	 * 
	 * @param msg
	 * @return
	 */
	public static String resultMsg(String msg) {
		return "{\"error\":\"" + "" + "\",\"result\":\"" + msg + "\"}";
	}

	/**
	 * Define the return Ext parsing, usually used for modification, delete
	 * failure
	 * 
	 * @param orderId
	 *            Key order ID
	 * @param result
	 *            Is the result of the operation: Success or failure
	 * @return
	 */
	public static String errorSendMsg(int orderId, String result) {
		// orderId goes in as a bare JSON number while result is quoted: (5, "ok") gives
		// {"orderId":5,"result":"ok"}.
		return "{\"orderId\":" + orderId + ",\"result\":\"" + result + "\"}";
	}

	/**
	 * Define the return Ext parsing, usually used for modification, delete
	 * failure
	 * 
	 * @param orderId
	 *            Key order ID
	 * @param result
	 *            Is the result of the operation: Success or failure
	 * @param error
	 *            The error message
	 * @return
	 */
	public static String errorSendMsg(int orderId, String result, String error) {
		return "{\"orderId\":" + orderId + ",\"result\":\"" + result
				+ "\",\"error\":\"" + error + "\"}";
	}

	/**
	 * Define the return Ext parsing, usually used for firstLoad failure
	 * 
	 * @param msg
	 * @return
	 */
	public static String initMsg(String msg) {
		// msg is spliced inside the braces, so it must already be key:value text: "\"a\":1" gives
		// {"total":1,"error":"","rows":[{"a":1}]}.
		return "{\"total\":1," + "\"error\":\"" + ""
				+ "\",\"rows\":[{" + msg + "}]}";
	}

}
