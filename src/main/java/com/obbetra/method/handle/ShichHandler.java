/*
 * Lets worker threads change the text of a ProgressDialog by queuing messages to a Handler bound
 * to the looper of the thread that builds the object. The constructor reuses a given dialog or
 * shows a new indeterminate one; message() packs the text and an arg1 code, and handleMessage
 * applies it on the looper thread.
 */
package com.obbetra.method.handle;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class ShichHandler {
	
	Looper looper=Looper.myLooper();
	MyShichHandler handler=new MyShichHandler(looper);
	ProgressDialog progressDialog;
	
	public ShichHandler(Context context,ProgressDialog progressDialog){
		if(progressDialog==null){
			this.progressDialog=ProgressDialog.show(context, "操作提示[Msg]", "加载数据[Init Data]",true);
		}else{
			this.progressDialog=progressDialog;
		}
	}
	
	public void message(String msg,int index) throws InterruptedException{
		Message message = handler.obtainMessage();
		message.obj=msg;
		message.arg1=index;
		message.sendToTarget();
	}
	
	/**
	 * Sleeps the calling thread after queuing; called on the looper thread, this delays the update
	 * itself.
	 */
	public void message(String msg,int index,int time) throws InterruptedException{
		Message message = handler.obtainMessage();
		message.obj=msg;
		message.arg1=index;
		message.sendToTarget();
		Thread.sleep(time);
	}

	class MyShichHandler extends Handler {

		public MyShichHandler() {
			
		}

		public MyShichHandler(Looper looper) {
			super(looper);
		}

		// arg1: 1 sets the dialog message, 2 sets the dialog title
		@Override
		public void handleMessage(Message msg) {
			CharSequence text=(CharSequence) msg.obj;
			if(msg.arg1==1){
				progressDialog.setMessage(text);
			}else if(msg.arg1==2){
				progressDialog.setTitle(text);
			}
		}
	}
	
}
