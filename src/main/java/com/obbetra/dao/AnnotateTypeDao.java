/*
 * Entity access for AnnotateTypeEntity over a DBHelper built from the given Context, using only
 * inherited operations.
 */
package com.obbetra.dao;

import android.content.Context;

import com.hibernate.dao.impl.BaseDaoImpl;
import com.obbetra.entity.AnnotateTypeEntity;
import com.obbetra.util.supper.DBHelper;

public class AnnotateTypeDao extends BaseDaoImpl<AnnotateTypeEntity> {

	public AnnotateTypeDao(Context context) {
		super(new DBHelper(context));
	}
}
