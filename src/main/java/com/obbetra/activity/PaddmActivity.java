/*
 * Shows an order screen: it loads groups from PaddmDao into a list that updates the total price
 * views, loads notes from AnnotateDao into a grid, and wires the back, send, optional pre-order
 * and table buttons. Back, send and pre-order share one listener that tells them apart by view
 * tag. Sending runs a chain of checks on the cart, the login and the chosen table. It then joins
 * the selected notes with the typed note, caps their weighted length, and hands off to SendDialog
 * behind a shared flag.
 */
package com.obbetra.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.obbetra.activity.support.FinalSupport;
import com.obbetra.adapter.PaddmAdapter;
import com.obbetra.adapter.TaskAdapter;
import com.obbetra.dao.AnnotateDao;
import com.obbetra.dao.PaddmDao;
import com.obbetra.dao.PeopleInfoDao;
import com.obbetra.entity.AnnotateEntity;
import com.obbetra.entity.GroupEntity;
import com.obbetra.entity.PeopleInfoEntity;
import com.obbetra.method.IntentMethod;
import com.obbetra.method.dialog.MessageDialog;
import com.obbetra.method.dialog.SendDialog;
import com.obbetra.method.dialog.TableDialog;
import com.obbetra.util.Assert;
import com.obbetra.util.Convert;

import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

public class PaddmActivity extends BaseActivity {

	/**
	 * Set in onCreate before initActivity runs, so the DAOs, adapters and dialogs created there
	 * and in the listeners all get this instance as their context.
	 */
	private static PaddmActivity paddmActivity;
	
	private PaddmDao paddmDao;
	private EditText etWorkNum,etPwd,etPeopleNum,etTask;
	private Button btnTable;
	private TaskAdapter taskAdapter;
	
	/**
	 * Gates sending: a send starts only while this is true, and this class sets it to false just
	 * before opening SendDialog, so repeated taps open no second send until it is true again.
	 */
	public static AtomicBoolean sendTaskSuccess = new AtomicBoolean(true);
	
