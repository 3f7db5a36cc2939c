/*
 * Renders categories as alternately coloured buttons and, on a tap, loads that category's menu
 * entries into a horizontally paged grid. getView stores each CategoryEntity on its button and
 * records the button in btnList. The click listener restyles all recorded buttons, highlights the
 * tapped one, sets MenuActivity.currentCategoryId and calls initProgress. initProgress shows a
 * dialog and has a worker thread post a message to the handler, which queries MenuDao, passes the
 * list to MenuActivity, resizes the grid and installs a MenuAdapter.
 */
package com.obbetra.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.obbetra.activity.MenuActivity;
import com.obbetra.activity.R;
import com.obbetra.dao.MenuDao;
import com.obbetra.entity.CategoryEntity;
import com.obbetra.entity.MenuEntity;
import com.obbetra.util.Convert;
import com.obbetra.util.supper.CreateLog;
import com.obbetra.util.supper.StaticFinal;

import java.util.ArrayList;
import java.util.List;

public class CategoryAdapter extends BaseAdapter {
	
	private List<CategoryEntity> list;
	private LayoutInflater layoutInflater;
	private GridView gvMenu;
	private Button btnCartNum;
	private Context context;
	private Bundle bundle;
	private static ProgressDialog progressDialog;
	private EditText etSearch;
	
	/**
	 * Holds each button getView creates, in creation order; onClick recolours by the parity of the
	 * index in this list, not by adapter position.
	 */
	private List<Button> btnList = new ArrayList<Button>();
	
	public CategoryAdapter (Context context, Bundle bundle, GridView gvMenu,List<CategoryEntity> list, Button btnCartNum, EditText etSearch){
		this.list = list;
		this.gvMenu = gvMenu;
		this.context = context;
		this.bundle = bundle;
		this.btnCartNum = btnCartNum;
		this.etSearch = etSearch;
		this.layoutInflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		return list != null && list.size() > 0 ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View currentView = layoutInflater.inflate(R.layout.cate_main, null);
		
		Button btnCate = (Button)currentView.findViewById(R.id.cate_main_btn_name);
		
		if(position % 2 == 0){
			btnCate.setBackgroundResource(R.drawable.cate_double);
		}else{
			btnCate.setBackgroundResource(R.drawable.cate_single);
		}
		CategoryEntity entity = list.get(position);
		
		if(entity != null){
			String name = entity.getCategoryName();
			btnCate.setText(name);
			btnCate.setTextSize(20);
			btnCate.setTag(R.id.cate_entity_tag, entity);
			btnCate.setId(R.id.cate_controller_tag);
			btnCate.setOnClickListener(allListener);
			
			btnList.add(btnCate);
		}
		return currentView;
	}
	
	View.OnClickListener allListener = new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			for (int i = 0; i < btnList.size(); i++) {
				
				Button btn = btnList.get(i);
				
				int p = i%2;
				if (p == 0) {
					btn.setBackgroundResource(R.drawable.cate_double);
				} else {
					btn.setBackgroundResource(R.drawable.cate_single);
				}
				
			}
			v.setBackgroundResource(R.drawable.cate_selected);
			
			// Only a button carrying the entity set in getView loads a menu; any other view is
			// just restyled.
			CategoryEntity entity = (CategoryEntity)(v.getTag(R.id.cate_entity_tag));
			
			if (entity != null) {
				final int categoryId = entity.getCategoryId();
				
				MenuActivity.currentCategoryId = categoryId;
				
				initProgress(categoryId);
			}
		}
	};
	
	
	private void createScrollGridView(List<MenuEntity> menuList){
		
		int mul = 0;
		
		if(menuList != null && menuList.size() > 0){
			// Ceiling division of the item count by PAGE_SIZE gives the page count; for example,
			// 20 items with a page size of 9 give 20 % 9 = 2, so mul = 20 / 9 + 1 = 3. An empty or
			// null list leaves mul at 0.
			int size = menuList.size() % StaticFinal.PAGE_SIZE;
			if(size != 0){
				mul = (menuList.size() / StaticFinal.PAGE_SIZE) + 1;
			}else{
				mul = (menuList.size() / StaticFinal.PAGE_SIZE);
			}
		}
		
		int width = bundle.getInt("width", 768);
		int height = bundle.getInt("height", 768);
		
		// The grid is mul screen widths wide, with one full-width column per page; with mul = 3
		// and width 768 it is 2304 pixels wide.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mul * width, height);
		
        gvMenu.setLayoutParams(params);
        
        gvMenu.setColumnWidth(width);
        
        gvMenu.setStretchMode(GridView.NO_STRETCH);
        gvMenu.setNumColumns(mul);
	}

	
	
	/**
	 * The handler binds to the looper of the thread that constructs the adapter, so handleMessage
	 * runs there and not on the worker thread started in initProgress.
	 */
	Looper looper =  Looper.myLooper();
	MyShichHandler handler = new MyShichHandler(looper);
	class MyShichHandler extends Handler {
		public MyShichHandler(){
        }
        public MyShichHandler(Looper looper){ 
               super(looper);
        }
        @Override
		public void handleMessage(Message msg){
        	
        	int categoryId = Convert.getInt(msg.arg1, 1);
        	
        	MenuDao menuDao = new MenuDao(context);
        	
        	// Loads the category's entries with a null second argument and hands them to the
        	// hosting activity; context must be a MenuActivity or the cast throws
        	// ClassCastException.
        	List<MenuEntity> menuList = menuDao.findMenuEntities(categoryId, null);
        	((MenuActivity) context).setMenuList(menuList);
        	
        	createScrollGridView(menuList);
        	
        	gvMenu.setAdapter(new MenuAdapter(context, bundle, menuList, btnCartNum, etSearch));
        	
        	gvMenu.setSelection(1);
        }
	}
	/**
	 * The worker thread only posts the message and then dismisses the dialog; the query itself
	 * runs later in handleMessage.
	 */
	public  void initProgress(final int categoryId){
		progressDialog = ProgressDialog.show(context, "", "正在加载...", true);
        new Thread(){
        	public void run() {
        		try {
        			message("", categoryId);
				} catch (Exception e) {
					e.printStackTrace();
					CreateLog.log("错误:"+e.getMessage());
				}
				progressDialog.dismiss();
        	}
        }.start();
	}
	/**
	 * Packs obj and type into a message for the handler, where type arrives as arg1, the category
	 * id; any exception here is silently swallowed.
	 */
	public void message(String obj,int type){
		try {
			Message message = handler.obtainMessage();
			message.obj = obj;
			message.arg1 = type;
			message.sendToTarget();
		} catch (Exception e) {
		}
	}
	/**
	 * Same as the two-argument form, but afterwards blocks the calling thread for sleep
	 * milliseconds and propagates InterruptedException.
	 */
	public void message(String obj,int type,int sleep) throws InterruptedException{
		Message message = handler.obtainMessage();
		message.obj = obj;
		message.arg1 = type;
		message.sendToTarget();
		Thread.sleep(sleep);
	}

	
}
