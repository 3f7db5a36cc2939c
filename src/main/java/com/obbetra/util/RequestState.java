package com.obbetra.util;

import org.apache.http.HttpStatus;

/**
 * Define the Http status and description
 * 
 */
public class RequestState {

	/**
	 * Request error
	 */
	public static final String HTTP_400 = "请求出错";

	/**
	 * Unauthorized
	 */
	public static final String HTTP_401 = "未授权";
	/**
	 * requestMsg never returns the 401.x texts; a 401 maps only to HTTP_401.
	 */
	public static final String HTTP_401_1 = "未授权:登录失败";
	public static final String HTTP_401_2 = "未授权:服务器的配置导致登录失败";
	public static final String HTTP_401_3 = "未授权:由于资源中的 ACL 而未授权";
	public static final String HTTP_401_4 = "未授权:授权服务被筛选程序拒绝";
	public static final String HTTP_401_5 = "未授权:ISAPI/CGI 应用程序的授权失败";

	/**
	 * Forbidden to visit
	 */
	public static final String HTTP_403 = "禁止访问";
	/**
	 * Likewise, the 403.x texts are never returned by requestMsg; a 403 maps only to HTTP_403.
	 */
	public static final String HTTP_403_1 = "禁止：禁止执行访问";
	public static final String HTTP_403_2 = "禁止：禁止读取访问";
	public static final String HTTP_403_3 = "禁止：禁止写访问";
	public static final String HTTP_403_4 = "禁止：需要 SSL";
	public static final String HTTP_403_5 = "禁止：需要 SSL 128";
	public static final String HTTP_403_6 = "禁止：拒绝 IP 地址";
	public static final String HTTP_403_7 = "禁止：需要用户证书";
	public static final String HTTP_403_8 = "禁止：禁止站点访问";
	public static final String HTTP_403_9 = "禁止访问：所连接的用户太多";
	public static final String HTTP_403_10 = "禁止访问：配置无效";
	public static final String HTTP_403_11 = "禁止访问：密码已更改 ";
	public static final String HTTP_403_12 = "禁止访问：映射程序拒绝访问";

	/**
	 * The request does not exist
	 */
	public static final String HTTP_404 = "请求不存在";

	/**
	 * The request does not allow this method
	 */
	public static final String HTTP_405 = "请求不允许此方法";

	/**
	 * Request was rejected
	 */
	public static final String HTTP_406 = "请求被拒绝";

	/**
	 * Authentication of proxy request requires
	 */
	public static final String HTTP_407 = "请求需要代理身份验证";

	/**
	 * Failed to request a precondition
	 */
	public static final String HTTP_412 = "请求前提条件失败";

	/**
	 * Request URI is too long
	 */
	public static final String HTTP_414 = "请求 URI 太长 ";

	/**
	 * Server internal error
	 */
	public static final String HTTP_500 = "服务器的内部错误";

	/**
	 * The request has not been realized
	 */
	public static final String HTTP_501 = "请求未实现";

	/**
	 * gateway fault
	 */
	public static final String HTTP_502 = "网关出错";

	/**
	 * return the status of the requested message
	 * 
	 * @param requestState
	 * @return
	 * @throws Exception
	 */
	public static String requestMsg(int requestState) throws Exception {
		String result = null;
		// Only the twelve codes below are mapped. Every other code, including 200, returns null,
		// and HttpUtil relies on that null to skip building an error.
		switch (requestState) {
		case HttpStatus.SC_BAD_REQUEST:
			result = RequestState.HTTP_400;
			break;
		case HttpStatus.SC_UNAUTHORIZED:
			result = RequestState.HTTP_401;
			break;
		case HttpStatus.SC_FORBIDDEN:
			result = RequestState.HTTP_403;
			break;
		case HttpStatus.SC_NOT_FOUND:
			result = RequestState.HTTP_404;
			break;
		case HttpStatus.SC_METHOD_NOT_ALLOWED:
			result = RequestState.HTTP_405;
			break;
		case HttpStatus.SC_NOT_ACCEPTABLE:
			result = RequestState.HTTP_406;
			break;
		case HttpStatus.SC_PROXY_AUTHENTICATION_REQUIRED:
			result = RequestState.HTTP_407;
			break;
		case HttpStatus.SC_PRECONDITION_FAILED:
			result = RequestState.HTTP_412;
			break;
		case HttpStatus.SC_REQUEST_URI_TOO_LONG:
			result = RequestState.HTTP_414;
			break;
		case HttpStatus.SC_INTERNAL_SERVER_ERROR:
			result = RequestState.HTTP_500;
			break;
		case HttpStatus.SC_NOT_IMPLEMENTED:
			result = RequestState.HTTP_501;
			break;
		case HttpStatus.SC_BAD_GATEWAY:
			result = RequestState.HTTP_502;
			break;
		}
		return result;
	}
}
