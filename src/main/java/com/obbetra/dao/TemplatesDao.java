/*
 * Entity access for TemplatesEntity over a Context-built DBHelper; it adds no operations of its
 * own.
 */
package com.obbetra.dao;

import android.content.Context;

import com.hibernate.dao.impl.BaseDaoImpl;
import com.obbetra.entity.TemplatesEntity;
import com.obbetra.util.supper.DBHelper;

/**
 * 机打模板
 */
public class TemplatesDao extends BaseDaoImpl<TemplatesEntity> {

	public TemplatesDao(Context context) {
		super(new DBHelper(context));
	}
}
