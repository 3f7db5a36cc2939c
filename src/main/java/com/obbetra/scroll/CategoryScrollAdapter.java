/*
 * Shows one button per category and reloads the menu grid when a different category is tapped. A
 * tap resets the collected buttons' backgrounds, marks the tapped one and clears the search box; a
 * new category id is stored in MenuScrollActivity.currentCategoryId and passed to initProgress. A
 * thread then posts the id as arg1 to a handler tied to the constructing thread's looper, whose
 * handleMessage loads menus through MenuDao, hands them to the activity and builds a
 * GridViewScroll. The context must be a MenuScrollActivity.
 */
package com.obbetra.scroll;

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

import com.obbetra.activity.MenuScrollActivity;
import com.obbetra.activity.R;
import com.obbetra.dao.MenuDao;
import com.obbetra.entity.CategoryEntity;
import com.obbetra.entity.MenuEntity;
import com.obbetra.util.Convert;
import com.obbetra.util.supper.CreateLog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class CategoryScrollAdapter extends BaseAdapter {
	
	private List<CategoryEntity> list;
	private EditText etSearch;
	private Context context;
	private Button btnCartNum;
	private Bundle bundle;
	private LayoutInflater layoutInflater;
	private PageControlView pageControl;
	private ScrollLayout scrollLayout;
	/**
	 * Static, so one field is shared by every instance; each initProgress call replaces it, and
	 * the worker dismisses whatever dialog the field holds when it ends.
	 */
	private static ProgressDialog progressDialog;
	/**
	 * Gains one button per getView call whose entity is non-null and is never cleared, so
	 * rebinding a position adds another entry; onClick alternates backgrounds by index in this
	 * list.
	 */
	private List<Button> btnList = new ArrayList<Button>();
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	
	public CategoryScrollAdapter(Context context,Bundle bundle,ScrollLayout scrollLayout,PageControlView pageControl,List<CategoryEntity> list,Button btnCartNum,EditText etSearch,ImageLoader imageLoader,DisplayImageOptions options){
		this.list=list;
		this.etSearch=etSearch;
		this.context=context;
		this.bundle=bundle;
		this.btnCartNum=btnCartNum;
		this.pageControl=pageControl;
		this.scrollLayout=scrollLayout;
		layoutInflater=LayoutInflater.from(context);
		this.imageLoader=imageLoader;
		this.options=options;
	}

	@Override
	public int getCount(){
		if(list!=null&&list.size()>0){
			return list.size();
		}else{
			return 0;
		}
	}

	@Override
	public Object getItem(int position){
		return list.get(position);
	}

	@Override
	public long getItemId(int position){
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call; convertView is not reused.
		View currentView=layoutInflater.inflate(R.layout.cate_main, null);
		Button btnCate=(Button) currentView.findViewById(R.id.cate_main_btn_name);
		// Even positions get cate_double and odd ones cate_single, e.g. position 3 gives
		// cate_single.
		if(position%2==0){
			btnCate.setBackgroundResource(R.drawable.cate_double);
		}else{
			btnCate.setBackgroundResource(R.drawable.cate_single);
		}
		CategoryEntity entity=list.get(position);
		if(entity!=null){
			String name=entity.getCategoryName();
			btnCate.setText(name);
			btnCate.setTextSize(20);
			// The entity is kept under a tag key for onClick; every button is then given the same
			// id.
			btnCate.setTag(R.id.cate_entity_tag, entity);
			btnCate.setId(R.id.cate_controller_tag);
			btnCate.setOnClickListener(allListener);
			btnList.add(btnCate);
		}
		return currentView;
	}
	
	View.OnClickListener allListener=new View.OnClickListener(){
		
		@Override
		public void onClick(View v) {
			for (int i=0;i<btnList.size();i++) {
				Button btn=btnList.get(i);
				if(i%2==0){
					btn.setBackgroundResource(R.drawable.cate_double);
				}else{
					btn.setBackgroundResource(R.drawable.cate_single);
				}
			}
			v.setBackgroundResource(R.drawable.cate_selected);
			CategoryEntity entity = (CategoryEntity) v.getTag(R.id.cate_entity_tag);
			if(entity!=null){
				etSearch.setText("");
				final int categoryId = entity.getCategoryId();
				// Tapping the category already shown only re-highlights and clears the search; no
				// reload starts.
				if(categoryId!=MenuScrollActivity.currentCategoryId){
					MenuScrollActivity.currentCategoryId=categoryId;
					initProgress(categoryId);
				}
			}
		}
	};
	
	/**
	 * The dialog is dismissed as soon as the message is queued, so it can close before the handler
	 * has loaded the menus.
	 */
	public void initProgress(final int categoryId) {
		progressDialog = ProgressDialog.show(context, "", "正在加载...", true);
		new Thread() {
			public void run() {
				try {
					message("",categoryId);
				} catch (Exception e) {
					e.printStackTrace();
					CreateLog.log("错误:"+e.getMessage());
				}
				progressDialog.dismiss();
			}
		}.start();
	}
	
	public void message(String msg,int index) {
		try {
			Message message = handler.obtainMessage();
			message.obj = msg;
			message.arg1 = index;
			message.sendToTarget();
		} catch (Exception e) {
		}
	}

	public void message(String msg, int index, int time) throws InterruptedException {
		Message message = handler.obtainMessage();
		message.obj = msg;
		message.arg1 = index;
		message.sendToTarget();
		Thread.sleep(time);
	}

	class MyShichHandler extends Handler {

		public MyShichHandler() {

		}

		public MyShichHandler(Looper looper) {
			super(looper);
		}

		// arg1 carries the category id whose menus are loaded into the grid pages
		@Override
		public void handleMessage(Message msg) {
			int id=Convert.getInt(msg.arg1, 1);
			MenuDao menuDao = new MenuDao(context);
			List<MenuEntity> menuList = menuDao.findMenuEntities(id,null);
			((MenuScrollActivity) context).setMenuList(menuList);
			new GridViewScroll(context, scrollLayout, pageControl, menuList,bundle,btnCartNum,etSearch,imageLoader,options);
		}
	}
	
	/**
	 * Declared after the methods but still initialized at construction, so handleMessage runs on
	 * the constructing thread's looper and may touch views when that is the UI thread.
	 */
	Looper looper = Looper.myLooper();
	MyShichHandler handler = new MyShichHandler(looper);
	
}
