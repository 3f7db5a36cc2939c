/*
 * Lists MlstEntity rows, each showing a name and a quantity with its unit in black 16-point text.
 * getView reuses convertView when one is given and rebinds both text views from the entity at that
 * position.
 */
package com.obbetra.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obbetra.activity.R;
import com.obbetra.entity.MlstEntity;
import com.obbetra.util.Convert;

import java.util.List;

public class MntyAdapter extends BaseAdapter{
	
	private List<MlstEntity> list;
	private LayoutInflater layoutInflater;
	private Context context;
	
	public MntyAdapter (Context context, List<MlstEntity> list){
		this.list = list;
		this.context = context;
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
		View currentView;
		
		if(convertView == null){
			currentView = layoutInflater.inflate(R.layout.mlst_main, null);
		}else{
			currentView = convertView;
		}
		
		TextView tvName = (TextView)currentView.findViewById(R.id.tv_name);
		TextView tvUnit = (TextView)currentView.findViewById(R.id.tv_unit);
		
		// A null entry leaves a recycled row showing its previous text.
		MlstEntity mlst = list.get(position);
		if(mlst != null){
			tvName.setTextSize(16);
			tvName.setTextColor(Color.BLACK);
			tvName.setText(mlst.getMsmn());
			
			tvUnit.setTextSize(16);
			tvUnit.setTextColor(Color.BLACK);
			// The quantity is converted to double, formatted by Convert.getDecimal with "0" as its
			// second argument, and joined to the unit with one space.
			tvUnit.setText(Convert.getDecimal(mlst.getMsqt().doubleValue(), "0")+" " + mlst.getMsmu());
		}
		
		return currentView;
	}

}
