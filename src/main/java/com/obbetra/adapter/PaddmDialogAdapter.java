/*
 * Lists ordered dishes grouped under category headers, flattening the groups into rows by running
 * offsets in getCount, getItem and getItemViewType. Both the normal and member totals go into one
 * label, on two lines. Tapping a dish's text opens DishPaddmDialog, and tapping its remove icon
 * deletes the dish through PaddmDao and replaces this adapter with a new one built from the
 * reloaded groups.
 */
package com.obbetra.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obbetra.activity.R;
import com.obbetra.dao.PaddmDao;
import com.obbetra.entity.GroupEntity;
import com.obbetra.entity.PaddmEntity;
import com.obbetra.method.dialog.DishPaddmDialog;
import com.obbetra.util.Convert;

import java.util.HashMap;
import java.util.List;

/**
 * 已点菜的适配器
 */

public class PaddmDialogAdapter extends BaseAdapter {
	/**
	 * View type ids within 0..getViewTypeCount()-1, as ListView needs.
	 */
	private static final int TYPE_CATEGORY_ITEM = 0;
	private static final int TYPE_ITEM = 1;
	private List<GroupEntity> list;
	private Context context;
	private Bundle bundle;
	private ListView lvPaddm;
	/**
	 * flag is only passed on; shareVip also controls the member price line.
	 */
	private boolean flag,shareVip;
	private LayoutInflater li;
	private PaddmDao paddmDao;
	TextView tvTotalPrice,tvTotalVPrice;
	/**
	 * Takes a single total label and fills it at once; a null or empty total map leaves its text
	 * unchanged.
	 */
	public PaddmDialogAdapter(Context context, ListView lvPaddm,Bundle bundle,List<GroupEntity> list,boolean flag, TextView tvTotalPrice, boolean shareVip){
		this.list = list;
		this.flag = flag;
		this.bundle = bundle;
		this.context = context;
		this.lvPaddm = lvPaddm;
		this.shareVip = shareVip;
		this.tvTotalPrice = tvTotalPrice;
		paddmDao = new PaddmDao(context);
		li = LayoutInflater.from(context);
		HashMap<String, Double> data = paddmDao.findTotalPrice();
		if(null != data && data.size() > 0){
			// e.g. totals 50.0 and 42.0 show "总计:50.0元" above "会员总计:42.0元".
			String text = "总计:"+data.get("totalPrice")+"元" + "\n" + "会员总计:"+data.get("totalVPrice")+"元";
			tvTotalPrice.setText(text);
			tvTotalPrice.setTextColor(Color.RED);
		}
	}

	/**
	 * Sum of group sizes; groups of 3 and 2 give 5 rows.
	 */
	public int getCount() {
		 int count = 0;
		 if(list != null){
			 for (GroupEntity item:list) {
				 count = count + item.getItemCount();
			 }
		 }
		 return count;
	}

	public Object getItem(int position) {
		 Object item = null;
	     // Walks groups by start offset; with sizes 3 and 2, position 4 passes group one (offset
	     // 3) and yields item 1 of group two.
	     if(list != null && position >= 0 && position <= getCount()){
			  int categoryFirstIndex = 0;
			  for (GroupEntity temp : list) {
			   int size = temp.getItemCount();
			   // Logs each group's size on every lookup, so this runs once per row per call.
			   Log.i("size",size+"");
			   int categoryIndex = position - categoryFirstIndex;
			   if(categoryIndex < size){
			    item = temp.getItem(categoryIndex);
			    break;
			   }
			   categoryFirstIndex += size;
			  }
		 }
		 return item;
	}

	public int getItemViewType(int position) {
		int resultView = TYPE_ITEM;
		// A row is a header only when it equals a group's start offset, i.e. positions 0 and 3 for
		// sizes 3 and 2.
		if(list != null && position >= 0 && position <= getCount()){
		  int categoryFirstIndex = 0;
		  for (GroupEntity temp : list) {
			   int size = temp.getItemCount();
			   int categoryIndex = position - categoryFirstIndex;
			   if(categoryIndex == 0){
				   resultView =TYPE_CATEGORY_ITEM;
				   break;
			   }
			   categoryFirstIndex += size;
		  	}
	     }
		return resultView;
	}
	
	public int getViewTypeCount() {
		// Separate recycle pools per type let getView reuse convertView without checking its
		// layout.
		return 2;
	}
	
	public long getItemId(int position) {
		// Ids are positions and shift after a removal.
		return position;
	}
	
