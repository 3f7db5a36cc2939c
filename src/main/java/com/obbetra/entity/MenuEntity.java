/*
 * Holds one row of tb_menu as a bean, with most fields tagged by @Column with a column name, a
 * plain getter and setter for each field, and a toString that prints a subset of them. Boxed
 * fields read as null until set. The int fields padSign, padSpecial, padHost, padRecom,
 * padMenuStatus, dishCount and sortNo start at 0, so in those fields a missing value cannot be
 * told apart from a stored 0. Two fields, currentMenu and bgShow, carry no @Column and are
 * declared among the accessors rather than with the mapped fields.
 */
package com.obbetra.entity;

import com.hibernate.annotation.Column;
import com.hibernate.annotation.Table;

import java.io.Serializable;

@Table(name = "tb_menu")
public class MenuEntity implements Serializable {
    static final long serialVersionUID = 1L;

    @Column(name = "menuId")
    private Integer menuId;
    @Column(name = "menuName", type = "String")
    private String menuName;
    /**
     * price1 to price3 sit alongside vprice1 to vprice3 and unit1 to unit3 as numbered sets. The
     * shown code keeps each one as an independent value and never checks that a price has a
     * matching unit.
     */
    @Column(name = "price1", type = "Double")
    private Double price1;
    @Column(name = "price2", type = "Double")
    private Double price2;
    @Column(name = "price3", type = "Double")
    private Double price3;
    @Column(name = "vprice1", type = "Double")
    private Double vprice1;

    @Column(name = "vprice2", type = "Double")
    private Double vprice2;
    @Column(name = "vprice3", type = "Double")
    private Double vprice3;
    @Column(name = "unit1", type = "String")
    private String unit1;
    @Column(name = "unit2", type = "String")
    private String unit2;
    @Column(name = "unit3", type = "String")
    private String unit3;
    @Column(name = "categoryId")
    private Integer categoryId;
    /**
     * The column name is the all lower-case firstletter, unlike the camel-case firstLetter columns
     * in tb_annotate and tb_category, so the field name alone does not give the column.
     */
    @Column(name = "firstletter", type = "String")
    private String firstLetter;
    @Column(name = "isNewCreate")
    private Integer isNewCreate;
    @Column(name = "imgSmallName", type = "String")
    private String imgSmallName;
    @Column(name = "imgBigName", type = "String")
    private String imgBigName;

    /**
     * These pad_ columns map to primitive int: an unset value is 0 rather than null, and the
     * setters take int, so null cannot be passed to them.
     */
    @Column(name = "pad_sign")
    private int padSign;
    @Column(name = "pad_special")
    private int padSpecial;
    @Column(name = "pad_host")
    private int padHost;
    @Column(name = "pad_recom")
    private int padRecom;
    @Column(name = "ingredient", type = "String")
    private String ingredient;
    @Column(name = "englishName", type = "String")
    private String englishName;
    @Column(name = "dishes", type = "String")
    private String dishes;

    /**
     * Like the pad_ fields above, padMenuStatus is an int and defaults to 0 when never set.
     */
    @Column(name = "pad_menu_status")
    private int padMenuStatus;
    /**
     * dishCount and sortNo are primitive int here, so a new object reports 0 for both before any
     * setter runs.
     */
    @Column(name = "dishCount")
    private int dishCount;
    @Column(name = "sort_No")
    private int sortNo;

    @Column(name = "quantity")
    private Double quantity;
    @Column(name = "recommend", type = "Double")
    private Double recommend;

    public int getSortNo() {
        return sortNo;
    }

    public void setSortNo(int sortNo) {
        this.sortNo = sortNo;
    }

    public int getDishCount() {
        return dishCount;
    }

    public void setDishCount(int dishCount) {
        this.dishCount = dishCount;
    }

    public int getPadRecom() {
        return padRecom;
    }

    public void setPadRecom(int padRecom) {
        this.padRecom = padRecom;
    }

    public int getPadHost() {
        return padHost;
    }

    public void setPadHost(int padHost) {
        this.padHost = padHost;
    }

    public int getPadSpecial() {
        return padSpecial;
    }

    public void setPadSpecial(int padSpecial) {
        this.padSpecial = padSpecial;
    }

