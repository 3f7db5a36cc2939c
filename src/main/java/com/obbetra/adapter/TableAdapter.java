/*
 * Shows a hall's tables as a grid of buttons and lets a tap choose one for the caller's table
 * button. Each cell is a fresh button that carries its TableEntity as tag. The click listener
 * copies the table's name into btnTable's text and its id into btnTable's tag, then cancels the
 * picker dialog if one was given.
 */
package com.obbetra.adapter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.obbetra.activity.R;
import com.obbetra.entity.TableEntity;

import java.util.List;

public class TableAdapter extends BaseAdapter {
	public List<TableEntity> list;
	Button btnTable;
	Dialog dialog;
	Context context;
	public int currentHallId;

	public TableAdapter(Context context, List<TableEntity> list, Button btnTable, Dialog dialog, int currentHallId) {
		super();
		this.currentHallId = currentHallId;
		this.list = list;
		this.dialog = dialog;
		this.btnTable = btnTable;
		this.context = context;
	}

	@Override
	public int getCount() {
		return (list != null && list.size() > 0) ? list.size() : 0;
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

		Button btn = new Button(context);
		// setWidth and setHeight take pixels, so cells ask for 60 by 60 pixels.
		btn.setWidth(60);
		btn.setHeight(60);
		btn.setTextSize(20);
		btn.setTextColor(Color.parseColor("#8B3F01"));

		TableEntity table = list.get(position);
		if (table != null) {
			btn.setText(table.getTableName());
			btn.setTag(table);
			// Status "C" in any case gets the ico_table_c image and any other status gets
			// ico_table_a; getStatus must not return null here.
			if (table.getStatus().equalsIgnoreCase("C"))
				btn.setBackgroundResource(R.drawable.ico_table_c);
			else
				btn.setBackgroundResource(R.drawable.ico_table_a);

		}

		btn.setOnClickListener(listener);

		return btn;
	}

	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Button btn = (Button) v;

			TableEntity table = (TableEntity) btn.getTag();
			if (table != null) {
				String tableName = table.getTableName();
				int tableId = table.getTableId();
				btnTable.setText(tableName);
				// Callers read the chosen id back from btnTable's tag as an Integer.
				btnTable.setTag(tableId);
				if (dialog != null) {
					dialog.cancel();
				}

			}
		}
	};
}
