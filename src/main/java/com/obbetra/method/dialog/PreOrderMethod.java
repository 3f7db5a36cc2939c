/*
 * Writes a list of chosen dishes into the local order tables, and can clear those tables. For each
 * dish, insertOrder looks up the menu record and picks the unit price that matches the chosen
 * unit. It generates a unique id and stores the dish's attribute notes under that id. If the dish
 * is a package head, it also writes the package's sub-items under the same id, and then it inserts
 * the order row. removeCart deletes the order, notes and package sub-item rows and resets every
 * menu dish count to zero.
 */
package com.obbetra.method.dialog;

import android.content.Context;

import com.obbetra.dao.CategoryDao;
import com.obbetra.dao.MenuDao;
import com.obbetra.dao.MlstDao;
import com.obbetra.dao.NotesDao;
import com.obbetra.dao.PaddmDao;
import com.obbetra.dao.PaddmMntyDao;
import com.obbetra.entity.AnnotateEntity;
import com.obbetra.entity.EntityFields;
import com.obbetra.entity.MenuEntity;
import com.obbetra.entity.MlstEntity;
import com.obbetra.entity.NotesEntity;
import com.obbetra.entity.PaddmEntity;
import com.obbetra.entity.PaddmMntyEntity;
import com.obbetra.util.Assert;
import com.obbetra.util.Convert;
import com.obbetra.util.supper.CreateLog;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 *
 * <pre>
 * 类 描 述 : 预下单;复制方式
 * 提供方法 点单操作
 * removeCart()清空购物车
 *
 * insertOrder()选单下单
 *
 * </pre>
 */
public class PreOrderMethod {
    private Context context;

    private MlstDao mlstDao;
    private MenuDao menuDao;
    private NotesDao notesDao;
    private PaddmDao paddmDao;
    private PaddmMntyDao paddmMntyDao;
    private CategoryDao categoryDao;

    /**
     * Each map is expected to hold "menuId", "unit", "price", "quantity" and, optionally, a
     * "tasks" map of attribute entities.
     */
    private List<HashMap<String,Object>> menuList;

    public PreOrderMethod(Context context,List<HashMap<String, Object>> menuList) {
        this.context = context;
        this.menuList = menuList;
        mlstDao = new MlstDao(context);
        menuDao = new MenuDao(context);
        notesDao = new NotesDao(context);
        paddmDao = new PaddmDao(context);
        paddmMntyDao = new PaddmMntyDao(context);
        categoryDao = new CategoryDao(context);
    }

    /**
     * 清空所有购物车
     * 1.删除paddm,notes,套餐副份数据
     * 2.menu菜种数归0
     */
    public void removeCart() {
        // All three tables are cleared, so order rows, their notes and their package sub-items are
        // removed together.
        paddmDao.deleteAll();
        notesDao.deleteAll();
        paddmMntyDao.deleteAll();
        // This runs through paddmDao but updates tb_menu, setting dishCount to 0 on every row.
        paddmDao.execSql("update tb_menu set dishCount=0 ",null);
    }

    /**
     * 将选单写入paddm点单,同时写入菜属性及套餐副份
     */
    public void insertOrder() {

        // A null or empty menuList makes this do nothing.
        if (menuList != null && menuList.size() > 0) {

            for (HashMap<String,Object> hashMap : menuList) {
                int menuId = Convert.getInt(hashMap.get("menuId"),0);
                String unit = Convert.getString(hashMap.get("unit"),"");
                double price = Convert.getDouble(hashMap.get("price"),0d);
                double quantity = Convert.getDouble(hashMap.get("quantity"),0d);
                // A missing "tasks" entry gives null, and setCookMode then stores no notes and
                // returns an empty string.
                Map<String, AnnotateEntity> taskMap = (Map<String, AnnotateEntity>) hashMap.get("tasks");

                MenuEntity menu = menuDao.findMenu(menuId);
                // Dishes whose menuId has no menu record are skipped without any error.
                if (menu != null) {

                    //按单位取对应的vprice
                    double vprice = 0d;
                    String unit1 = menu.getUnit1();
                    String unit2 = menu.getUnit2();
                    String unit3 = menu.getUnit3();

                    // The checks are not exclusive: if several units match, the last match wins.
                    // With no match, vprice stays 0. For example, unit "plate" with unit2 "Plate"
                    // gives getVprice2().
                    if (Assert.notNull(unit1) && unit.equalsIgnoreCase(unit1)) {
                        vprice = menu.getVprice1();
                    }

                    if (Assert.notNull(unit2) && unit.equalsIgnoreCase(unit2)) {
                        vprice = menu.getVprice2();
                    }

                    if (Assert.notNull(unit3) && unit.equalsIgnoreCase(unit3)) {
                        vprice = menu.getVprice3();
                    }

                    //每道菜唯一标示符
                    String udid = UUID.randomUUID().toString().replaceAll("-", "");
                    //菜属性相关处理
                    String cook = setCookMode(taskMap, menuId, udid);

                    PaddmEntity model = new PaddmEntity();
                    // The udid is a UUID with its hyphens removed, giving 32 hex characters. It
                    // ties this row to its notes and package sub-item rows through their parentId.
                    model.setUdid(udid);
                    model.setCategoryId(menu.getCategoryId());
                    // The category name is looked up separately from the menu record.
                    model.setCategoryName(categoryDao.findCategoryName(menu.getCategoryId()));
                    model.setMenuId(menu.getMenuId());
                    model.setMenuName(menu.getMenuName());
                    // The stored price is the one passed in by the caller, while vprice comes from
                    // the menu record.
                    model.setPrice(price);
                    model.setQuantity(quantity);

                    // A dish listed as msid in tb_mlst is a package main (MNTY_HEAD) and gets its
                    // sub-items written; any other dish is ORDINARY.
                    boolean flag = mlstDao.isExist("select msmi from tb_mlst where msid=? ", new String[]{"" + menu.getMenuId()});
                    //如果当前菜品，在套餐主表内在，即是套餐主份
                    if (flag) {
                        model.setMntyType(EntityFields.MNTY_HEAD);
                        // The sub-items are written before the head row itself is inserted below.
                        addPaddmMnty(menuId, udid);
                    } else {
                        model.setMntyType(EntityFields.ORDINARY);
                    }

                    model.setUnit(unit);
                    model.setVprice(vprice);
                    model.setCookMode(cook);
                    model.setNotesOnly("");
                    // cook holds the joined note names, for example "Spicy|No ice|".
                    paddmDao.insertPaddm(model);
                }
            }
        }
    }

