/*
 * Shows one plain button per hall entry and, on a tap, loads that hall's tables into gvTable
 * through a new TableAdapter. The first getView call with a non-null entity also performs that
 * load once, guarded by flagShow, so the table grid is filled before any tap.
 */
package com.obbetra.adapter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;

import com.obbetra.activity.R;
import com.obbetra.dao.TableDao;
import com.obbetra.entity.TableEntity;

import java.util.List;

public class HallAdapter extends BaseAdapter{
	
	public List<TableEntity> list;
	Context context;
	Dialog dialog;
	Button btnTable;
	GridView gvTable;
	/**
	 * Cleared after the initial table load in getView, so later renders do not replace the grid
	 * the user picked.
	 */
	boolean flagShow = true;
	
	public HallAdapter(Context context, GridView gvTable, List<TableEntity> list, Button btnTable, Dialog dialog){
		this.list = list;
		this.dialog = dialog;
		this.btnTable = btnTable;
		this.context = context;
		this.gvTable = gvTable;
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
		
		// A new 60-by-60 button is built on every call; convertView is not reused.
		Button btn = new Button(context);
		
		btn.setWidth(60);
		btn.setHeight(60);
		btn.setTextSize(20);
		btn.setTextColor(Color.parseColor("#8B3F01"));
		btn.setBackgroundResource(R.drawable.btn_cheir_nor);
		
		TableEntity table = list.get(position);
		
		if (table != null) {
			btn.setText(table.getHallName());
			btn.setTag(table);
			if (flagShow) {
				int hallId = table.getHallId();
				TableDao tableDao = new TableDao(context);
				
				// Tables are filtered by a selection string built from hallId and ordered by
				// tableId ascending; this local list shadows the list field.
				List<TableEntity> list = tableDao.find(null, "hallId=" + hallId, null, null, null, "tableId asc", null);
				
				gvTable.setAdapter(new TableAdapter(context, list, btnTable, dialog, hallId));
				flagShow = false;
			}
		}
		
		btn.setOnClickListener(listener);
		
		return btn;
	}
	
	
    
    
    View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			
			Button btn = (Button)v;
			// The tag set in getView carries the hall's entity; the listener repeats getView's
			// query for that hall.
			TableEntity table = (TableEntity)btn.getTag();
			
			if (table != null) {
				int hallId = table.getHallId();

				TableDao tableDao = new TableDao(context);
				
				List<TableEntity> list = tableDao.find(null, "hallId=" + hallId, null, null, null, "tableId asc", null);
				
				gvTable.setAdapter(new TableAdapter(context, list, btnTable, dialog, hallId));
			}
		}
	};
}
