/*
 * Sends the current order to the server and reports the outcome on screen. sendDataDialog shows a
 * progress dialog and starts a worker thread, which calls createSend. createSend reads the stored
 * dishes and, for each dish, gathers its notes through getPaddmNotes and its package items through
 * getPaddmMnty, then posts one JSON object to the server. The worker thread parses the reply and
 * never touches views itself: it passes text and a code to MyHandler, which updates the progress
 * dialog, shows an alert or opens the menu screen. The static PaddmActivity.sendTaskSuccess flag
 * gates whether sendDataDialog sends anything, and the worker sets it true when it finishes,
 * whatever the outcome.
 */
package com.obbetra.method.dialog;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.obbetra.activity.MenuActivity;
import com.obbetra.activity.MenuScrollActivity;
import com.obbetra.activity.PaddmActivity;
import com.obbetra.activity.support.FinalSupport;
import com.obbetra.dao.AnnotateDao;
import com.obbetra.dao.MenuDao;
import com.obbetra.dao.NotesDao;
import com.obbetra.dao.PaddmDao;
import com.obbetra.dao.PaddmMntyDao;
import com.obbetra.entity.EntityFields;
import com.obbetra.entity.NotesEntity;
import com.obbetra.entity.PaddmEntity;
import com.obbetra.entity.PaddmMntyEntity;
import com.obbetra.entity.PeopleInfoEntity;
import com.obbetra.method.IntentMethod;
import com.obbetra.util.Assert;
import com.obbetra.util.ResultInfo;
import com.obbetra.util.ServiceConn;
import com.obbetra.util.supper.CreateLog;
import com.obbetra.util.supper.LocalMac;
import com.obbetra.util.supper.ShareFile;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The DAOs and the preference values are read once, at construction, so every send uses the uuid,
 * guid, preOrderId and user name captured here.
 */
public class SendDialog extends BaseDialog {
	/**
	 * This arg1 code tells MyHandler to open the menu screen.
	 */
	private static final int ACTIVITY_LOGO = 5;

	/**
	 * This arg1 code tells MyHandler to show the text in an alert; arg1 1 sets the progress text
	 * and arg1 2 sets the progress title.
	 */
	private static final int SEND_MSG = 10;
	private Context context;
	

	ProgressDialog progressDialog;
	
	/**
	 * The handler is bound to the looper of the thread that builds this object, so messages sent
	 * from the worker thread are handled on that thread.
	 */
	Looper looper = Looper.myLooper();
	MyHandler handler = new MyHandler(looper);
	
	int sysWidth;
	int sysHeight;

	NotesDao notesDao;
	PaddmDao paddmDao;
	PaddmMntyDao paddmMntyDao;
	AnnotateDao annotateDao;
	private MenuDao menuDao;

	private String guid;
	private String uuid;
	private SharedPreferences pre;
	private String userName;
	private String result;
	private int preOrderId;
	
	String totalNotes;
	
	PeopleInfoEntity peopleInfoEntity;

