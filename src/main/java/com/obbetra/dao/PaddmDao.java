/*
 * Keeps the ordered-dish rows in tb_paddm and the dishCount flag on tb_menu in step: inserting an
 * ordered dish sets the flag to 1, and removing the last ordered row of a menu resets it to 0.
 * Other methods total prices, count rows, update quantity and options, and group rows by category
 * for display. Set-menu parts in tb_paddm_mnty are keyed by the parent row's udid and deleted
 * along with it. Most methods catch exceptions, but insertPaddm and paddmCartNum have no handler
 * of their own.
 */
package com.obbetra.dao;

import android.content.Context;

import com.hibernate.dao.impl.BaseDaoImpl;
import com.obbetra.entity.GroupEntity;
import com.obbetra.entity.PaddmEntity;
import com.obbetra.util.Assert;
import com.obbetra.util.Convert;
import com.obbetra.util.supper.CreateLog;
import com.obbetra.util.supper.DBHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 已点菜品
 */
public class PaddmDao extends BaseDaoImpl<PaddmEntity> {
	public PaddmDao(Context context) {
		super(new DBHelper(context));
	}

	/** 插入菜品 */
	public void insertPaddm(PaddmEntity model) {
		// The row goes in before the flag update; if insert throws, the flag is left unchanged
		// because nothing here catches it.
		insert(model);
		String sql = "update tb_menu set dishCount=1 where menuId=?";
		Object[] obj = { model.getMenuId() };
		execSql(sql, obj);
	}

	/** 删除已点菜品 */
	public void removePaddm(String udid) {
		try {
			// The count must run before the delete below: the subquery finds the menuId through
			// this udid, which matches nothing once the row is gone.
			String hql = "select menuId,count(menuId) as countNum from tb_paddm where "
					+ "menuId = (select menuId from tb_paddm where udid=?)";
			List<Map<String, String>> datas = query2MapList(hql, new String[] { udid });
			if (null != datas && datas.size() > 0) {
				Map<String, String> map = datas.get(0);
				// Column keys are read in lower case.
				int menuId = Convert.getInt(map.get("menuid"), 0);
				int countNum = Convert.getInt(map.get("countnum"), 0);
				// The flag is cleared only when this is the sole ordered row of its menu; with two
				// rows of menu 5, removing one gives countNum 2 and dishCount stays 1.
				if (countNum == 1) {
					String sql = "update tb_menu set dishCount=0 where menuId=?";
					Object[] obj = { menuId };
					execSql(sql, obj);
				}
			}
			Object[] obj = { udid };
			String sql = "delete from tb_paddm where udid=? ";
			execSql(sql, obj);
			// The same udid serves as parentId for the set-menu parts, so they are removed with
			// their parent row.
			sql = "delete from tb_paddm_mnty where parentId=?";
			execSql(sql, obj);
		} catch (Exception e) {
			CreateLog.log("删除已点菜出错:" + e.getMessage());
		}
	}

