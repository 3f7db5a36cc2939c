/*
 * Checks staff sign-in: login runs a raw query matching workNum and code against tb_peopleInfo and
 * returns the first matching employee. No match and a failed query both give null, and a failure
 * is also logged.
 */
package com.obbetra.dao;

import android.content.Context;

import com.hibernate.dao.impl.BaseDaoImpl;
import com.obbetra.entity.PeopleInfoEntity;
import com.obbetra.util.supper.CreateLog;
import com.obbetra.util.supper.DBHelper;

import java.util.List;

/**
 * 员工
 */
public class PeopleInfoDao extends BaseDaoImpl<PeopleInfoEntity> {

	public PeopleInfoDao(Context context) {
		super(new DBHelper(context));
	}

	/** 查询员工实体 */
	public PeopleInfoEntity login(String workNum, String password) {
		PeopleInfoEntity peopleInfo = null;
		try {
			String sql = "select * from tb_peopleInfo where workNum=? and code=?";
			String[] selectionArgs = { workNum, password };
			List<PeopleInfoEntity> datas = rawQuery(sql, selectionArgs);
			if (null != datas && datas.size() > 0)
				peopleInfo = datas.get(0);
		} catch (Exception e) {
			CreateLog.log("服务员登录出错:" + e.getMessage());
		}
		return peopleInfo;
	}
}