	public SendDialog(Context context, PeopleInfoEntity peopleInfoEntity,String totalNotes) {
		this.context = context;
		this.totalNotes = totalNotes;
		notesDao = new NotesDao(context);
		paddmDao = new PaddmDao(context);
		paddmMntyDao = new PaddmMntyDao(context);
		annotateDao = new AnnotateDao(context);
		menuDao = new MenuDao(context);
		
		this.peopleInfoEntity = peopleInfoEntity;
		// The same preferences object is passed to ServiceConn.requestParams when the order is
		// posted.
		pre = context.getSharedPreferences("MenuItem", Context.MODE_PRIVATE);
		initPre();
	}
/***********************************************************************************************
 * 读取保存的配置信息
 **********************************************************************************************/
	private void initPre(){
		// Keys that are not saved give "" or 0. An empty uuid is replaced by device identifiers in
		// createSend.
		guid = pre.getString(ShareFile.SHAREGUIDKEY, "");
		uuid = pre.getString(ShareFile.SHAREUUIDKEY, "");
		preOrderId = pre.getInt("preOrderId", 0);
		//获得开台人员姓名
		userName =  peopleInfoEntity.getName();
	}

/***********************************************************************************
 * 提交订单信息
 * @param peopleNum
 * @param tableId
 * @param sendType
 **********************************************************************************/
	public void sendDataDialog(final int peopleNum,final int tableId,final String sendType) {
		// The dialog is shown on the calling thread before the worker starts; the worker changes
		// its text only through the handler.
		progressDialog = ProgressDialog.show(context, "操作提示","订单发送请稍后", true);
		new Thread() {
			public void run() {
				try {
					// Nothing is sent unless the flag is false; the finally block below sets it
					// true on every outcome.
					if (!PaddmActivity.sendTaskSuccess.get()) {
						String msg = "订单发送请稍后";
						message(msg, 1);
						// With no dishes createSend returns "", and new JSONObject("") throws a
						// JSONException, so an empty order ends in the catch block with a failure
						// alert.
						String result = createSend(peopleNum,tableId,sendType);
						//解析返回的数据 
						JSONObject jsonObject = new JSONObject(result);
						// A reply without orderId gives 0 here, which is handled as a failure.
						int orderId = jsonObject.optInt("orderId",0);
						msg = jsonObject.optString("error");
						// When Assert.notNull accepts the error text, the send counts as failed
						// whatever orderId holds.
						if (Assert.notNull(msg)) {
							message(msg, SEND_MSG);
							CreateLog.log("发送订单失败:"+result);
						} else {
							String msg1 = jsonObject.optString("result");
							//成功时
							if(orderId>0){
								// The local order is cleared only after the server returns a
								// positive orderId; the tb_menu update resets every dish count to
								// 0.
								paddmDao.deleteAll();
								notesDao.deleteAll();
								paddmMntyDao.deleteAll();
								paddmDao.execSql("update tb_menu set dishCount=0 ", null);
								// For example, orderId 1024 shows the server's result text
								// followed by " 订单号【1024】".
								msg1 +=" 订单号【"+orderId+"】";
								message(msg1, 1);
								SharedPreferences.Editor edit = pre.edit();
								// The saved preOrderId is reset, so the next order sends
								// preOrderId 0.
								edit.putInt("preOrderId", 0);
								edit.commit();
								// This thread waits 4 s before the handler switches screens, so the
								// success text stays readable and the UI thread is not blocked.
								Thread.sleep(4000);
								message("下单成功跳转", ACTIVITY_LOGO);
							}else{
								message(msg1, SEND_MSG);
								CreateLog.log("发送订单失败:"+result);
							}
						}
						// Every handled reply waits another 2 s before the dialog closes; on
						// success the total wait is 6 s.
						Thread.sleep(2000);
					}
				} catch (Exception ex) {
					CreateLog.log("发送订单失败:"+ex.getMessage());
					// This sets what to 0 and arg1 to SEND_MSG, so the handler shows the exception
					// text in the alert.
					handler.obtainMessage(0, SEND_MSG, 0, "发送订单失败:"+ex.getMessage()).sendToTarget();
				} finally {
					PaddmActivity.sendTaskSuccess.set(true);
				}
				// This runs after the finally block, including when nothing was sent because the
				// flag was already true.
				progressDialog.dismiss();
			}
		}.start();
	}
/**********************************************************************************************
 * 拼接提交订单数据
 * @param peopleNum
 * @param tableId
 * @param sendType
 * @return
 **********************************************************************************************/
	private String createSend(int peopleNum,int tableId,String sendType) {
		String result = "";
		try {
			JSONObject jsonObject = new JSONObject();
			List<PaddmEntity> list = paddmDao.find();
			// With no dishes nothing is sent and "" is returned. An exception below is logged
			// and gives an error reply, which the caller shows.
			if (list != null && list.size() > 0) {
				JSONArray arrayMenu = new JSONArray();
				for (int i = 0; i < list.size(); i++) {
					PaddmEntity paddm = list.get(i);
					// For example, notes named "少辣" and "加葱" (aType -1) with notesOnly "打包" give
					// "少辣,加葱|打包"; with no named notes, describe is just notesOnly.
					String describe = "";
					double price = paddm.getPrice();
					double quantity = paddm.getQuantity();
					int menuId = paddm.getMenuId();
					String menuName = paddm.getMenuName();
					int mnty = paddm.getMntyType();
					String unit = paddm.getUnit();
					// The dish's udid is the key used to look up its notes and its package items.
					String parentId = paddm.getUdid();
					JSONArray arrayCook = new JSONArray();
					describe = getPaddmNotes(describe,parentId,arrayCook);
					JSONArray arrayPack = new JSONArray();
					// Package items are sent only when mnty is not ORDINARY. They receive describe
					// before notesOnly is appended below.
					if(mnty != EntityFields.ORDINARY){
						getPaddmMnty(parentId,describe,arrayPack);
					}
					if(Assert.notNull(describe)){
						describe += "|"+paddm.getNotesOnly();
					}else{
						describe = paddm.getNotesOnly();
					}
					
					JSONObject jsonInfo = new JSONObject();
					jsonInfo.put("menuId", menuId);
					jsonInfo.put("menuName", menuName);
					jsonInfo.put("mnty", mnty);
					jsonInfo.put("describe", describe);
					jsonInfo.put("unit",unit );
					// Every dish and every package item is sent with discount 1.
					jsonInfo.put("discount",1 );
					jsonInfo.put("price",price);
					jsonInfo.put("cookMode",arrayCook );
					jsonInfo.put("num", quantity);
					jsonInfo.put("package",arrayPack );
					
					// Entries are indexed by position, so the order of paddmDao.find() is kept.
					arrayMenu.put(i, jsonInfo);
				}

				jsonObject.put("info", arrayMenu);
				
				// A trailing space is always added, and an empty totalNotes sends a single space.
				if(Assert.notNull(totalNotes)){
					jsonObject.put("odba_obgd", totalNotes+" ");
				}else{
					jsonObject.put("odba_obgd", " ");
				}
				
				// The uuid is chosen in order from the saved value, the IMEI, the IMSI, the SIM
				// value and then ShareFile.SHAREUUIDVALUE. The first one that Assert.notNull
				// accepts is used.
				String uuidString = uuid;
				if (!Assert.notNull(uuidString)) {
					uuidString = LocalMac.getIMEI(context);
					if (!Assert.notNull(uuidString)) {
						uuidString = LocalMac.getIMSI(context);
						if (!Assert.notNull(uuidString)) {
							uuidString = LocalMac.getSim(context);
							if (!Assert.notNull(uuidString)) {
								uuidString = ShareFile.SHAREUUIDVALUE;
							}
						}
					}
				}
				
				jsonObject.put("uuid", uuidString);
				jsonObject.put("ssid", guid);
				jsonObject.put("tableId", tableId);
				jsonObject.put("peopleNum", peopleNum);
				jsonObject.put("palmName", userName);
				jsonObject.put("preOrderId", preOrderId);
			
		
				
				//提交订单信息
				System.out.println(jsonObject.toString());
				// A sendType of "preOrder", in any letter case, goes to phoneSend.do and any other
				// value goes to sendOrder.do. A null sendType throws here and ends in the catch
				// block.
				if(sendType.equalsIgnoreCase("preOrder")){
					result = ServiceConn.requestParams(pre, "phoneSend.do", jsonObject);
				}else{
					result = ServiceConn.requestParams(pre, "sendOrder.do", jsonObject);
				}
			}
		} catch (Exception e) {
			CreateLog.log("发送订单失败:"+e.getMessage());
			// The caller parses this string as JSON in the same way as a server reply.
			result = ResultInfo.errorMsg("发送订单失败");
		}
		return result;
	}
/****************************************************************************************************
 * 发送前总的编辑注释	
 * @param describe
 * @param parentId
 * @param arrayCook
 * @return 
 ***************************************************************************************************/
	private String getPaddmNotes(String describe,String parentId,JSONArray arrayCook){
		try {
			// Notes are selected by the parent dish's udid.
			List<NotesEntity> list = notesDao.querySendNotes(parentId);
			if (list != null && list.size() > 0) {
				for (int i = 0; i < list.size(); i++) {
					NotesEntity notes = list.get(i);
					int noteId = notes.getNotesId();
					int aType = notes.getAType();
					double aValue = notes.getAValue();
					int annotateTypeId = notes.getAnnotateTypeId();
					String name = notes.getName();
					// A note with aType 0 or higher becomes a cookMode entry with num 1. A note
					// with aType -1 adds its name to describe, and any other negative aType is
					// skipped.
					if(aType >=0){
						JSONObject cook = new JSONObject();
						cook.put("noteId", noteId);
						cook.put("annotateTypeId", annotateTypeId);
						cook.put("num", 1);
						arrayCook.put(cook);
					}else if(aType == -1){
						if(Assert.notNull(describe)){
							describe+=","+name;
						}else{
							describe = name;
						}
					}
				}
			}
		} catch (Exception e) {
			// After an exception, describe and arrayCook keep whatever was added before the
			// failing note.
			Log.e("*****(send)notes*******",e.getMessage());
			CreateLog.log("发送前编辑注释错误:"+e.getMessage());
		}
		return describe;
	}
/***********************************************************************************************
 * 发送前大份套餐主份编辑
 * @param parentId
 * @param describe
 * @param arrayPack
 **********************************************************************************************/
	private void getPaddmMnty(String parentId,String describe,JSONArray arrayPack){
		try {
			// Each package item of the dish gets the parent's describe and an empty cookMode list.
			List<PaddmMntyEntity> list = paddmMntyDao.queryMntyByParentId(parentId);
			if (list != null && list.size() > 0) {
				for (int i = 0; i < list.size(); i++) {
					PaddmMntyEntity paddmMnty = list.get(i);
					double price = paddmMnty.getPrice();
					int msmi = paddmMnty.getMenuId();
					double num = paddmMnty.getQuantity();
					String unit = paddmMnty.getUnit();
					JSONObject json = new JSONObject();
					json.put("menuId", msmi);
					json.put("describe", describe);
					json.put("unit",unit);
					json.put("discount", 1);
					json.put("price",price);
					json.put("num", num);
					json.put("cookMode", new JSONArray());
					// Items are placed by index, so their order follows queryMntyByParentId.
					arrayPack.put(i, json);
				}
			}
		} catch (Exception e) {
			Log.e("*****(send)mnty*******",e.getMessage());
			CreateLog.log("发送前编辑套餐主份错误:"+e.getMessage());
		}
	}

/**********************************************************************************
 * 信息提醒
 * 
 * @param msg
 * @param sig
 * @throws InterruptedException
 *********************************************************************************/
	public void message(String msg, int sig) throws InterruptedException {
		// sig becomes arg1 and selects the branch in MyHandler; what stays 0.
		Message message = handler.obtainMessage();
		message.obj = msg;
		message.arg1 = sig;
		message.sendToTarget();
	}
/*********************************************************************************
 * 信息提醒
 * 
 * @param msg
 * @param sig
 * @param millisecond
 * @throws InterruptedException
 *********************************************************************************/
	public void message(String msg, int sig, int millisecond) throws InterruptedException {
		Message message = handler.obtainMessage();
		message.obj = msg;
		message.arg1 = sig;
		message.sendToTarget();
		// The sleep blocks the calling thread after the message is queued, so the message is shown
		// while the caller waits.
		Thread.sleep(millisecond);
	}
/**********************************************************************************
 * 发送结果提示
 * 
 * @param msg
 *********************************************************************************/
	public void resultDialog(String msg) {
		// The alert cannot be cancelled and can only be closed with its OK button, whose listener
		// does nothing else.
		AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
		builder.setTitle("发送提示:").setCancelable(false).setMessage(msg).setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
			}
		});
		AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}
/*********************************************************************************
 * 内部类handler
 ********************************************************************************/
	class MyHandler extends Handler {

		/**
		 * With no looper given, the handler binds to the looper of the thread that creates it.
		 */
		public MyHandler() {
			super();
		}

		public MyHandler(Looper looper) {
			super(looper);
		}

		public void handleMessage(Message msg) {
			// Every sender in this class puts a String in obj, so this cast holds.
			CharSequence text = (CharSequence) msg.obj;
			if (msg.arg1 == 1) {
				progressDialog.setMessage(text);
			} else if (msg.arg1 == 2) {
				progressDialog.setTitle(text);
			}else if (msg.arg1 == ACTIVITY_LOGO) {
				// FinalSupport.USE_SCROLL_VIEW decides which menu screen opens, and the call
				// passes false to IntentMethod.intent.
				if (FinalSupport.USE_SCROLL_VIEW) {
					IntentMethod.intent(context, MenuScrollActivity.class, false);
				} else {
					IntentMethod.intent(context, MenuActivity.class, false);
				}
				
				
			} else if (msg.arg1 == SEND_MSG) {
				resultDialog("" + text);
			}
		};
	};

}