    public int getPadSign() {
        return padSign;
    }

    public void setPadSign(int padSign) {
        this.padSign = padSign;
    }

    private Integer currentMenu;

    public Integer getCurrentMenu() {
        return currentMenu;
    }

    public void setCurrentMenu(Integer currentMenu) {
        this.currentMenu = currentMenu;
    }

    public Integer getIsNewCreate() {
        return isNewCreate;
    }

    public void setIsNewCreate(Integer isNewCreate) {
        this.isNewCreate = isNewCreate;
    }

    private Boolean bgShow;

    public Boolean getBgShow() {
        return bgShow;
    }

    public void setBgShow(Boolean bgShow) {
        this.bgShow = bgShow;
    }

    public Double getQuantity() {
        return quantity;
    }

    public void setQuantity(Double quantity) {
        this.quantity = quantity;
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

    public Double getPrice1() {
        return price1;
    }

    public void setPrice1(Double price1) {
        this.price1 = price1;
    }

    public Double getPrice2() {
        return price2;
    }

    public void setPrice2(Double price2) {
        this.price2 = price2;
    }

    public Double getPrice3() {
        return price3;
    }

    public void setPrice3(Double price3) {
        this.price3 = price3;
    }

    public Double getVprice1() {
        return vprice1;
    }

    public void setVprice1(Double vprice1) {
        this.vprice1 = vprice1;
    }

    public Double getVprice2() {
        return vprice2;
    }

    public void setVprice2(Double vprice2) {
        this.vprice2 = vprice2;
    }

    public Double getVprice3() {
        return vprice3;
    }

    public void setVprice3(Double vprice3) {
        this.vprice3 = vprice3;
    }

    public String getUnit1() {
        return unit1;
    }

    public void setUnit1(String unit1) {
        this.unit1 = unit1;
    }

    public String getUnit2() {
        return unit2;
    }

    public void setUnit2(String unit2) {
        this.unit2 = unit2;
    }

    public String getUnit3() {
        return unit3;
    }

    public void setUnit3(String unit3) {
        this.unit3 = unit3;
    }

    public Integer getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(Integer categoryId) {
        this.categoryId = categoryId;
    }

    public String getFirstLetter() {
        return firstLetter;
    }

    public void setFirstLetter(String firstLetter) {
        this.firstLetter = firstLetter;
    }

    public String getEnglishName() {
        return englishName;
    }

    public void setEnglishName(String englishName) {
        this.englishName = englishName;
    }

    public String getImgSmallName() {
        return imgSmallName;
    }

    public void setImgSmallName(String imgSmallName) {
        this.imgSmallName = imgSmallName;
    }

    public String getImgBigName() {
        return imgBigName;
    }

    public void setImgBigName(String imgBigName) {
        this.imgBigName = imgBigName;
    }

    public String getIngredient() {
        return ingredient;
    }

    public void setIngredient(String ingredient) {
        this.ingredient = ingredient;
    }

    public String getDishes() {
        return dishes;
    }

    public void setDishes(String dishes) {
        this.dishes = dishes;
    }

    public Double getRecommend() {
        return recommend;
    }

    public void setRecommend(Double recommend) {
        this.recommend = recommend;
    }

    /**
     * Because the method is static, it returns the class constant 1 without needing an instance.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    public int getPadMenuStatus() {
        return padMenuStatus;
    }

    public void setPadMenuStatus(int padMenuStatus) {
        this.padMenuStatus = padMenuStatus;
    }

    @Override
    public String toString() {
        // Prints only menuId, menuName, the three prices, units and vprices, and categoryId. Unset
        // boxed fields print as null, so a bean with only menuId 5 set gives tb_menu
        // [menuId=5,menuName=null,...,categoryId=null].
        return "tb_menu [menuId=" + menuId + ",menuName=" + menuName +
                ",price1=" + price1 + ",price2=" + price2 +
                ",price3=" + price3 + ",unit1=" + unit1 +
                ",unit2=" + unit2 + ",unit3=" + unit3 +
                ",vprice1=" + vprice1 + ",vprice2=" + vprice2 +
                ",vprice3=" + vprice3 +
                ",categoryId=" + categoryId + "]";
    }
}
