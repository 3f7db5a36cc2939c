/*
 * Shows the ordered dishes as one flat list in which each group starts with a category header row
 * followed by its dish rows. Row positions are mapped onto groups by summing group sizes, so
 * getCount, getItem and getItemViewType all walk the same group list with a running offset. The
 * constructor reads both totals from PaddmDao into the two price labels. Tapping a dish's text
 * opens DishPaddmDialog, and tapping its remove icon deletes the dish and installs a freshly built
 * adapter, which reloads the groups and totals.
 */
package com.obbetra.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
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

public class PaddmAdapter extends BaseAdapter {
	/**
	 * Row view type ids; ListView needs them to lie in 0..getViewTypeCount()-1, so these two go
	 * with getViewTypeCount returning 2.
	 */
	private static final int TYPE_CATEGORY_ITEM = 0;
	private static final int TYPE_ITEM = 1;
	/**
	 * Groups whose items are flattened into rows; null yields zero rows.
	 */
	private List<GroupEntity> list;
	private Context context;
	private Bundle bundle;
	private ListView lvPaddm;
	/**
	 * flag is only handed on to DishPaddmDialog and to rebuilt adapters; shareVip also decides
	 * whether the member price line is shown.
	 */
	private boolean flag,shareVip;
	private LayoutInflater li;
	private PaddmDao paddmDao;
	TextView tvTotalPrice,tvTotalVPrice;
	public PaddmAdapter(Context context, ListView lvPaddm,Bundle bundle,List<GroupEntity> list,boolean flag, TextView tvTotalPrice, TextView tvTotalVPrice, boolean shareVip){
		this.list = list;
		this.flag = flag;
		this.bundle = bundle;
		this.context = context;
		this.lvPaddm = lvPaddm;
		this.shareVip = shareVip;
		this.tvTotalPrice = tvTotalPrice;
		this.tvTotalVPrice = tvTotalVPrice;
		paddmDao = new PaddmDao(context);
		li = LayoutInflater.from(context);
		// Totals are shown as soon as the adapter is built; if the DAO returns null or an empty
		// map the labels keep their previous text.
		HashMap<String, Double> data = paddmDao.findTotalPrice();
		if(null != data && data.size() > 0){
			// A key missing from the map prints as "null" through string concatenation.
			tvTotalPrice.setText("总计:"+data.get("totalPrice")+"元");
			tvTotalPrice.setTextColor(Color.RED);
			tvTotalVPrice.setText("会员总计:"+data.get("totalVPrice")+"元");
			tvTotalVPrice.setTextColor(Color.RED);
		}
	}

	@Override
	public int getCount() {
		 // Row count is the sum of group sizes, e.g. groups of 3 and 2 items give 5 rows.
		 int count = 0;
		 if(list != null){
			 for (GroupEntity item:list) {
				 count = count + item.getItemCount();
			 }
		 }
		 return count;
	}

	@Override
	public Object getItem(int position) {
		 Object item = null;
	     // Subtracts each group's start offset until the position falls inside a group; with sizes
	     // 3 and 2, position 3 gives index 3 in group one (not below 3), so the offset becomes 3
	     // and the result is item 0 of group two.
	     if(list != null && position >= 0 && position <= getCount()){
			  int categoryFirstIndex = 0;
			  for (GroupEntity temp : list) {
			   int size = temp.getItemCount();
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

	@Override
	public int getItemViewType(int position) {
		// A row is a header exactly when it sits at a group's start offset; with sizes 3 and 2
		// that is positions 0 and 3.
		int resultView = TYPE_ITEM;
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
	
	@Override
	public int getViewTypeCount() {
		// Two types keep separate recycle pools, so getView gets back only a convertView of the
		// same layout and can reuse it unchecked.
		return 2;
	}
	
	@Override
	public long getItemId(int position) {
		// Ids are positions, so they shift when a dish is removed.
		return position;
	}
	
	@Override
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
			 
			 // Header rows also hold a PaddmEntity; its category name is the title.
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
			 // Tags are set before the null check so a recycled row whose entity is null gets a
			 // null tag, which the click listener then ignores.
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
				if(shareVip){
					// e.g. price 12, member price 10, unit "kg" shows "12元/kg" with "V:10元/kg" on
					// a second line.
					tvMenuUnit.setText(price + "元/" + unit + "\n" + "V:" + vPrice + "元/" + unit);
				}else{
					tvMenuUnit.setText(price + "元/" + unit);
				}
				tvMenuNum.setText(""+num);
				// Notes come first, then the cooking mode, separated by "|".
				tvMenuTask.setText(mark + "|" + task);
				
				ivRemove.setTag(paddmEntity);
				ivRemove.setOnClickListener(removeListener);
			 }
			 break;
		 }
		 return resultView;
	}
	/**
	 * Deletes the tapped dish by its udid, reloads all groups and sets a new adapter on the same
	 * list, whose constructor also refreshes both totals; this adapter is then dropped.
	 */
	View.OnClickListener removeListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			PaddmEntity entity = (PaddmEntity)v.getTag();
			if(entity != null){
				System.out.println("执行删除已点菜的操作!" + entity.getMenuName() + ":" + entity.getQuantity());
				paddmDao.removePaddm(entity.getUdid());
				/**
				 * 调用已点菜总记录的方法
				 */
				List<GroupEntity> list = paddmDao.findGroupList();
				lvPaddm.setAdapter(new PaddmAdapter(context,lvPaddm,bundle,list,flag,tvTotalPrice,tvTotalVPrice,shareVip));
			}
		}
	};

	@Override
	public boolean areAllItemsEnabled() {
		// Must be false for ListView to consult isEnabled per row.
		return false;
	}
	
	@Override
	public boolean isEnabled(int position) {
		// Headers are not selectable.
		return getItemViewType(position) != TYPE_CATEGORY_ITEM;
	}
	
	/**
	 * Shared styling for every dish text view, each tagged with its dish so a tap can find it.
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
		// Opens the edit dialog for the tapped dish, handing it the list and total labels so it
		// can refresh them.
		@Override
		public void onClick(View v) {
			PaddmEntity paddm = (PaddmEntity)v.getTag();
			if(null != paddm){
				DishPaddmDialog dialog = new DishPaddmDialog(context,bundle,lvPaddm,paddm,tvTotalPrice,tvTotalVPrice,shareVip,flag);
				dialog.dishDialog();
			}
		}
	};
}
