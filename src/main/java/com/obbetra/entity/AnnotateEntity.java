/*
 * Holds one row of tb_annotate as a plain bean with six boxed fields, each tagged by @Column with
 * its column name. Each field is read and written through a getter and setter pair with no logic
 * between them. Because every field is a wrapper type, any value not yet set reads as null rather
 * than zero.
 */
package com.obbetra.entity;

import com.hibernate.annotation.Column;
import com.hibernate.annotation.Table;

import java.io.Serializable;

@Table(name = "tb_annotate")
public class AnnotateEntity implements Serializable {

    static final long serialVersionUID = 1L;

    @Column(name = "id")
    private Integer id;
    @Column(name = "name", type = "String")
    private String name;
    @Column(name = "firstLetter", type = "String")
    private String firstLetter;
    @Column(name = "aType")
    private Integer aType;
    @Column(name = "annotateTypeId")
    private Integer annotateTypeId; // 备注类型
    @Column(name = "aValue", type = "Double")
    private Double aValue;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFirstLetter() {
        return firstLetter;
    }

    public void setFirstLetter(String firstLetter) {
        this.firstLetter = firstLetter;
    }

    public Integer getAType() {
        return aType;
    }

    /**
     * The parameter is named type, not aType, but it is stored straight into aType.
     */
    public void setAType(Integer type) {
        this.aType = type;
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

    public Double getAValue() {
        return aValue;
    }

    public void setAValue(Double value) {
        this.aValue = value;
    }
}
