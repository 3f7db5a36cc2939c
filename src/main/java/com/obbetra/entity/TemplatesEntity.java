/*
 * Maps one row of tb_templates. sortNo and categoryId are Integers and so INTEGER columns, and the
 * other six fields are Strings and so TEXT columns. Several fields have setters only, so from this
 * class they are written but never read back.
 */
package com.obbetra.entity;

import com.hibernate.annotation.Column;
import com.hibernate.annotation.Table;

import java.io.Serializable;

@Table(name = "tb_templates")
public class TemplatesEntity implements Serializable {

    static final long serialVersionUID = 1L;

    @Column(name = "templateType", type = "String")
    private String templateType;
    /**
     * An INTEGER column read with getInt; a NULL sortNo leaves the field null.
     */
    @Column(name = "sortNo")
    private Integer sortNo;
    @Column(name = "txtColor", type = "String")
    private String txtColor;
    @Column(name = "categoryId")
    private Integer categoryId;
    @Column(name = "categoryName", type = "String")
    private String categoryName;
    @Column(name = "englishName", type = "String")
    private String englishName;
    /**
     * imagemenus and textmenus are plain TEXT columns: getList sets them from getString with no
     * further parsing.
     */
    @Column(name = "imagemenus", type = "String")
    private String imagemenus;
    @Column(name = "textmenus", type = "String")
    private String textmenus;

    public void setTemplateType(String templateType) {
        this.templateType = templateType;
    }

    public void setSortNo(Integer sortNo) {
        this.sortNo = sortNo;
    }

    public void setTxtColor(String txtColor) {
        this.txtColor = txtColor;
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

    public String getEnglishName() {
        return englishName;
    }

    public void setEnglishName(String englishName) {
        this.englishName = englishName;
    }

    public void setImagemenus(String imagemenus) {
        this.imagemenus = imagemenus;
    }

    public void setTextmenus(String textmenus) {
        this.textmenus = textmenus;
    }
}
