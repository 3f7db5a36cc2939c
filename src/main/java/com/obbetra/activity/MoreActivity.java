/*
 * Shows the page from ServiceConn.peopleLoginUrl in a full-screen WebView, with a back button that
 * closes the screen. A static reference keeps a single screen: onCreate finishes any earlier
 * instance before registering itself. Each load, followed links included, goes through loadurl,
 * which shows a spinner via the handler, and the WebChromeClient hides it once progress reaches
 * 100.
 */
package com.obbetra.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.obbetra.util.ServiceConn;

public class MoreActivity extends BaseActivity {
	WebView wv;
	ProgressDialog pd;
	Handler handler;
	private static MoreActivity moreActivity;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.web_shich);
		// Must come before the assignment below, or the new screen would finish itself.
		close();
		MoreActivity.moreActivity = this;
		init();
		loadurl(wv, ServiceConn.peopleLoginUrl(pre));
		Button ibtn = (Button) this.findViewById(R.id.web_shich_ibtn);
		ibtn.setText("返回");
		ibtn.setTextColor(Color.WHITE);
		ibtn.setWidth(80);
		ibtn.setHeight(40);
		ibtn.setOnClickListener(onListener);
	}

	View.OnClickListener onListener = new View.OnClickListener() {
		public void onClick(View v) {
			moreActivity.finish();// 关闭窗口
		}
	};

	/** 初始化 **/
	public void init() {
		pd = new ProgressDialog(moreActivity);
		pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pd.setMessage("数据载入中，请稍候!");
		// Created on the main thread in onCreate, so message 0 (show spinner) and message 1 (hide
		// it) are handled on the UI thread.
		handler = new Handler() {
			public void handleMessage(Message msg) {
				if (!Thread.currentThread().isInterrupted()) {
					switch (msg.what) {
					case 0:
						pd.show();
						break;
					case 1:
						pd.hide();
						break;
					}
				}
				super.handleMessage(msg);
			}
		};
		wv = (WebView) findViewById(R.id.web_shich_wv);
		wv.getSettings().setJavaScriptEnabled(true);// 设置WebView属性,运行执行js脚本
		wv.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		wv.setWebViewClient(new WebViewClient() {// 设置WebView属性
					// Returning true keeps the WebView from loading the link itself; loadurl loads
					// it instead, so the spinner shows for each navigation.
					public boolean shouldOverrideUrlLoading(WebView view,
							String url) {
						loadurl(view, url);// 载入网页
						return true;
					}
				});
		wv.setWebChromeClient(new WebChromeClient() {
			public void onProgressChanged(WebView view, int progress) {
				// Only the final value 100 hides the spinner; earlier progress steps leave it up.
				if (progress == 100) {
					handler.sendEmptyMessage(1);
				}
				super.onProgressChanged(view, progress);
			}
		});
	}

	/** 关闭之前的确认 **/
	public void confirmExit() {
		AlertDialog.Builder ad = new AlertDialog.Builder(moreActivity);
		ad.setTitle("返回");
		ad.setMessage("是否返回到点菜页面?");
		ad.setPositiveButton("是", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int i) {
				moreActivity.finish();// 关闭窗口
			}
		});
		ad.setNegativeButton("否", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int i) {
				return;
			}
		});
		ad.show();// 显示关闭窗口的对话框
	}

	/** 载入网页 **/
	public void loadurl(final WebView view, final String url) {
		new Thread() {// 显示缓冲框
			public void run() {

				// The handler delivers both on the UI thread, where the dialog is shown and the
				// WebView may be touched.
				handler.sendEmptyMessage(0);
				handler.post(new Runnable() {
					public void run() {
						view.loadUrl(url);// 加载url
					}
				});
			}

		}.start();
	}

	/** The loading spinner goes with the screen, even before the page reached 100. */
	@Override
	protected void onDestroy() {
		pd.dismiss();
		super.onDestroy();
	}

	/** 关闭窗口 **/
	public static void close() {
		if (moreActivity != null)
			moreActivity.finish();
	}

}
