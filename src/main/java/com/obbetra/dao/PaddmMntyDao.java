/*
 * Loads an ordered dish's set-menu part rows by parentId, the key PaddmDao.removePaddm deletes by
 * in tb_paddm_mnty; on failure it logs and returns an empty list.
 */
package com.obbetra.dao;

import android.content.Context;

import com.hibernate.dao.impl.BaseDaoImpl;
import com.obbetra.entity.PaddmMntyEntity;
import com.obbetra.util.supper.CreateLog;
import com.obbetra.util.supper.DBHelper;

import java.util.ArrayList;
import java.util.List;

public class PaddmMntyDao extends BaseDaoImpl<PaddmMntyEntity> {

	public PaddmMntyDao(Context context) {
		super(new DBHelper(context));
	}

	public List<PaddmMntyEntity> queryMntyByParentId(String parentId) {
		List<PaddmMntyEntity> entities = new ArrayList<PaddmMntyEntity>();
		try {
			String[] selection = { parentId };
			entities = find(null, "parentId=?", selection, null, null, null,
					null);
		} catch (Exception e) {
			CreateLog.log("查询套餐主份错误:" + e.getMessage());
		}
		return entities;
	}
}
