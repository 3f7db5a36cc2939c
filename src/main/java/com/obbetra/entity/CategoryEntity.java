/*
 * Holds one row of tb_category as a bean with seven boxed fields, each tagged by @Column with a
 * column name. All fields except sortNo also give an upper-case type string, such as INTEGER or
 * STRING. Getters and setters pass values through unchanged, so any field not yet set reads as
 * null.
 */
package com.obbetra.entity;

import com.hibernate.annotation.Column;
import com.hibernate.annotation.Table;

@Table(name = "tb_category")
public class CategoryEntity {

    static final long serialVersionUID = 1L;

    @Column(name = "categoryId", type = "INTEGER")
    private Integer categoryId;
    @Column(name = "categoryName", type = "STRING")
    private String categoryName;
    @Column(name = "englishName", type = "STRING")
    private String englishName;
    @Column(name = "firstLetter", type = "STRING")
    private String firstLetter;
    @Column(name = "aType", type = "INTEGER")
    private Integer aType;
    @Column(name = "annotateTypeId", type = "INTEGER")
    private Integer annotateTypeId; // 备注类型
    @Column(name = "sort_No")
    private Integer sortNo;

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

    public String getEnglishName() {
        return englishName;
    }

    public void setEnglishName(String englishName) {
        this.englishName = englishName;
    }

    public String getFirstLetter() {
        return firstLetter;
    }

    public void setFirstLetter(String firstLetter) {
        this.firstLetter = firstLetter;
    }

    /**
     * 获取备注类型ID
     */
    public Integer getAnnotateTypeId() {
        return annotateTypeId;
    }

    /**
     * 设置备注类型ID
     */
    public void setAnnotateTypeId(Integer annotateTypeId) {
        this.annotateTypeId = annotateTypeId;
    }

    public Integer getAType() {
        return aType;
    }

    /**
     * The accessors are spelled getAType and setAType, and the setter's parameter is named type;
     * the value still lands in aType.
     */
    public void setAType(Integer type) {
        this.aType = type;
    }

    public Integer getSortNo() {
        return sortNo;
    }

    public void setSortNo(Integer sortNo) {
        this.sortNo = sortNo;
    }
}
