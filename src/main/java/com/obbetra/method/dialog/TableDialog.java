/*
 * Opens a dialog with a grid of halls and a grid of tables read from the local TableDao store. It
 * then refreshes that store from the server in the background and redraws both grids. showTables
 * fills the hall grid from the current rows and shows the window. UpdateTableTask fetches the
 * tables resource and passes it to InitDataMethod, then on the UI thread reloads the halls and the
 * tables of the TableAdapter's current hall. The grids must already hold a HallAdapter and a
 * TableAdapter when the task finishes.
 */
package com.obbetra.method.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.GridView;
import android.widget.Toast;

import com.obbetra.activity.R;
import com.obbetra.adapter.HallAdapter;
import com.obbetra.adapter.TableAdapter;
import com.obbetra.dao.TableDao;
import com.obbetra.entity.TableEntity;
import com.obbetra.method.InitDataMethod;
import com.obbetra.util.Convert;
import com.obbetra.util.ServiceConn;
import com.obbetra.util.supper.CreateLog;

import java.util.List;

public class TableDialog extends BaseDialog {
	/**
	 * Static so that a new call to showTables cancels the window left by any earlier instance.
	 */
	private static Dialog dialogView;
	private Context context;
	private int phoneWidth;
	private int phoneHeight;
	SharedPreferences pre;

	private Bundle bundle;

	TableDao tableDao;

	public TableDialog(Context context, Bundle bundle) {
		this.context = context;
		tableDao = new TableDao(context);
		this.phoneWidth = bundle.getInt("phoneWidth");
		this.phoneHeight = bundle.getInt("phoneHeight");
		this.phoneWidth = phoneWidth / 2;
		// e.g. 1280 by 800 gives a 640 by 533 window, since integer division drops the remainder.
		this.phoneHeight = phoneHeight * 2 / 3;
		Log.i("phoneWidth", phoneWidth + "");
		Log.i("phoneHeight", phoneHeight + "");
		pre = context.getSharedPreferences("MenuItem", Context.MODE_PRIVATE);
	}

	public void showTables(Button dishOKBtn) {
		if (dialogView != null) {
			dialogView.cancel();
		}

		dialogView = new Dialog(context, R.style.dis_dialog_style);
		View v = LayoutInflater.from(context).inflate(R.layout.table_main, null);

		TableDao tableDao = new TableDao(context);

		GridView gvHalls = (GridView) v.findViewById(R.id.table_main_halls);
		GridView gvTable = (GridView) v.findViewById(R.id.table_main_tables);

		String[] columns = { "hallId", "hallName" };
		List<TableEntity> hallList = tableDao.find(columns, null, null, " hallId,hallName ", null, "hallId", null);
		// Left padding of 80 pixels for each hall below five shifts a short row; e.g. 2 halls give
		// 240, and five or more halls get no padding.
		int marginLeft = (5 - hallList.size()) * 80;

		if (marginLeft > 0) {
			gvHalls.setPadding(marginLeft, 0, 0, 0);
		}
		HallAdapter hallAdapter = new HallAdapter(context, gvTable, hallList, dishOKBtn, dialogView);
		gvHalls.setAdapter(hallAdapter);
		dialogView.setContentView(v);
		Window window = dialogView.getWindow();
		window.setLayout(phoneWidth, phoneHeight);
		dialogView.show();
		// Runs after show, so the dialog first shows the stored rows and updates when the fetch
		// completes.
		refreshTableView(gvHalls, gvTable);
	}

	private void refreshTableView(GridView gvHalls, GridView gvTable) {
		UpdateTableTask updateTableTask = new UpdateTableTask(gvHalls, gvTable);
		updateTableTask.execute();
	}

	/**
	 * The network call and the store update run in doInBackground; the grids and the Toast are
	 * touched only in onPostExecute on the main thread.
	 */
	class UpdateTableTask extends AsyncTask<Void, Integer, Integer> {
		private GridView gvHalls;
		private GridView gvTable;
		// 后台线程不能弹Toast，留到onPostExecute中显示
		private String errorMessage;

		UpdateTableTask(GridView gvHalls, GridView gvTable) {
			this.gvHalls = gvHalls;
			this.gvTable = gvTable;
		}

		protected void onPreExecute() {
		}

		@Override
		protected Integer doInBackground(Void... arg0) {
			try {
				String table = "tables";
				String result = ServiceConn.connUrl(table, pre);
				// A result equal to the connection-failure message is kept for display rather than
				// parsed; any other text is handed to initTable.
				if (result.equalsIgnoreCase("网络异常,与服务器通讯失败!")) {
					errorMessage = result;
				} else {
					new InitDataMethod(context).initTable(result);
				}
			} catch (Exception e) {
				// Exceptions are only logged, and onPostExecute still reloads both grids from the
				// local store.
				CreateLog.log("解析错误:" + e.getMessage());
			}
			return null;
		}

		@Override
		protected void onPostExecute(Integer result) {
			if (errorMessage != null) {
				Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
			}
			String[] columns = { "hallId", "hallName" };
			List<TableEntity> hallList = tableDao.find(columns, null, null, " hallId,hallName ", null, "hallId", null);
			HallAdapter hallAdapter = (HallAdapter) gvHalls.getAdapter();
			hallAdapter.list = hallList;
			hallAdapter.notifyDataSetChanged();

			// 然后通过tableAdapter的currentHallId刷新table
			TableAdapter tableAdapter = (TableAdapter) gvTable.getAdapter();
			// currentHallId is converted to an int with 0 passed as the default, and that hall's
			// tables are reloaded, sorted by tableId ascending.
			int hallId = Convert.getInt(tableAdapter.currentHallId, 0);
			List<TableEntity> tableList = tableDao.find(null, "hallId=" + hallId, null, null, null, "tableId asc", null);
			tableAdapter.list = tableList;
			tableAdapter.notifyDataSetChanged();
		}

		@Override
		protected void onProgressUpdate(Integer... values) {

		}

	}
}
