/*
 * Maps one row of tb_paddm_mnty. Like PaddmEntity it carries menu, category, price, quantity, unit
 * and cookMode columns, but it has a String parentId and none of that class's udid, vprice,
 * notesOnly or mntyType columns. Column types follow the Java types: String gives TEXT, Integer
 * gives INTEGER and Double gives REAL.
 */
package com.obbetra.entity;

import com.hibernate.annotation.Column;
import com.hibernate.annotation.Table;

import java.io.Serializable;

@Table(name = "tb_paddm_mnty")
public class PaddmMntyEntity implements Serializable {

    static final long serialVersionUID = 1L;

    /**
     * A String, so parentId is a TEXT column; the class has only a setter for it.
     */
    @Column(name = "parentId", type = "String")
    private String parentId;
    @Column(name = "menuId")
    private Integer menuId;
    @Column(name = "menuName", type = "String")
    private String menuName;
    @Column(name = "categoryId")
    private Integer categoryId;
    @Column(name = "categoryName", type = "String")
    private String categoryName;
    /**
     * price and quantity are Doubles, so they are REAL columns read with getDouble and keep
     * fractional values.
     */
    @Column(name = "price", type = "Double")
    private Double price;
    /**
     * A null quantity is left out of the insert, so the row holds NULL and reads back as a null
     * field.
     */
    @Column(name = "quantity", type = "Double")
    private Double quantity;
    @Column(name = "unit", type = "String")
    private String unit;
    @Column(name = "cookMode", type = "String")
    private String cookMode;

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public Integer getMenuId() {
        return menuId;
    }

    public void setMenuId(Integer menuId) {
        this.menuId = menuId;
    }

    public String getMenuName() {
        return menuName;
    }

    public void setMenuName(String menuName) {
        this.menuName = menuName;
    }

    public Integer getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(Integer categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public Double getQuantity() {
        return quantity;
    }

    public void setQuantity(Double quantity) {
        this.quantity = quantity;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getCookMode() {
        return cookMode;
    }

    public void setCookMode(String cookMode) {
        this.cookMode = cookMode;
    }
}
