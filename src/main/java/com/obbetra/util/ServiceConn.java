/*
 * Posts requests to an HTTP service whose address is kept in SharedPreferences and returns the
 * reply as text. Every public method first calls initURL, which rewrites the shared static
 * HttpUtil.BASE_URL and uuid. The request methods then append a path, put a JSON string in a form
 * field where they send a body, post through HttpUtil and re-decode the reply. Errors mostly come
 * back as the HTTP_ERROR answer, but sendLog returns an empty string and requestParams throws.
 */
package com.obbetra.util;

import android.content.SharedPreferences;
import android.util.Log;

import com.obbetra.util.supper.CreateLog;
import com.obbetra.util.supper.ShareFile;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class ServiceConn {
	
	/**
	 * Device id set by initURL from the uuid preference; request methods read it only after
	 * calling initURL.
	 */
	static String uuid="";
	
	//初始化服务连接的ip，端口，服务名
	private static void initURL(SharedPreferences pre){
		String ip=pre.getString(ShareFile.SHAREIPKEY, ShareFile.SHAREIPVALUE);
		String port=pre.getString(ShareFile.SHAREPORTKEY, ShareFile.SHAREPORTVALUE);
		String name=pre.getString(ShareFile.SHARESERVICEKEY, ShareFile.SHARESERVICEVALUE);
		uuid=pre.getString(ShareFile.SHAREUUIDKEY, ShareFile.SHAREUUIDVALUE);
		if(!Assert.notNull(uuid)) uuid=ShareFile.SHAREUUIDVALUE;
		HttpUtil.BASE_URL="http://"+ip.trim()+":"+port.trim()+"/"+name.trim().toLowerCase();
	}
	
	/** A request that could not be made answers as a failed connection does. */
	private static String requestFailed(Exception e){
		// Writes the message to the on-device log through CreateLog, then hands back the
		// HTTP_ERROR answer so the caller gets a string instead of an exception.
		CreateLog.log("请求出错:"+e.getMessage());
		return ResultInfo.errorMsg(ResultState.HTTP_ERROR);
	}
	
	/**
	 * 服务员登陆
	 * @param pre
	 * @param workNum
	 * @param password
	 * @return
	 */
	public static String peopleLogin(SharedPreferences pre,String workNum,String password){
		String result="";
		try {
			// initURL sits inside the try here, so a failure while reading preferences also ends
			// as the HTTP_ERROR answer.
			initURL(pre);
			//设置POST请求参数
			List< NameValuePair> params=new ArrayList< NameValuePair>();
			//用JSONObject生成参数，避免工号或密码中的引号破坏JSON
			JSONObject login=new JSONObject();
			login.put("workNum",String.valueOf(workNum));
			login.put("pwd",String.valueOf(password));
			login.put("uuid",String.valueOf(uuid));
			params.add(new BasicNameValuePair("login",login.toString()));
			String url=HttpUtil.BASE_URL+"/login.do";
			HttpPost httpurl=HttpUtil.getHttpPost(url);
			httpurl.setEntity(new UrlEncodedFormEntity(params,"UTF-8"));
			// The reply is then turned into bytes as ISO-8859-1 and decoded as UTF-8; any char
			// above 255 becomes '?' in that step.
			result=HttpUtil.queryStringForPost(httpurl);
			//解决中文乱码问题，使用ISO-8859-1进行中文编码
			result=new String(result.getBytes("ISO-8859-1"),"UTF-8");
		} catch (Exception e) {
			result=requestFailed(e);
		}
		return result;
	}
	
	/**
	 * 获得服务员登陆页面的地址
	 * @return
	 */
	public static String peopleLoginUrl(SharedPreferences pre){
		String result="";
		try {
			initURL(pre);
			result=HttpUtil.BASE_URL+"/peopleLogin.html";
			CreateLog.log("访问服务员登陆:"+ result);
		} catch (Exception e) {
			CreateLog.log("访问服务员登陆错误:"+e.getMessage());
			// Falls back to a fixed local address on port 85 when building the address throws.
			result="http://127.0.0.1:85/peopleLogin.html";
		}
		return result;
	}
	
	/**
	 * 发送日志到服务器
	 * @param pre
	 * @return
	 */
	public static String sendLog(SharedPreferences pre){
		String result="";
		try {
			initURL(pre);
			List< NameValuePair> params=new ArrayList< NameValuePair>();
			String log= CreateLog.readLog();
			params.add(new BasicNameValuePair("log",log));
			// This body is form-encoded as GB2312, unlike the UTF-8 used for login and table
			// downloads.
			UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params,"GB2312");
			String url=HttpUtil.BASE_URL+"/sendLog.do";
			HttpPost httpurl=HttpUtil.getHttpPost(url);
			httpurl.setEntity(entity);
			result=HttpUtil.queryStringForPost(httpurl);
			//解决中文乱码问题，使用ISO-8859-1进行中文编码
			result=new String(result.getBytes("ISO-8859-1"),"UTF-8");
		} catch (Exception e) {CreateLog.log("发送日志错误"+e.getMessage());
		}
		// On failure the error is only appended to the log and the empty string is returned, so
		// that error goes out with the next log sent.
		return result;
	}
	
	/**
	 * 下载数据表
	 * @return
	 */
	public static String connUrl(String table,SharedPreferences pre){
		String result="";
		// Called outside the try, so an exception while reading preferences reaches the caller
		// rather than becoming the HTTP_ERROR answer.
		initURL(pre);
		try {
			//设置POST请求参数
			List< NameValuePair> params=new ArrayList< NameValuePair>();
			// The JSON body is built by concatenation, e.g. table menu and uuid abc give
			// {"table":"menu","uuid":"abc"}.
			params.add(new BasicNameValuePair("initTable","{\"table\":\""+table+"\",\"uuid\":\""+uuid+"\"}"));
			String url=HttpUtil.BASE_URL+"/downLoadTable.do";
			HttpPost httpurl=HttpUtil.getHttpPost(url);
			httpurl.setEntity(new UrlEncodedFormEntity(params,"UTF-8"));
			result=HttpUtil.queryStringForPost(httpurl);
			//解决中文乱码问题，使用ISO-8859-1进行中文编码
			result=new String(result.getBytes("ISO-8859-1"),"UTF-8");
		} catch (Exception e) {
			result=requestFailed(e);
		}
		return result;
	}
	
	/**
	 * 把屏幕的大小传递给服务端生成图片
	 * @return
	 */
	public static String screenSize(int width,int height,SharedPreferences pre){
		String result="";
		initURL(pre);
		try {
			//设置POST请求参数
			List< NameValuePair> params=new ArrayList< NameValuePair>();
			params.add(new BasicNameValuePair("screen","{\"width\":\""+width+"\",\"height\":\""+height+"\"}"));
			String url=HttpUtil.BASE_URL+"/createPicWithAndroid.do";
			HttpPost httpurl=HttpUtil.getHttpPost(url);
			httpurl.setEntity(new UrlEncodedFormEntity(params,"UTF-8"));
			result=HttpUtil.queryStringForPost(httpurl);
			//解决中文乱码问题，使用ISO-8859-1进行中文编码
			result=new String(result.getBytes("ISO-8859-1"),"UTF-8");
		} catch (Exception e) {
			result=requestFailed(e);
		}
		return result;
	}
	
	public static String requestUrl(String method,SharedPreferences pre){
		String result="";
		initURL(pre);
		try {
			// The method argument is the path after the service name, and this POST carries no
			// body.
			String url=HttpUtil.BASE_URL+"/"+method;
			HttpPost httpurl=HttpUtil.getHttpPost(url);
			result=HttpUtil.queryStringForPost(httpurl);
			//解决中文乱码问题，使用ISO-8859-1进行中文编码
			result=new String(result.getBytes("ISO-8859-1"),"UTF-8");
		} catch (Exception e) {
			result=requestFailed(e);
		}
		return result;
	}
	
/**
 * Nothing is caught here, so failures from preferences, encoding or the connection reach the
 * caller; the JSON goes in the detail field, encoded as GB2312.
 */
public static String requestParams(SharedPreferences pre,String method,JSONObject jsonObject) throws Exception{
		
		initURL(pre);
		//设置POST请求参数
		List< NameValuePair> params=new ArrayList< NameValuePair>();
		params.add(new BasicNameValuePair("detail",jsonObject.toString()));
		
		UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params,"GB2312");
		String url=HttpUtil.BASE_URL+"/"+method;
		HttpPost httpurl=HttpUtil.getHttpPost(url);
		httpurl.setEntity(entity);
		String result=HttpUtil.queryStringForPost(httpurl);
		//解决中文乱码问题，使用ISO-8859-1进行中文编码
		String temp=new String(result.getBytes("ISO-8859-1"),"UTF-8");
		
		Log.e("*****result******",temp);
		return temp;
	}
}