	/**已点菜总额,原价*/
	public HashMap<String,Double> findTotalPrice(){
		HashMap<String, Double> result = new HashMap<String, Double>();
		double totalPrice = 0.00;
		double totalVPrice = 0.00;
		try {
			// Both totals weight each row by its quantity: price 12.5 with quantity 2 adds 25 to
			// totalPrice.
			String sql = "select sum(price*quantity) as totalPrice,sum(vprice*quantity) as totalVPrice from tb_paddm";
			List<Map<String, String>> datas = query2MapList(sql, null);
			if(null != datas && datas.size() > 0){
				Map<String, String> map = datas.get(0);
				totalPrice = Convert.getDouble(map.get("totalprice"), 0);
				totalVPrice = Convert.getDouble(map.get("totalvprice"), 0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		finally{
			result.put("totalPrice", totalPrice);
			result.put("totalVPrice", totalVPrice);
		}
		return result;
	}

	/**已点菜当前所点道数*/
	public int paddmCartNum(){
		int total = 0;
		// Counts ordered rows, not distinct menus or total quantity: two rows of the same menu
		// count as 2.
		String hql = "select count(menuId) as countNum from tb_paddm ";
		List<Map<String, String>> datas = query2MapList(hql, null);
		if(null != datas && datas.size() > 0){
			Map<String, String> map = datas.get(0);
			total = Convert.getInt(map.get("countnum"), 0);
		}
		return total;
	}

	/** 按菜品更新已点菜数量 */
	public void update(int menuId, double quantity) {
		try {
			// Applies to every ordered row of that menu, not to a single udid.
			String sql = "update tb_paddm set quantity=? where menuId=? ";
			Object[] obj = { quantity, menuId };
			execSql(sql, obj);
		} catch (Exception e) {
			CreateLog.log("更新错误" + e.getMessage());
		}
	}

	/** 更新已点菜 */
	public void update(String udid, double quantity, String menuName, String unit, double price, double vprice,
			String cook, String notesOnly) {
		try {
			String sql = "";
			Object[] obj = {};
			// The branch decides which columns change: a unit also rewrites price, vprice and
			// cookMode; otherwise a cook value rewrites cookMode; otherwise only quantity and
			// notesOnly change. With unit null and cook set, the second form runs.
			if (Assert.notNull(unit)) {
				sql = "update tb_paddm set quantity=?,unit=?,price=?," + "vprice=?,cookMode=?,notesOnly=? where udid=? ";
				obj = new Object[] { quantity, unit, price, vprice, cook, notesOnly, udid };
			} else if (Assert.notNull(cook)) {
				sql = "update tb_paddm set quantity=?,cookMode=?,notesOnly=? where udid=? ";
				obj = new Object[] { quantity, cook, notesOnly, udid };
			} else {
				sql = "update tb_paddm set quantity=?,notesOnly=? where udid=? ";
				obj = new Object[] { quantity, notesOnly, udid };
			}
			if (Assert.notNull(sql)) {
				execSql(sql, obj);
			}
			// menuName is written in a separate statement, and only when one is given.
			if (Assert.notNull(menuName)) {
				sql = "update tb_paddm set menuName=? where udid=? ";
				obj = new Object[] { menuName, udid };
				execSql(sql, obj);
			}
		} catch (Exception e) {
			CreateLog.log("更新错误" + e.getMessage());
		}
	}

	/** 查询已点菜数量 */
	public Map<Integer, Integer> queryPaddmNum() {
		Map<Integer, Integer> counts = new HashMap<Integer, Integer>();
		try {
			// Maps category id to its number of ordered rows; categories with no ordered rows are
			// absent instead of mapping to 0.
			String sql = "select categoryId,count(categoryId) as num from tb_paddm group by categoryId";
			List<Map<String, String>> datas = query2MapList(sql, null);
			for (Map<String, String> map : datas) {
				int categoryId = Convert.getInt(map.get("categoryid"), 0);
				int num = Convert.getInt(map.get("num"), 0);
				counts.put(categoryId, num);
			}
		} catch (Exception e) {
			CreateLog.log("查询已点数量错误:" + e.getMessage());
		}
		return counts;
	}

	/**查询已点菜*/
	public PaddmEntity findPaddm(String udid){
		PaddmEntity paddm = null;
		try {
			List<PaddmEntity> datas = find(null, "udid=?", new String[] { udid }, null, null, null, null);
			// Null when no row has this udid or the query fails.
			if(null != datas && datas.size() > 0)
				paddm = datas.get(0);
		} catch (Exception e) {
			CreateLog.log("查询已点菜数量出错:" + e.getMessage());
		}
		return paddm;
	}
	
	/** 查询已点菜品 */
	public List<PaddmEntity> findPaddmList(int categoryId) {
		List<PaddmEntity> paddms = new ArrayList<PaddmEntity>();
		try {
			paddms = find(null, "categoryId=?", new String[] { categoryId + "" }, null, null, null, null);
		} catch (Exception e) {
			CreateLog.log("查询已点菜错误:" + e.getMessage());
		}
		return paddms;
	}

	/** 查询已点菜分组 */
	public List<GroupEntity> findGroupList() {
		List<GroupEntity> groups = new ArrayList<GroupEntity>();
		try {
			String[] columns = { "categoryId", "categoryName" };
			// The grouping query returns one row per category carrying only categoryId and
			// categoryName, which seeds each GroupEntity header.
			List<PaddmEntity> list = find(columns, null, null, "categoryId", null, "categoryId asc", null);

			for (PaddmEntity model : list) {
				int categoryId = model.getCategoryId();
				// A further query per category loads its full rows ordered by menuId, so one call
				// costs one query plus one per category.
				List<PaddmEntity> children = find(null, "categoryId=?", new String[] { categoryId + "" }, null, null,
						"menuId asc", null);
				GroupEntity group = new GroupEntity(model);
				for (int i = 0; i < children.size(); i++) {
					PaddmEntity child = children.get(i);
					group.addItem(child);
				}
				groups.add(group);
			}
		} catch (Exception e) {
			CreateLog.log("查询已点菜分组错误:" + e.getMessage());
		}
		return groups;
	}
}
