/*
 * Maps one row of tb_peopleInfo, whose three String fields become TEXT columns; workNum and code
 * have setters only, so nothing in this class reads them back.
 */
package com.obbetra.entity;

import com.hibernate.annotation.Column;
import com.hibernate.annotation.Table;

import java.io.Serializable;

@Table(name = "tb_peopleInfo")
public class PeopleInfoEntity implements Serializable {

    static final long serialVersionUID = 1L;

    @Column(name = "workNum", type = "String")
    private String workNum;
    @Column(name = "code", type = "String")
    private String code;
    @Column(name = "name", type = "String")
    private String name;

    public void setWorkNum(String workNum) {
        this.workNum = workNum;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
