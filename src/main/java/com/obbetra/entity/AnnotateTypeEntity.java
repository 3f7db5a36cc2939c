/*
 * Maps one row of tb_annotateType: the Integer id becomes an INTEGER column and the String name a
 * TEXT one, by their Java types.
 */
package com.obbetra.entity;

import com.hibernate.annotation.Column;
import com.hibernate.annotation.Table;

import java.io.Serializable;

@Table(name = "tb_annotateType")
public class AnnotateTypeEntity implements Serializable {

    static final long serialVersionUID = 1L;

    @Column(name = "id")
    private Integer id;
    @Column(name = "name", type = "String")
    private String name;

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
}
