/*
 * Entity access for MsbumiEntity over a Context-built DBHelper, using only inherited operations.
 */
package com.obbetra.dao;

import android.content.Context;

import com.hibernate.dao.impl.BaseDaoImpl;
import com.obbetra.entity.MsbumiEntity;
import com.obbetra.util.supper.DBHelper;

public class MsbumiDao extends BaseDaoImpl<MsbumiEntity> {
	public MsbumiDao(Context context) {
		super(new DBHelper(context));
	}
}
