/*
 * Queries menu rows for lookup, search and paging. queryEntity and findMenu return the first row
 * for a menuId, or null. The searches wrap the text in % so it matches anywhere in menuId or
 * firstLetter. findMenuLimit pages by menuId instead of an offset, taking the boundary id from the
 * page currently shown. Each method except getCount catches exceptions, logs them through
 * CreateLog and returns its empty default.
 */
package com.obbetra.dao;

import android.content.Context;
import android.util.Log;

import com.hibernate.dao.impl.BaseDaoImpl;
import com.obbetra.entity.MenuEntity;
import com.obbetra.util.Assert;
import com.obbetra.util.supper.CreateLog;
import com.obbetra.util.supper.DBHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 菜品
 */
public class MenuDao extends BaseDaoImpl<MenuEntity> {

	public MenuDao(Context context) {
		super(new DBHelper(context));
	}

	/**
	 * The id is bound as a text argument; null comes back both when no row matches and when the
	 * query throws.
	 */
	public MenuEntity queryEntity(int menuId) {
		try {
			List<MenuEntity> menus = find(null, "menuId=?", new String[] { menuId + "" }, null, null, null, null);
			if (null != menus && menus.size() > 0)
				return menus.get(0);
		} catch (Exception e) {
			CreateLog.log("查询单个菜品:" + e.getMessage());
		}
		return null;
	}

	/**
	 * 查询菜品(模糊)
	 * 
	 * @param like
	 *            查询条件
	 */
	public List<MenuEntity> queryLikeMenu(String like) {
		List<MenuEntity> menus = new ArrayList<MenuEntity>();
		try {
			// For like "gb" the pattern is "%gb%", so either column matches wherever the text
			// occurs; results are ordered by menuId and capped by the "30" limit argument.
			String likes = "%" + like + "%";
			menus = find(null, "menuId like ? or firstLetter like ?",
					new String[] { likes, likes }, null, null, "menuId", "30");
		} catch (Exception e) {
			CreateLog.log("模糊查询菜品出错:" + e.getMessage());
		}
		return menus;
	}

	public List<MenuEntity> findMenuEntities(int categoryId, String like) {
		List<MenuEntity> menus = new ArrayList<MenuEntity>();
		try {
			StringBuffer sql = new StringBuffer();
			String[] args = null;
			String limit = null;
			// A search text the Assert.notNull check accepts takes precedence over categoryId;
			// with neither, the where text stays empty.
			if (Assert.notNull(like)) {
				like = "%" + like + "%";
				sql.append("(menuId like ?");
				sql.append(" or firstLetter like ? )");
				args = new String[] { like, like };
				// In SQLite's "offset,count" limit form this asks for 9 rows from the first, so a
				// search yields at most 9 menus.
				limit = " 0,9 ";
			} else if (categoryId > 0) {
				sql.append(" categoryId=" + categoryId);
			}
			// Rows are ordered by sort_No, with menuId breaking ties.
			menus = find(null, sql.toString(), args, null, null,
					"sort_No,menuId", limit);
		} catch (Exception e) {
			CreateLog.log("模糊查询菜品出错:" + e.getMessage());
		}
		return menus;
	}

	/** 查询菜品實體 */
	public MenuEntity findMenu(int menuId) {
		MenuEntity menu = null;
		try {
			// Gives the same result as queryEntity, but the id is placed in the where text instead
			// of being bound.
			List<MenuEntity> menus = find(null, "menuId=" + menuId, null, null,
					null, null, null);
			if (null != menus && menus.size() > 0)
				menu = menus.get(0);
		} catch (Exception e) {
			CreateLog.log("模糊查询菜品出错:" + e.getMessage());
		}
		return menu;
	}

	/** 按推广类型查询菜品 */
	public List<MenuEntity> findMenuPromotions(String promoType) {
		List<MenuEntity> menus = new ArrayList<MenuEntity>();
		try {
			String sql = "";
			// Each known type, compared without regard to case, selects one pad_* flag column
			// equal to 1; when Assert.notNull rejects promoType the query is skipped and the empty
			// list is returned.
			if (Assert.notNull(promoType)) {
				if (promoType.equalsIgnoreCase("host")) {
					sql = "pad_host=1";
				} else if (promoType.equalsIgnoreCase("recom")) {
					sql = "pad_recom=1";
				} else if (promoType.equalsIgnoreCase("sign")) {
					sql = "pad_sign=1";
				} else if (promoType.equalsIgnoreCase("special")) {
					sql = "pad_special=1";
				}
				menus = find(null, sql, null, null, null, "menuId", null);
			}
		} catch (Exception e) {
			CreateLog.log("模糊查询菜品出错:" + e.getMessage());
		}
		return menus;
	}

	// 分页查询菜品,direction: 0 首页, -1 上一页, 1 下一页
	public List<MenuEntity> findMenuLimit(int categoryId, int pageSize,
			int menuId, int direction, String like) {
		List<MenuEntity> menus = new ArrayList<MenuEntity>();
		try {
			StringBuffer sql = new StringBuffer();
			String[] args = null;
			if (Assert.notNull(like)) {
				String like1 = "%" + like + "%";
				// Each piece starts with " and" so it can follow the "(1=1)" that precedes it in
				// the subquery.
				sql.append(" and (menuId like ?");
				sql.append(" or firstLetter like ?)");
				args = new String[] { like1, like1 };
			} else if (categoryId > 0) {
				sql.append(" and categoryId=" + categoryId);
			}
			// Any direction other than the three documented values adds no menuId bound and no
			// limit, so the whole filtered set comes back.
			if (direction == 0) {
				sql.append(" order by menuId asc limit 0," + pageSize);
			} else if (direction == -1) {
				// The descending order makes the limit keep the ids nearest menuId: with pageSize
				// 10 and menuId 50 it keeps 49 down to 40 when ids are contiguous, and the outer
				// query returns them ascending.
				sql.append(" and menuId<" + menuId + " order by menuId desc limit 0," + pageSize);
			} else if (direction == 1) {
				sql.append(" and menuId>" + menuId + " order by menuId asc limit 0," + pageSize);
			}

			// The limit sits inside the subquery so it picks which rows form the page, while the
			// outer order sorts that page ascending whichever direction was used.
			String where = " menuId in (select menuId from tb_menu where (1=1) " + sql.toString() + " )";
			Log.e("****sql****", where);
			menus = find(null, where, args, null, null, "menuId asc", null);
		} catch (Exception e) {
			CreateLog.log("模糊查询菜品出错:" + e.getMessage());
		}
		return menus;
	}

	/**
	 * 获取条目总数
	 * 
	 * @param categoryId
	 *            分类ID
	 */
	public int getCount(String categoryId) {
		// categoryId is bound as text and getCountByCategoryId runs the count; this method adds no
		// exception handling of its own.
		String sql = "select count(*) as count from tb_menu where  categoryId=? ";
		String[] selectionArgs = { categoryId };
		return getCountByCategoryId(sql, selectionArgs);
	}
}