	private boolean sharePreOrder;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.paddm_main);
		paddmActivity=this;
		initActivity();
	}
	
	private void initActivity(){
		paddmDao=new PaddmDao(paddmActivity);
		// When the padPreOrder preference is true, the save-order button is shown and routed
		// through the same listener as send.
		sharePreOrder=pre.getBoolean("padPreOrder", false);
		Button btnBack=(Button)this.findViewById(R.id.paddm_main_btn_back);
		Button btnSend=(Button)this.findViewById(R.id.paddm_main_btn_sure);
		ListView lvPaddm=(ListView)this.findViewById(R.id.paddm_main_lv_content);
		Button btnSaveOrder=(Button)this.findViewById(R.id.paddm_main_btn_save_order);
		TextView tvTotalPrice=(TextView)this.findViewById(R.id.paddm_main_tv_total_price);
		TextView tvTotalVPrice=(TextView)this.findViewById(R.id.paddm_main_tv_total_vprice);
		
		// Defaults to true, so the VIP total is shown unless the padVip preference is off; the
		// same flag is passed to PaddmAdapter.
		boolean shareVip=pre.getBoolean("padVip", true);
		
		if(shareVip){
			tvTotalVPrice.setVisibility(View.VISIBLE);
		}else{
			tvTotalVPrice.setVisibility(View.GONE);
		}
		
		etWorkNum=(EditText)this.findViewById(R.id.paddm_main_et_workNum);
		etPwd=(EditText)this.findViewById(R.id.paddm_main_et_pwd);
		etPeopleNum=(EditText)this.findViewById(R.id.paddm_main_et_peopleNum);
		etTask=(EditText)this.findViewById(R.id.paddm_main_et_task);
		etTask.setVisibility(View.VISIBLE);
		btnTable=(Button)this.findViewById(R.id.paddm_main_btn_table);
		
		List<GroupEntity> list=paddmDao.findGroupList();
		lvPaddm.setAdapter(new PaddmAdapter(paddmActivity,lvPaddm,baseBundle,list,false,tvTotalPrice,tvTotalVPrice,shareVip));
		
		GridView gvTask=(GridView)this.findViewById(R.id.paddm_main_gv_task);
		List<AnnotateEntity> annoList=new AnnotateDao(paddmActivity).queryNotes();
		taskAdapter=new TaskAdapter(paddmActivity,annoList,baseBundle);
		gvTask.setAdapter(taskAdapter);
		
		btnSaveOrder.setVisibility(View.GONE);
		if(sharePreOrder){
			btnSaveOrder.setTag("preOrder");
			btnSaveOrder.setOnClickListener(allListener);
			btnSaveOrder.setVisibility(View.VISIBLE);
		}
		
		btnBack.setTag("back");
		btnSend.setTag("send");
		btnBack.setOnClickListener(allListener);
		btnSend.setOnClickListener(allListener);
		btnTable.setOnClickListener(tableListener);
	}
	
	/**
	 * 点击监听
	 */
	View.OnClickListener allListener=new View.OnClickListener(){
		@Override
		public void onClick(View view) {
			// The tag picks the action, with back given as the fallback. Send and preOrder take
			// the same path, and the title goes on to sendDataDialog, so that call can tell the
			// two apart.
			String title=Convert.getString(view.getTag(), "back");
			if(title.equalsIgnoreCase("back")){
				if(FinalSupport.USE_SCROLL_VIEW){
					IntentMethod.intent(paddmActivity, MenuScrollActivity.class, true);
				}else{
					IntentMethod.intent(paddmActivity, MenuActivity.class, true);
				}
			}else if(title.equalsIgnoreCase("send")||title.equalsIgnoreCase("preOrder")){
				MessageDialog md=new MessageDialog(paddmActivity);
				
				// The checks run in order: cart not empty, work number, password, login, table,
				// note length. The first failure shows its message and stops.
				int paddmCartNum = paddmDao.paddmCartNum();
				
				if(paddmCartNum > 0){
					
					String workNum=Convert.getString(etWorkNum.getText(), "");
					String pwd=Convert.getString(etPwd.getText(), "");
					String task=Convert.getString(etTask.getText(), "");
					// A table counts as chosen only when the table button's tag reads as a
					// positive id; the button itself is handed to TableDialog.showTables when
					// tapped.
					int tableId=Convert.getInt(btnTable.getTag(), 0);
					int peopleNum=Convert.getInt(etPeopleNum.getText(), 1);
					
					if(Assert.notNull(workNum)){
						if(Assert.notNull(pwd)){
							PeopleInfoEntity pie=new PeopleInfoDao(paddmActivity).login(workNum, pwd);
							if(pie!=null){
								if(tableId>0){
									// Each selected note key gets a trailing bar, then the typed
									// note is appended; for example, keys A and B with typed x
									// give A|B|x.
									String totalNotes = "";
									if(TaskAdapter.hashMap!=null&&TaskAdapter.hashMap.size()>0){
										Set<String> keys =TaskAdapter.hashMap.keySet();
										for(String s:keys){
											totalNotes+=s+"|";
										}
									}
									// Weighted length: A|B|x counts 5, while each character above
									// 255 counts 2, so 25 allows at most 12 such characters plus
									// one narrow one.
									if(getWordCount(totalNotes+task)<=25){
										if(sendTaskSuccess.get()){
											sendTaskSuccess.set(false);
											SendDialog sd=new SendDialog(paddmActivity, pie, totalNotes+task);
											sd.sendDataDialog(peopleNum, tableId, title);
										}
									}else{
										md.msgDialog("总注不能超过12个汉字");
									}
								}else{
									md.msgDialog("请选择餐桌");
								}
							}else{
								md.msgDialog("工号或密码错误");
							}
						}else{
							md.msgDialog("请输入密码");
						}
					}else{
						md.msgDialog("请输入工号");
					}
				}else{
					md.msgDialog("请点菜后再操作");
				}
			}
		}
	};
	
	/**
	 * 处理选台事件
	 */
	View.OnClickListener tableListener=new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			TableDialog td=new TableDialog(paddmActivity, baseBundle);
			td.showTables(btnTable);
		}
	};
	
	private void setButtonView(Button btn,String name){
		btn.setText(name);
		btn.setTextSize(20);
		btn.setTextColor(Color.BLACK);
	}
	
	/**
	 * Counts characters up to 255 as one and all others as two.
	 */
	private int getWordCount(String s) {  
		  
        int length = 0;  
  
        for(int i = 0; i < s.length(); i++) {  
            // Reads the code point at each char index; for example, ab followed by one CJK
            // character gives 1+1+2=4.
            int ascii = Character.codePointAt(s, i);  
            if(ascii >= 0 && ascii <= 255)  
                length++;  
            else  
                length += 2;  
  
        }  
  
        return length;  
  
    } 
}
