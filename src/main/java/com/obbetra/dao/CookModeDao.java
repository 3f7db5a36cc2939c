/*
 * Entity access for CookModeEntity over a DBHelper built from the Context, adding nothing to the
 * inherited operations.
 */
package com.obbetra.dao;

import android.content.Context;

import com.hibernate.dao.impl.BaseDaoImpl;
import com.obbetra.entity.CookModeEntity;
import com.obbetra.util.supper.DBHelper;

/**
 * 烹饪模式
 */
public class CookModeDao extends BaseDaoImpl<CookModeEntity> {

	public CookModeDao(Context context) {
		super(new DBHelper(context));
	}
}
