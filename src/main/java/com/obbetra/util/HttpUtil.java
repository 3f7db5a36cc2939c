/*
 * Sends HTTP GET or POST requests and turns each reply into a string the caller can read. Each
 * request runs on its own new DefaultHttpClient with the same 10-second socket and connect
 * timeouts. The queryStringFor methods route every response through requestResult: a 200 status
 * returns the body, and a status RequestState knows is wrapped as a JSON error by ResultInfo. Any
 * exception while sending or reading goes to requestError instead, which returns a fixed
 * network-failure JSON string.
 */
package com.obbetra.util;

import com.obbetra.util.supper.CreateLog;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

/**
 * Http common functionality util class
 * 
 */
public class HttpUtil {

	public static String BASE_URL = "";

	/**
	 * Connection timeout
	 */
	private static final int TIME_OUT = 10 * 1000;

	public HttpUtil() {
	}

	public static HttpGet getHttpGet(String url) {
		return new HttpGet(url);
	}

	public static HttpPost getHttpPost(String url) {
		return new HttpPost(url);
	}

	public static HttpResponse getHttpResponse(HttpGet request)
			throws ClientProtocolException, IOException {
		// A fresh client per call means no connection or cookie state carries over from one
		// request to the next; both timeouts are set to TIME_OUT, 10 000 ms.
		HttpClient httpClient = new DefaultHttpClient();
		// Socket read timeout
		httpClient.getParams().setIntParameter(
				HttpConnectionParams.SO_TIMEOUT, TIME_OUT); 
		// Connection timeout
		httpClient.getParams().setIntParameter(
				HttpConnectionParams.CONNECTION_TIMEOUT, TIME_OUT); 

		return httpClient.execute(request);
	}

	public static HttpResponse getHttpResponse(HttpPost request)
			throws ClientProtocolException, IOException {
		HttpClient httpClient = new DefaultHttpClient();
		// Socket read timeout
		httpClient.getParams().setIntParameter(
				HttpConnectionParams.SO_TIMEOUT, TIME_OUT); 
		// Connection timeout
		httpClient.getParams().setIntParameter(
				HttpConnectionParams.CONNECTION_TIMEOUT, TIME_OUT); 

		return httpClient.execute(request);
	}

	/**
	 * No exception escapes to the caller: failures while sending or reading become the error JSON
	 * from requestError, so a string comes back either way.
	 */
	public static String queryStringForPost(String url) {

		HttpPost request = HttpUtil.getHttpPost(url);
		String result = null;
		try {
			HttpResponse response = HttpUtil.getHttpResponse(request);
			result = HttpUtil.requestResult(response);
		} catch (Exception e) {
			result = HttpUtil.requestError(result);
		}
		return result;
	}

	public static String queryStringForPost(HttpPost request) {
		String result = null;
		try {
			HttpResponse response = HttpUtil.getHttpResponse(request);
			result = HttpUtil.requestResult(response);
		} catch (Exception e) {
			result = HttpUtil.requestError(result);
		}
		return result;
	}

	public static String queryStringForGet(String url) {

		HttpGet request = HttpUtil.getHttpGet(url);
		String result = null;
		try {
			HttpResponse response = HttpUtil.getHttpResponse(request);
			result = HttpUtil.requestResult(response);
		} catch (Exception e) {
			result = HttpUtil.requestError(result);
		}
		return result;
	}

	public static String queryStringForGet(HttpGet request) {
		String result = null;
		try {
			HttpResponse response = HttpUtil.getHttpResponse(request);
			result = HttpUtil.requestResult(response);
		} catch (Exception e) {
			result = HttpUtil.requestError(result);
		}
		return result;
	}

	/**
	 * Get the results
	 * 
	 * @param response
	 * @return
	 * @throws Exception
	 * @throws IOException
	 */
	private static String requestResult(HttpResponse response) throws Exception,
			IOException {
		int code = response.getStatusLine().getStatusCode();
		// For example, 404 maps to its message, which errorMsg wraps as
		// {"error":"...","result":""}. 200 maps to null, and the body then replaces result.
		String result = RequestState.requestMsg(code);
		if (Assert.notNull(result)) {
			result = ResultInfo.errorMsg(result);
		}
		if (code == HttpStatus.SC_OK) {
			result = EntityUtils.toString(response.getEntity());
		}

		return result;
	}

	/**
	 * When an exception occurs
	 * 
	 * @param result
	 * @return
	 */
	private static String requestError(String result) {
		try {
			// The incoming argument is always overwritten with the fixed network-failure message.
			// If re-encoding or wrapping throws, that bare message is logged and returned.
			result = ResultState.HTTP_ERROR;

			result = new String(result.getBytes("UTF-8"), "ISO-8859-1");
			result = ResultInfo.errorMsg(result);
		} catch (Exception e) {
			CreateLog.log("http不能处理的异常信息" + e.getMessage());
		}

		return result;
	}
}
