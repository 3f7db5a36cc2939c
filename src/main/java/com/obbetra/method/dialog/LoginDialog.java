/*
 * Asks for a numeric work number and password in a dialog half the screen wide and three quarters
 * high. On a match it closes itself and opens the pre-order dialog or the setup dialog, depending
 * on isShowPreOrder. login builds and shows the dialog. loginListener checks the input against
 * today's date when useTime is set, or else against the staff table through PeopleInfoDao. When
 * that table is empty, it accepts the fixed pair where both fields are 888888.
 */
package com.obbetra.method.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.obbetra.activity.R;
import com.obbetra.dao.PeopleInfoDao;
import com.obbetra.entity.PeopleInfoEntity;
import com.obbetra.util.Assert;
import com.obbetra.util.Convert;
import com.obbetra.util.supper.CreateLog;

import java.util.HashMap;
import java.util.List;

public class LoginDialog extends BaseDialog {
	/**
	 * Static and shared by every instance, so calling login cancels a dialog left open by an
	 * earlier one.
	 */
	private static Dialog dialogView;
	private LayoutInflater layoutInflater;
	private Context context;
    private EditText etWorkNum;
    private EditText etPassword;
    private Bundle bundle;
    private int phoneWidth;
    private int phoneHeight;
    List<HashMap<String, Object>> orderList;
    private boolean isShowPreOrder;
	public LoginDialog(Context context, Bundle bundle,List<HashMap<String, Object>> orderList,boolean isShowPreOrder) {
		this.bundle=bundle;
		this.context=context;
		this.orderList=orderList;
		this.isShowPreOrder=isShowPreOrder;
		this.phoneWidth=bundle.getInt("phoneWidth",768);
		this.phoneHeight=bundle.getInt("phoneHeight",768);
		this.layoutInflater=LayoutInflater.from(context);
	}
    boolean useTime=false;//这个用于确定是否使用日期作为密码登入,这个为true表示使用时间登陆
     
	public void login(){
		if(dialogView!=null){
			dialogView.cancel();
		}
		// With the default 768x768 from the Bundle the dialog is 384x576; unlike the menu dialogs,
		// no inset is subtracted.
		int dialogW=phoneWidth/2;
		int dialogH=phoneHeight*3/4;
        Log.i("phoneWidth", phoneWidth+"");
		Log.i("phoneHeight", phoneHeight+"");
		View loginView=layoutInflater.inflate(R.layout.login_main, null);
		ImageView btLogin=(ImageView)loginView.findViewById(R.id.login_main_iv_login);
		ImageView btCancel=(ImageView)loginView.findViewById(R.id.login_main_iv_cancel);
		etWorkNum=(EditText)loginView.findViewById(R.id.login_main_et_code);
		etPassword=(EditText)loginView.findViewById(R.id.login_et_password);
		etWorkNum.setInputType(InputType.TYPE_CLASS_NUMBER);
		// Both fields accept digits only, and the password field also masks its input.
		etPassword.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
		btLogin.setOnClickListener(loginListener);
		btCancel.setOnClickListener(cancelListener);
		dialogView=new Dialog(context,R.style.login_dialog_style);
		dialogView.setContentView(loginView);
		Window window=dialogView.getWindow();
		window.setLayout(dialogW, dialogH);
		dialogView.show();
		dialogView.setCanceledOnTouchOutside(true);
		dialogView.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}
	/**
	 * 点击关闭
	 */
	View.OnClickListener cancelListener=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			//关闭当前弹出框
			dialogView.cancel();
		}
	};
	/**
	 * 点击登入
	 */
	View.OnClickListener loginListener=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
		try {
			String workNum= Convert.getString(etWorkNum.getText(), "");
			String password= Convert.getString(etPassword.getText(), "");
			MessageDialog msgDialog=new MessageDialog(context);
			if(Assert.notNull(workNum)&&Assert.notNull(password)){
			
				// Today's date as yyyyMMdd, compared as the password in the useTime checks.
				String time=Convert.getDateString("yyyyMMdd");
					if(useTime){
						if(password.equalsIgnoreCase(time)&&workNum.equalsIgnoreCase("888888")){
							intentDialog();
						}else{
							msgDialog.msgDialog("服务员工号和密码不正确");
						}
					}else{//这个是使用权限登入的
						PeopleInfoDao peopleInfoDao = new PeopleInfoDao(context);
						List<PeopleInfoEntity> peopleInfos = peopleInfoDao.find();
						// A non-empty staff table decides the login; only when find() returns null
						// or an empty list is the fixed 888888/888888 pair accepted.
						if (peopleInfos != null&& peopleInfos.size() > 0) { // 数据表有数据
							PeopleInfoEntity peopleInfo = peopleInfoDao.login(workNum, password);
							if (peopleInfo != null) {
								intentDialog();
							} else {
								// The date password holds only with useTime, not beside the downloaded staff accounts.
								if(useTime&&password.equalsIgnoreCase(time)&&workNum.equalsIgnoreCase("888888")){
									intentDialog();
								}else{
									msgDialog.msgDialog("服务员工号和密码不正确");
								}
							}
						}else{
							if(workNum.equalsIgnoreCase(password)&&workNum.equalsIgnoreCase("888888")){
								intentDialog();
							}else{
								msgDialog.msgDialog("服务员工号和密码不正确");
							}
						}
					}
				
				
			}else{
				msgDialog.msgDialog("工号或密码不能为空");
			}
		} catch (Exception e) {
			// Any exception during the check, such as from the database lookup, is only logged,
			// and the dialog stays open.
			CreateLog.log("登陆出错:"+e.getMessage());
		}
			
		}
	};
	/**
	 * Cancels the login dialog first, then opens the next dialog with the same Bundle; only the
	 * pre-order dialog receives the order list.
	 */
	private void intentDialog(){
		dialogView.cancel();
		if(isShowPreOrder){
			PreOrderDialog preOrderDialog=new PreOrderDialog(context, bundle, orderList);
			preOrderDialog.dialog();
		}else{
		   SetupDialog dialogSetup=new SetupDialog(context, bundle);
		   dialogSetup.dialog();
		}
	}
}