    /**
     * 写入点单套餐主份
     * @param msmi 套餐主
     * @param udid 属于哪个udid
     */
    private void addPaddmMnty(int msmi, String udid) {
        try {
            //获得当前套餐副份
            List<MlstEntity> list = mlstDao.queryMnty(msmi);
            // Each package component becomes one sub-item row whose parentId is the head dish's
            // udid.
            for (MlstEntity model : list) {

                PaddmMntyEntity paddm = new PaddmMntyEntity();

                //套餐副份信息
                int msmi_next = model.getMsmi();
                String mntyName = model.getMsmn();
                String unit = model.getMsmu();
                double quantity = model.getMsqt();

                // These are the values kept when the component has no menu record.
                int categoryId = -1;
                double price = 0d;

                // The price is taken from the component's first price. Its category is taken from
                // its menu record.
                MenuEntity menu = menuDao.queryEntity(msmi_next);
                if (menu != null) {
                    categoryId = menu.getCategoryId();
                    //取第一个价格
                    price = menu.getPrice1();
                }
                paddm.setParentId(udid);
                paddm.setCategoryId(categoryId);
                paddm.setCategoryName("");
                paddm.setCookMode("");
                paddm.setMenuId(msmi_next);
                paddm.setMenuName(mntyName);
                paddm.setPrice(price);
                paddm.setQuantity(quantity);
                paddm.setUnit(unit);

                paddmMntyDao.insert(paddm);
            }
        } catch (Exception e) {
            // One exception stops the rest of the loop. Rows already inserted stay, and only the
            // message is logged.
            CreateLog.log("写套餐主份错误:" + e.getMessage());
        }
    }

    /**
     * 设置属性
     * @param cookMap
     * @param menuId
     * @param udid 属于唯一标示
     * @return
     */
    private String setCookMode(Map<String, AnnotateEntity> cookMap, int menuId, String udid) {
        String cookMode = "";
        try {
            //执行之前先清除一次
            notesDao.removeByMenuId(udid);
            // The earlier removal clears any notes already stored under this udid, so they are not
            // duplicated.
            if (cookMap != null && cookMap.size() > 0) {
                Set<String> key = cookMap.keySet();
                Iterator<String> it = key.iterator();
                // Each key is visited once; hasNext guards the iterator.
                for (int i = 0; i < key.size(); i++) {

                    if (it.hasNext()) {

                        String notesName = it.next();
                        AnnotateEntity entity = cookMap.get(notesName);

                        int type = entity.getAType(); //属性类型
                        int annotateTypeId = entity.getAnnotateTypeId();   //属性分类Id
                        String name = entity.getName();  //属性名称
                        int notesId = entity.getId();  //属性Id
                        double aValue = entity.getAValue();   //属性加价

                        NotesEntity model = new NotesEntity();
                        model.setAnnotateTypeId(annotateTypeId);
                        model.setAType(type);
                        model.setAValue(aValue);
                        model.setMenuId(menuId);
                        model.setParentId(udid);
                        model.setName(name);
                        model.setNotesId(notesId);
                        notesDao.insert(model);

                        // Each name is followed by "|", including the last one. The order follows
                        // the map's iteration order.
                        cookMode += name + "|";
                    }
                }
            }
        } catch (Exception e) {
            // Notes inserted before a failure remain, and the partial cookMode built so far is
            // still returned.
            CreateLog.log("注释解析异常:" + e.getMessage());
        }
        // Returns "" when there are no attributes.
        return cookMode;
    }

}
