/*
 * Holds one row of tb_cookMode joining three integer ids: menuId, annotateTypeId and noteId. It
 * has no logic; each boxed field passes straight through its getter and setter and reads as null
 * until set.
 */
package com.obbetra.entity;

import com.hibernate.annotation.Column;
import com.hibernate.annotation.Table;

import java.io.Serializable;

@Table(name = "tb_cookMode")
public class CookModeEntity implements Serializable {

    static final long serialVersionUID = 1L;

    @Column(name = "menuId")
    private Integer menuId;
    /**
     * Uses the same column name, annotateTypeId, as AnnotateEntity and CategoryEntity.
     */
    @Column(name = "annotateTypeId")
    private Integer annotateTypeId;
    @Column(name = "noteId")
    private Integer noteId;

    /**
     * 获取菜ID
     */
    public Integer getMenuId() {
        return menuId;
    }

    /**
     * 设置菜ID
     */
    public void setMenuId(Integer menuId) {
        this.menuId = menuId;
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

    /**
     * 获取备注ID
     */
    public Integer getNoteId() {
        return noteId;
    }

    /**
     * 设置备注ID
     */
    public void setNoteId(Integer noteId) {
        this.noteId = noteId;
    }

}
