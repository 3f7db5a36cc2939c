/*
 * Shows annotation choices as toggle buttons and records the selected ones in a static map keyed
 * by name. Each cell button carries its AnnotateEntity as tag. A tap adds the entity to the map
 * and shows the pressed background, or removes it and restores the normal one. Because the map is
 * static and replaced in the constructor, other classes can see the selections through
 * TaskAdapter.hashMap, and they are cleared whenever a new adapter is built.
 */
package com.obbetra.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.obbetra.activity.R;
import com.obbetra.entity.AnnotateEntity;

import java.util.HashMap;
import java.util.List;

public class TaskAdapter extends BaseAdapter {
	private Context context;
	private List<AnnotateEntity> list;
	private Bundle bundle;
	/**
	 * Keyed by name, so two entities with the same name count as one selection.
	 */
	public static HashMap<String, AnnotateEntity> hashMap;

	public TaskAdapter(Context context, List<AnnotateEntity> list, Bundle bundle) {
		this.context = context;
		this.list = list;
		hashMap = new HashMap<String, AnnotateEntity>();
		this.bundle = bundle;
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
		// A null entity yields a blank button with no listener.
		AnnotateEntity entity = list.get(position);

		Button btn = new Button(context);
		if (entity != null) {
			btn.setTag(entity);

			btn.setTextSize(18);
			btn.setText(entity.getName());
			btn.setTextColor(Color.BLACK);
			btn.setPadding(0, 0, 0, 0);
			// The button wraps its text; setWidth and setHeight take pixels, so wrapping goes
			// through the layout params. Past 1280 ("phoneWidth", 0 when missing) it is 100 high.
			btn.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			if (bundle.getInt("phoneWidth") > 1280) {
				btn.setHeight(100);
			}

			btn.setBackgroundResource(R.drawable.btn_diancai_yellow_nor);
			btn.setOnClickListener(allListener);
		}
		return btn;
	}

	View.OnClickListener allListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			AnnotateEntity annotate = (AnnotateEntity) v.getTag();
			if (annotate != null) {
				// An empty map and a missing name take the same path: add the entity and show it
				// as selected. Example: tapping "A" twice leaves the map without "A" and the
				// button back on btn_diancai_yellow_nor.
				if (hashMap != null && hashMap.size() > 0) {
					AnnotateEntity entity = hashMap.get(annotate.getName());
					if (entity != null) {
						hashMap.remove(annotate.getName());
						v.setBackgroundResource(R.drawable.btn_diancai_yellow_nor);
					} else {
						hashMap.put(annotate.getName(), annotate);
						v.setBackgroundResource(R.drawable.btn_diancai_yellow_dis);
					}
				} else {
					hashMap.put(annotate.getName(), annotate);
					v.setBackgroundResource(R.drawable.btn_diancai_yellow_dis);
				}
			}
		}
	};

}
