/*
 * Entity access for TableEntity over a DBHelper made from the Context, using only inherited
 * operations.
 */
package com.obbetra.dao;

import android.content.Context;

import com.hibernate.dao.impl.BaseDaoImpl;
import com.obbetra.entity.TableEntity;
import com.obbetra.util.supper.DBHelper;

/**
 * 餐台
 */
public class TableDao extends BaseDaoImpl<TableEntity> {

	public TableDao(Context context) {
		super(new DBHelper(context));
	}
}
