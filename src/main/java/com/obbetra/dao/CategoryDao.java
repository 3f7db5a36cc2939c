/*
 * Reads categories: findList returns all rows ordered by sort_No, and findCategoryName looks up
 * one category's name by id. Both swallow exceptions, so a failed query looks the same as an empty
 * table or unknown id.
 */
package com.obbetra.dao;

import android.content.Context;

import com.hibernate.dao.impl.BaseDaoImpl;
import com.obbetra.entity.CategoryEntity;
import com.obbetra.util.supper.DBHelper;

import java.util.ArrayList;
import java.util.List;

public class CategoryDao extends BaseDaoImpl<CategoryEntity> {

	public CategoryDao(Context context) {
		super(new DBHelper(context));
	}

	/** 查询列表 */
	public List<CategoryEntity> findList() {
		List<CategoryEntity> list = new ArrayList<CategoryEntity>();
		try {
			list = find(null, null, null, null, null, "sort_No asc", null);
		} catch (Exception e) {
		}
		return list;
	}

	/** 获得分类名称 */
	public String findCategoryName(int categoryId) {
		String categoryName = "";
		try {
			// The id is written straight into the where text; if several rows share it, only the
			// first is read.
			List<CategoryEntity> list = find(null, "categoryId=" + categoryId, null, null, null, null, null);
			if (null != list && list.size() > 0) {
				CategoryEntity category = list.get(0);
				categoryName = category.getCategoryName();
			}
		} catch (Exception e) {
		}
		return categoryName;
	}
}