	public View getView(int position, View convertView, ViewGroup parent) {
		 View resultView = null;
		 TextView tvTitle = null;
		 TextView tvMenuId = null;
		 TextView tvMenuName = null;
		 TextView tvMenuUnit = null;
		 TextView tvMenuNum = null;
		 TextView tvMenuTask = null;
		 ImageView ivRemove = null;
		 PaddmEntity paddmEntity = null;
		 int type = getItemViewType(position);
		 
		 switch (type) {
		 case TYPE_CATEGORY_ITEM:
			 if(null != convertView){
				resultView = convertView;
			 }else{
				resultView = li.inflate(R.layout.cart_menu_header, null);
			 }
			 tvTitle = (TextView)resultView.findViewById(R.id.cart_menu_header_tv_title);
			 
			 // Header rows read their title from the category name of the entity at that position.
			 paddmEntity = (PaddmEntity)getItem(position);
			 tvTitle.setTextColor(Color.BLACK);
			 tvTitle.setTextSize(20);
			 if(paddmEntity != null){
				tvTitle.setText(paddmEntity.getCategoryName());
			 }
			 break;
		 case TYPE_ITEM:
			 if(null != convertView){
				resultView = convertView;
			 }else{
				resultView = li.inflate(R.layout.cart_menu_body, null);
			 }
			 
			 tvMenuId = (TextView)resultView.findViewById(R.id.cart_menu_body_tv_menuId);
			 tvMenuName = (TextView)resultView.findViewById(R.id.cart_menu_body_tv_menuName);
			 tvMenuUnit = (TextView)resultView.findViewById(R.id.cart_menu_body_tv_menuUnit);
			 tvMenuNum = (TextView)resultView.findViewById(R.id.cart_menu_body_tv_menuNum);
			 tvMenuTask = (TextView)resultView.findViewById(R.id.cart_menu_body_tv_menuTask);
			 ivRemove = (ImageView)resultView.findViewById(R.id.cart_menu_body_iv_remove);
			 
			 paddmEntity = (PaddmEntity)getItem(position);
			 // Styling and tagging precede the null check so a reused row never keeps an earlier
			 // dish as its tag.
			 setTextStyle(tvMenuId,paddmEntity);
			 setTextStyle(tvMenuName,paddmEntity);
			 setTextStyle(tvMenuUnit,paddmEntity);
			 setTextStyle(tvMenuNum,paddmEntity);
			 setTextStyle(tvMenuTask,paddmEntity);
			 if(paddmEntity != null){
				int menuId = paddmEntity.getMenuId();
				String menuName = paddmEntity.getMenuName();
				String price = Convert.getDecimal(paddmEntity.getPrice(),"0");
				String unit = paddmEntity.getUnit();
				String num = Convert.getDecimal(paddmEntity.getQuantity(),"0");
				String task = paddmEntity.getCookMode();
				String mark = paddmEntity.getNotesOnly();
				String vPrice = Convert.getDecimal(paddmEntity.getVprice(),"0");
				
				tvMenuId.setText(""+menuId);
				tvMenuName.setText(menuName);
				// With shareVip, the member price goes on a second line prefixed "V:".
				if(shareVip){
					tvMenuUnit.setText(price + "元/" + unit + "\n" + "V:" + vPrice + "元/" + unit);
				}else{
					tvMenuUnit.setText(price + "元/" + unit);
				}
				tvMenuNum.setText(""+num);
				// Notes then cooking mode, joined by "|".
				tvMenuTask.setText(mark + "|" + task);
				
				ivRemove.setTag(paddmEntity);
				ivRemove.setOnClickListener(removeListener);
			 }
			 break;
		 }
		 return resultView;
	}
	/**
	 * Deletes by udid, reloads the groups, and installs a new adapter on the same list so the rows
	 * and the total label are rebuilt together.
	 */
	View.OnClickListener removeListener = new View.OnClickListener() {
		public void onClick(View v) {
			PaddmEntity entity = (PaddmEntity)v.getTag();
			if(entity != null){
				System.out.println("执行删除已点菜的操作!" + entity.getMenuName() + ":" + entity.getQuantity());
				paddmDao.removePaddm(entity.getUdid());
				/**
				 * 调用已点菜总记录的方法
				 */
				List<GroupEntity> list = paddmDao.findGroupList();
				lvPaddm.setAdapter(new PaddmDialogAdapter(context,lvPaddm,bundle,list,flag,tvTotalPrice,shareVip));
			}
		}
	};

	public boolean areAllItemsEnabled() {
		// False so ListView checks isEnabled for each row.
		return false;
	}
	
	public boolean isEnabled(int position) {
		// Header rows cannot be selected.
		return getItemViewType(position) != TYPE_CATEGORY_ITEM;
	}
	
	/**
	 * Applies row text style and tags the view with its dish for the click listener.
	 */
	private void setTextStyle(TextView tv,PaddmEntity dish){
		tv.setTextColor(Color.BLACK);
		tv.setTextSize(18);
		tv.setTag(dish);
		tv.setOnClickListener(clickListener);
	}
	
	/**
	 * 已点菜菜式点击事件
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {
		// Opens DishPaddmDialog for the tapped dish, passing this adapter's context, bundle, list
		// and flags; a null tag does nothing.
		public void onClick(View v) {
			PaddmEntity paddm = (PaddmEntity)v.getTag();
			if(null != paddm){
				DishPaddmDialog dialog = new DishPaddmDialog(context,bundle,lvPaddm,paddm,tvTotalPrice,tvTotalVPrice,shareVip,flag);
				dialog.dishDialog();
			}
		}
	};
}
