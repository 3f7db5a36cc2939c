/*
 * Opens another activity behind a spinner dialog. Both intent overloads show the dialog on the
 * caller's thread. A new thread then starts the target activity, optionally finishes the caller,
 * logs any exception and dismisses the dialog. The overloads differ only in whether a Bundle of
 * extras is attached, and getBundle reads those extras back.
 */
package com.obbetra.method;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.obbetra.util.supper.CreateLog;

public class IntentMethod {
	/**
	 * Static and shared by both overloads, so each call overwrites the reference the worker thread
	 * reads when it finishes.
	 */
	static ProgressDialog progressDialog;
	public static void intent(final Context context,final Class<?> cla, final Bundle bundle,final boolean kill) {
		progressDialog = ProgressDialog.show(context, "操作提示", "加载数据,请稍后...",
				true);
		new Thread() {

			@Override
			public void run() {

				Intent intent = null;
				try {
					intent = new Intent();
					intent.setClass(context, cla);
					intent.putExtras(bundle);
					context.startActivity(intent);
					if(kill){
						// The cast requires an Activity context; a ClassCastException here is
						// logged by the catch after the new activity has already been started.
						Activity activity = (Activity) context;
						activity.finish();//销毁当前activity
					}
				} catch (Exception e) {
					CreateLog.log("跳转错误:"+e.getMessage());
				}
				progressDialog.dismiss();
			}
		}.start();

	}
	public static void intent(final Context context,final Class<?> cla,final boolean kill) {
		progressDialog = ProgressDialog.show(context, "操作提示", "加载数据,请稍后...",
				true);
		new Thread() {
			
			@Override
			public void run() {
				
				Intent intent = null;
				try {
					intent = new Intent();
					intent.setClass(context, cla);
					context.startActivity(intent);
					if(kill){
						Activity activity = (Activity) context;
						activity.finish();//销毁当前activity
					}
				} catch (Exception e) {
					CreateLog.log("跳转错误:"+e.getMessage());
				}
				progressDialog.dismiss();
			}
		}.start();
		
	}
	/**
	 * Returns null for an activity started through the three-argument overload, which attaches no
	 * extras.
	 */
	public static Bundle getBundle(Activity activity) {
		return activity.getIntent().getExtras();
	}
}
