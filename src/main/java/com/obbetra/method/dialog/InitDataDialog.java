package com.obbetra.method.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.util.DisplayMetrics;

import com.obbetra.activity.MenuActivity;
import com.obbetra.activity.MenuScrollActivity;
import com.obbetra.activity.support.FinalSupport;
import com.obbetra.method.InitDataMethod;
import com.obbetra.method.IntentMethod;
import com.obbetra.method.handle.ShichHandler;
import com.obbetra.util.ServiceConn;
import com.obbetra.util.supper.CreateLog;
import com.obbetra.util.supper.ShareFile;

import org.json.JSONObject;

/**
 * Downloads the server's tables and pictures into the app, showing each step's message, then
 * opens the menu screen anew.
 */
public class InitDataDialog extends BaseDialog {

	/** How long each message stays before the next step, in ms. */
	private static final int SHOW_TIME = 500;
	/**
	 * Made on the UI thread by initDataDialog(), so a worker's message reaches the progress dialog
	 * through it, whichever InitDataDialog the worker calls.
	 */
	private static ShichHandler shichHandler;
	private Context context;

	public InitDataDialog(Context context) {
		this.context = context;
	}

	public void initDataDialog() {
		final ProgressDialog progressDialog = ProgressDialog.show(context, "操作提示[Msg]", "加载数据[Init Data]", true, true);
		shichHandler = new ShichHandler(context, progressDialog);
		final Handler handler = new Handler();
		final SharedPreferences pre = context.getSharedPreferences(ShareFile.SHARE_FILE, Context.MODE_PRIVATE);
		final DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		new Thread() {
			public void run() {
				try {
					JSONObject conn = InitDataMethod.testConn(context.getContentResolver(), pre);
					if (!conn.optBoolean("flag")) {
						// The dialog stays with the error; the stored tables are left as they were.
						message(conn.optString("result"), 1, SHOW_TIME);
						return;
					}
					InitDataMethod method = new InitDataMethod(context);
					message(method.initCategory(ServiceConn.connUrl("category", pre)), 1, SHOW_TIME);
					message(method.initMenu(ServiceConn.connUrl("menu", pre)), 1, SHOW_TIME);
					message(method.initTable(ServiceConn.connUrl("tables", pre)), 1, SHOW_TIME);
					message(method.initPeople(ServiceConn.connUrl("people", pre)), 1, SHOW_TIME);
					message(method.initAnnotateType(ServiceConn.connUrl("annotateType", pre)), 1, SHOW_TIME);
					message(method.initAnnotate(ServiceConn.connUrl("annotate", pre)), 1, SHOW_TIME);
					message(method.initCookMode(ServiceConn.connUrl("cookMode", pre)), 1, SHOW_TIME);
					message(method.initMlst(ServiceConn.connUrl("mlst", pre)), 1, SHOW_TIME);
					message(method.initMsbumi(ServiceConn.connUrl("msbumi", pre)), 1, SHOW_TIME);
					message(method.initTemplates(ServiceConn.connUrl("templates", pre)), 1, SHOW_TIME);
					ServiceConn.screenSize(metrics.widthPixels, metrics.heightPixels, pre);
					message(method.downLoadPic(0, pre), 1, SHOW_TIME);
					message(method.downLoadPic(1, pre), 1, SHOW_TIME);
				} catch (Exception e) {
					CreateLog.log("初始化数据出错:" + e.getMessage());
					return;
				}
				handler.post(new Runnable() {
					public void run() {
						progressDialog.dismiss();
						if (FinalSupport.USE_SCROLL_VIEW) {
							IntentMethod.intent(context, MenuScrollActivity.class, true);
						} else {
							IntentMethod.intent(context, MenuActivity.class, true);
						}
					}
				});
			}
		}.start();
	}

	public void message(String msg, int index, int time) throws InterruptedException {
		shichHandler.message(msg, index, time);
	}
}
