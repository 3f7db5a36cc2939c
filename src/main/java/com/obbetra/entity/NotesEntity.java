/*
 * Maps one row of tb_notes for BaseDaoImpl and MyDBHelper. MyDBHelper takes each column's SQL type
 * from the field's Java type, not from the annotation's type attribute, so the Integer fields
 * become INTEGER columns, name and parentId TEXT, and aValue REAL.
 */
package com.obbetra.entity;

import com.hibernate.annotation.Column;
import com.hibernate.annotation.Table;

import java.io.Serializable;

@Table(name = "tb_notes")
public class NotesEntity implements Serializable {

    static final long serialVersionUID = 1L;

    /**
     * A String, so parentId is stored and read as TEXT, unlike the INTEGER menuId and notesId.
     */
    @Column(name = "parentId", type = "String")
    private String parentId;
    @Column(name = "menuId")
    private Integer menuId;
    @Column(name = "notesId")
    private Integer notesId;
    @Column(name = "name", type = "String")
    private String name;
    @Column(name = "aType")
    private Integer aType;
    /**
     * A Double, so BaseDaoImpl.insert stores it as a number and getList reads it with getDouble; a
     * null aValue is left out of the insert and stays null when read back.
     */
    @Column(name = "aValue", type = "Double")
    private Double aValue;
    @Column(name = "annotateTypeId")
    private Integer annotateTypeId;

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public Integer getMenuId() {
        return menuId;
    }

    public void setMenuId(Integer menuId) {
        this.menuId = menuId;
    }

    public Integer getNotesId() {
        return notesId;
    }

    public void setNotesId(Integer notesId) {
        this.notesId = notesId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getAType() {
        return aType;
    }

    public void setAType(Integer aType) {
        this.aType = aType;
    }

    public Double getAValue() {
        return aValue;
    }

    public void setAValue(Double aValue) {
        this.aValue = aValue;
    }

    public Integer getAnnotateTypeId() {
        return annotateTypeId;
    }

    public void setAnnotateTypeId(Integer annotateTypeId) {
        this.annotateTypeId = annotateTypeId;
    }
}
