/*
 * Reads and clears note rows attached to a parent through parentId. querySendNotes returns them as
 * a list, queryNotes indexes the same rows by name, and removeByMenuId deletes them from tb_notes
 * with one bound statement. Only querySendNotes logs failures; the other two swallow exceptions
 * silently.
 */
package com.obbetra.dao;

import android.content.Context;

import com.hibernate.dao.impl.BaseDaoImpl;
import com.obbetra.entity.NotesEntity;
import com.obbetra.util.supper.CreateLog;
import com.obbetra.util.supper.DBHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NotesDao extends BaseDaoImpl<NotesEntity> {
	public NotesDao(Context context) {
		super(new DBHelper(context));
	}

	/** 查询菜品备注 */
	public List<NotesEntity> querySendNotes(String parentId) {
		List<NotesEntity> notes = new ArrayList<NotesEntity>();
		try {
			notes = find(null, "parentId=?", new String[] { parentId }, null,
					null, null, null);
		} catch (Exception e) {
			CreateLog.log("查询发送时注释错误:" + e.getMessage());
		}
		return notes;
	}
	
	/**查询已点菜品备注*/
	public Map<String, NotesEntity> queryNotes(String parentId){
		Map<String, NotesEntity> notes = new HashMap<String, NotesEntity>();
		try {
			List<NotesEntity> datas = find(null, "parentId=?", new String[] { parentId }, null,
					null, null, null);
			if(null != datas && datas.size() > 0){
				for (NotesEntity note : datas) {
					String name = note.getName();
					// A later row with the same name replaces the earlier one, so the map can hold
					// fewer entries than there were rows.
					notes.put(name, note);
				}
			}
		} catch (Exception e) {
		}
		return notes;
	}
	
	/**根据菜品删除*/
	public void removeByMenuId(String parentId){
		try {
			String sql = "delete from tb_notes where parentId=?";
			Object[] obj = {parentId};
			execSql(sql, obj);
		} catch (Exception e) {
		}
	}
}
