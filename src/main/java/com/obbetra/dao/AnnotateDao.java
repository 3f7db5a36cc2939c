package com.obbetra.dao;

import android.content.Context;

import com.hibernate.dao.impl.BaseDaoImpl;
import com.obbetra.entity.AnnotateEntity;
import com.obbetra.util.supper.CreateLog;
import com.obbetra.util.supper.DBHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Data access for annotation rows. Every query returns an empty list on failure and only logs the
 * error.
 */
public class AnnotateDao extends BaseDaoImpl<AnnotateEntity> {

	public AnnotateDao(Context context) {
		super(new DBHelper(context));
	}

	public List<AnnotateEntity> queryTaste(int menuId) {
		List<AnnotateEntity> annotates = new ArrayList<AnnotateEntity>();
		try {
			// Type and id are joined as text, with a separator so that type 1 id 12 and type 11
			// id 2 stay apart, to match both at once against the pairs tb_cookMode lists for this menu.
			String where = "(annotateTypeId || '_' || id) in (select (annotateTypeId || '_' || noteId)"
					+ " as noteId from tb_cookMode where menuId=?)";
			String[] args = { menuId + "" };
			annotates = find(null, where, args, null, null, "id asc", null);
		} catch (Exception e) {
			CreateLog.log("查询口味出错:" + e.getMessage());
		}
		return annotates;
	}

	/**
	 * 查询备注
	 * 
	 * @param categoryId
	 *            分类ID
	 */
	public List<AnnotateEntity> queryNote(int categoryId) {
		List<AnnotateEntity> annotates = new ArrayList<AnnotateEntity>();
		try {
			// A category's notes are those whose type equals the category's annotateTypeId.
			String where = "annotateTypeId in "
					+ "(select annotateTypeId from tb_category where categoryId=?)";
			String[] args = { categoryId + "" };
			annotates = find(null, where, args, null, null, "id asc", null);
		} catch (Exception e) {
			CreateLog.log("查询注释出错:" + e.getMessage());
		}
		return annotates;
	}

	/** 查询总注 */
	public List<AnnotateEntity> queryNotes() {
		List<AnnotateEntity> annotates = new ArrayList<AnnotateEntity>();
		try {
			// Type 0 holds the general notes, which belong to no category.
			String where = "annotateTypeId = 0";
			annotates = find(null, where, null, null, null, "id asc", null);
		} catch (Exception e) {
			CreateLog.log("查询总注出错:" + e.getMessage());
		}
		return annotates;
	}
}
