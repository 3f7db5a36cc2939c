/*
 * Loads the rows linked to a menu: queryMnty matches menuId against msid, orders by msmi
 * ascending, and on failure logs and returns an empty list.
 */
package com.obbetra.dao;

import android.content.Context;

import com.hibernate.dao.impl.BaseDaoImpl;
import com.obbetra.entity.MlstEntity;
import com.obbetra.util.supper.CreateLog;
import com.obbetra.util.supper.DBHelper;

import java.util.ArrayList;
import java.util.List;

public class MlstDao extends BaseDaoImpl<MlstEntity> {

	public MlstDao(Context context) {
		super(new DBHelper(context));
	}

	public List<MlstEntity> queryMnty(int menuId) {
		List<MlstEntity> mlsts = new ArrayList<MlstEntity>();
		try {
			mlsts = find(null, "msid=?", new String[] { menuId + "" }, null,
					null, "msmi asc", null);
		} catch (Exception e) {
			CreateLog.log("查询套餐" + e.getMessage());
		}
		return mlsts;
	}
}
