/*
 * Shared base for screens: onCreate stores the instance statically, opens the "MenuItem"
 * preferences, keeps the soft keyboard hidden, measures the display into fields and a static
 * Bundle, and sets up the image loader once. Subclasses such as MenuActivity read pre, phoneWidth
 * and phoneHeight after super.onCreate returns, and place views with createParams.
 */
package com.obbetra.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.AbsoluteLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class BaseActivity extends Activity {
	
	public ImageLoader imageLoader;
	public SharedPreferences pre;
	public int phoneWidth;
	public int phoneHeight;
	/**
	 * Overwritten by every onCreate, so it refers to the most recently created screen.
	 */
	public static BaseActivity baseActivity;
	public static Bundle baseBundle;
	private boolean isTesting = true;
	/**
	 * Codes sent in Message.arg1 to MenuActivity's handler; they stay clear of its own codes 1 and
	 * 2.
	 */
	public static final int HANDLER_SETUP = 100;
	public static final int HANDLER_CART = 101;
	public static final int HANDLER_MORE = 102;
	public static final int HANDLER_SPECIAL = 103;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		baseActivity = this;
		initBaseActivity();
	}
 
	private void initBaseActivity(){
		pre = getSharedPreferences("MenuItem", Activity.MODE_PRIVATE);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);//软键盘不弹出，始终隐藏
		DisplayMetrics metric = new DisplayMetrics();   
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		phoneWidth = metric.widthPixels; 	 
		phoneHeight = metric.heightPixels;
		baseBundle = new Bundle();
		baseBundle.putInt("phoneWidth", phoneWidth);
		baseBundle.putInt("phoneHeight", phoneHeight);
		imageLoader = ImageLoader.getInstance(); 
		// ImageLoader is a process-wide singleton, so only the first screen created configures it.
		if (!imageLoader.isInited()) {
			imageLoader.init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
		}
	}
	//不交给父类处理，屏蔽按键的默认行为
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {  
		return false;
	}
	
	/********************创建绝对位置布局********************/
	public AbsoluteLayout.LayoutParams createParams(int w,int h,int x,int y){
		return new AbsoluteLayout.LayoutParams(w,h,x,y);
	}
	 
	//监听Home键 
		Handler handler = new Handler() {  
	        @Override  
	        public void handleMessage(Message msg) {  
	            // The Handler was built without a Looper, so this runs on the thread that created
	            // the activity.
	            Log.i("KEY PRESS","Home key press");  
	        }  
	    }; 
	    
	    class CatchLogThread extends Thread{  
	        @Override  
	        public void run() {  
	            // Each pass runs logcat limited to ActivityManager info lines. A line naming the
	            // HOME category clears isTesting, posts to handler, clears the log buffer and
	            // breaks, which ends the outer loop. If the output closes with no match, a new
	            // logcat process is started.
	            while (isTesting) {  
	                try {  
	                    Process mLogcatProc = Runtime.getRuntime().exec(  
	                            new String[] { "logcat", "ActivityManager:I *:S" } );  
	   
	                    BufferedReader reader = new BufferedReader(new InputStreamReader(  
	                            mLogcatProc.getInputStream()));  
	   
	                    String line = null;  
	                    while ((line = reader.readLine()) != null) {  
	                        if (line.indexOf("android.intent.category.HOME") > 0) {  
	                            isTesting = false;  
	                            handler.sendMessage(handler.obtainMessage());  
	                            Runtime.getRuntime().exec("logcat -c");  
	                            break;  
	                        }  
	                    }  
	                } catch (Exception e) {  
	                    e.printStackTrace();  
	                }  
	            }  
	        }  
	    }  
	
}
