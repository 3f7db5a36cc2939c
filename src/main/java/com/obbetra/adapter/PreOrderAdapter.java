/*
 * Lists saved pre-orders, one absolutely positioned row per entry, each with a remove icon and a
 * take-out button. Removing asks for confirmation, then initProgress sends the order id and the
 * stored uuid to the server on a worker thread. Copying clears the cart, inserts the order's
 * dishes and stores its id in the "MenuItem" preferences. Both paths report through message() to
 * MyShichHandler, which refreshes the list or opens the menu screen, then shows the text on the
 * shared progress dialog. The handler is bound to the looper of the thread that builds the
 * adapter, so its messages are handled there.
 */
package com.obbetra.adapter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obbetra.activity.MenuActivity;
import com.obbetra.activity.MenuScrollActivity;
import com.obbetra.activity.R;
import com.obbetra.activity.support.FinalSupport;
import com.obbetra.method.IntentMethod;
import com.obbetra.method.dialog.PreOrderMethod;
import com.obbetra.util.Assert;
import com.obbetra.util.Convert;
import com.obbetra.util.ServiceConn;
import com.obbetra.util.supper.CreateLog;
import com.obbetra.util.supper.ShareFile;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class PreOrderAdapter extends BaseAdapter
{
	private Context context;
	private Dialog dialogView;
	private ListView lv;
	private List<HashMap<String, Object>> list;
	/**
	 * The "MenuItem" preferences file: read for the uuid and passed to ServiceConn, and written
	 * with the copied order id.
	 */
	private SharedPreferences pre;
	/**
	 * Screen width, which getView splits into tenths to place the text columns.
	 */
	private int phoneWidth;
	/**
	 * Each constant is passed as the type to initProgress and then sent as Message.arg1, so it
	 * picks the branch on both the worker and the handler side.
	 */
	private static final int HANDLER_REMOVE = 1;
	private static final int HANDLER_COPY = 2;

	/**
	 * Static, so every handler message and every dismiss acts on the dialog from the latest
	 * initProgress call, across all adapter instances.
	 */
	private static ProgressDialog progressDialog;

	public PreOrderAdapter(Context context, ListView lv, List<HashMap<String, Object>> list, int phoneWidth,
			Dialog dialogView) {
		this.lv = lv;
		this.list = list;
		this.context = context;
		this.phoneWidth = phoneWidth;
		this.dialogView = dialogView;

		pre = context.getSharedPreferences("MenuItem", Context.MODE_PRIVATE);
	}

	@Override
	public int getCount()
	{
		// A null list counts as empty.
		return (list != null && list.size() > 0) ? list.size() : 0;
	}

	@Override
	public Object getItem(int position)
	{
		return null;
	}

	@Override
	public long getItemId(int position)
	{
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{

		// A fresh row is built on every call and convertView is ignored, so no view state carries
		// over between rows.
		AbsoluteLayout contentView = new AbsoluteLayout(context);

		ImageView ivRemove = new ImageView(context);
		TextView tvTable = new TextView(context);
		TextView tvOrder = new TextView(context);
		TextView tvTime = new TextView(context);
		Button btnCopy = new Button(context);

		btnCopy.setPadding(0, 0, 0, 0);

		// Keys read here are orderId, tableId, opTime and tableName; the tags are set only when
		// the map has entries.
		HashMap<String, Object> hashMap = list.get(position);
		if (hashMap != null && hashMap.size() > 0)
		{
			int preOrderId = Convert.getInt(hashMap.get("orderId"), 0);
			int preTableId = Convert.getInt(hashMap.get("tableId"), 0);
			String preTime = Convert.getString(hashMap.get("opTime"), "");
			String tableName = Convert.getString(hashMap.get("tableName"), "");

			// Two keyed tags let removeListener recover both the id for the prompt and the exact
			// map instance that list.remove must match.
			ivRemove.setTag(R.id.tag_index_first, preOrderId);
			ivRemove.setTag(R.id.tag_index_second, hashMap);
			setTextView(tvTable, "餐桌:【" + preTableId + "号】 " + tableName);
			setTextView(tvOrder, "预单号:" + preOrderId);
			setTextView(tvTime, "预单时间:" + preTime);
			btnCopy.setText("取出");

			btnCopy.setTag(hashMap);
		}

		// Example: phoneWidth 1080 gives width 108, so tvTable is 324 wide at x 80, tvOrder 432
		// wide at x 409, tvTime 756 wide at x 80 on the second line (y 60), and btnCopy sits at x
		// 816.
		int width = phoneWidth / 10;
		ivRemove.setBackgroundResource(R.drawable.btn_red);
		btnCopy.setBackgroundResource(R.drawable.btn_null_input);
		contentView.addView(ivRemove, createParams(45, 30, 25, 10));
		contentView.addView(tvTable, createParams(width * 3, 50, 80, 0));
		contentView.addView(tvOrder, createParams(width * 4, 50, width * 3 + 85, 0));
		contentView.addView(tvTime, createParams(width * 7, 50, 80, 60));
		contentView.addView(btnCopy, createParams(180, 70, width * 7 + 60, 5));

		ivRemove.setOnClickListener(removeListener);
		btnCopy.setOnClickListener(copyListener);

		return contentView;
	}

	View.OnClickListener removeListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			int orderId = Convert.getInt(v.getTag(R.id.tag_index_first), 0);
			HashMap<String, Object> hashMap = (HashMap<String, Object>) v.getTag(R.id.tag_index_second);
			removeOrderDialog(orderId, hashMap);
		}
	};

	/**
	 * 确定删除预单的对话框
	 */
	public void removeOrderDialog(final int orderId, final HashMap<String, Object> hashMap)
	{
		// Not cancelable, so the user has to pick a button; only the confirm button starts the
		// removal, and the cancel button just closes the dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("系统提示:").setCancelable(false).setMessage("确定删除预单号为【" + orderId + "】的预单吗?")
				.setPositiveButton("确定", new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int id)
					{
						initProgress(HANDLER_REMOVE, orderId, hashMap);
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int id)
					{

					}
				});
		AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}

	/**
	 * 用于拷贝预单的监听器
	 */
	View.OnClickListener copyListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			// The tag is the whole row map, whose "content" entry holds the order's dishes.
			HashMap<String, Object> hashMap = (HashMap<String, Object>) v.getTag();
			int orderId = Convert.getInt(hashMap.get("orderId"), 0);
			initProgress(HANDLER_COPY, orderId, hashMap);
		}
	};

	private void setTextView(TextView tv, String text)
	{

		int fontColor = Color.BLACK;
		float fontSize = 16;

		tv.setText(text);
		tv.setTextSize(fontSize);
		tv.setTextColor(fontColor);
	}

	private AbsoluteLayout.LayoutParams createParams(int width, int height, int x, int y)
	{
		return new AbsoluteLayout.LayoutParams(width, height, x, y);
	}

	/**
	 * 
	 * @param type
	 *            类型
	 * @param orderId
	 *            预单号
	 */
	public void initProgress(final int type, final int orderId, final HashMap<String, Object> hashMap)
	{
		// Indeterminate and shown before the thread starts; the thread dismisses it at the end
		// whether or not an exception was caught.
		progressDialog = ProgressDialog.show(context, "", "正在处理,请稍后...", true);
		new Thread()
		{
			@Override
			public void run()
			{
				try
				{
					if (type == HANDLER_REMOVE)
					{
						JSONObject jsonObject = new JSONObject();
						// The uuid falls back to ShareFile.SHAREUUIDVALUE when none is stored.
						jsonObject.put("uuid",
								pre.getString(ShareFile.SHAREUUIDKEY, ShareFile.SHAREUUIDVALUE));
						jsonObject.put("preOrderId", orderId);
						// Blocking network call, which is why this runs on a worker thread; a
						// reply that fails Assert.notNull skips both the message and the wait.
						String msg = ServiceConn.requestParams(pre, "removePreDetail.do", jsonObject);
						if (Assert.notNull(msg))
						{
							JSONObject json = new JSONObject(msg);
							// The error text is the default message. It is replaced by "result"
							// only when the reply carries a positive orderId, for example
							// {"orderId":12,"result":"ok"} removes the row and shows ok.
							msg = json.optString("error");
							int preId = json.optInt("orderId", 0);
							if (preId > 0)
							{
								msg = json.optString("result");
								// The row leaves the list on the handler's thread, before the
								// handler refreshes the ListView, so the list never changes under it.
								PreOrderAdapter.this.handler.post(new Runnable()
								{
									public void run()
									{
										list.remove(hashMap);
									}
								});
							}
							message(msg, HANDLER_REMOVE);
							// Keeps the dialog showing the server's text for three seconds before
							// the dismiss below.
							Thread.sleep(3000);
						}
					}
					//预单拷贝
					else if (type == HANDLER_COPY)
					{
						// An unchecked cast of "content" to the dish list that PreOrderMethod
						// works on.
						List<HashMap<String, Object>> menuList = (List<HashMap<String, Object>>) hashMap
								.get("content");
						PreOrderMethod orderMethod = new PreOrderMethod(context, menuList);
						orderMethod.removeCart();
						orderMethod.insertOrder();
						SharedPreferences.Editor editor = pre.edit();
						// commit writes synchronously, which is acceptable here because this runs
						// on the worker thread.
						editor.putInt("preOrderId", orderId);
						editor.commit();
						message("菜品已拷贝,重新加载菜品...", HANDLER_COPY);
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
					CreateLog.log("错误:" + e.getMessage());
				}
				progressDialog.dismiss();
			}
		}.start();
	}

	/**
	 * Field initializers run during construction, so the handler is tied to the looper of the
	 * constructing thread.
	 */
	Looper looper = Looper.myLooper();
	MyShichHandler handler = new MyShichHandler(looper);

	public void message(String msg, int type)
	{
		try
		{
			// arg1 carries the type and obj carries the text; handleMessage reads both back.
			Message message = handler.obtainMessage();
			message.obj = msg;
			message.arg1 = type;
			message.sendToTarget();
		}
		catch (Exception e)
		{
		}
	}

	class MyShichHandler extends Handler
	{
		public MyShichHandler()
		{
		}

		public MyShichHandler(Looper looper)
		{
			super(looper);
		}

		@Override
		public void handleMessage(Message msg)
		{

			// The text defaults to empty when obj is missing.
			String title = Convert.getString(msg.obj, "");

			if (msg.arg1 == HANDLER_REMOVE)
			{
				// Refreshes through whatever adapter the ListView currently holds, after the
				// queued list.remove has already run.
				PreOrderAdapter adapter = (PreOrderAdapter) lv.getAdapter();
				adapter.notifyDataSetChanged();
			}
			//拷贝预单
			else if (msg.arg1 == HANDLER_COPY)
			{
				if (FinalSupport.USE_SCROLL_VIEW)
				{
					IntentMethod.intent(context, MenuScrollActivity.class, false);
				}
				else
				{
					IntentMethod.intent(context, MenuActivity.class, false);
				}
			}
			// Messages of either type end by showing their text on the shared progress dialog.
			progressDialog.setMessage(title);
		}
	}

}
