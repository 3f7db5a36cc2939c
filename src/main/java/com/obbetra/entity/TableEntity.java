/*
 * Maps one row of tb_table. tableId and hallId are Integers and so INTEGER columns; tableName,
 * hallName and status are Strings and so TEXT columns.
 */
package com.obbetra.entity;

import com.hibernate.annotation.Column;
import com.hibernate.annotation.Table;

import java.io.Serializable;

@Table(name = "tb_table")
public class TableEntity implements Serializable {

    static final long serialVersionUID = 1L;

    @Column(name = "tableId")
    private Integer tableId;
    @Column(name = "tableName", type = "String")
    private String tableName;
    @Column(name = "hallId")
    private Integer hallId;
    @Column(name = "hallName", type = "String")
    private String hallName;
    /**
     * status is TEXT, so any value stored through insert reads back as the same string.
     */
    @Column(name = "status", type = "String")
    private String status;

    public Integer getTableId() {
        return tableId;
    }

    public void setTableId(Integer tableId) {
        this.tableId = tableId;
    }

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public Integer getHallId() {
        return hallId;
    }

    public void setHallId(Integer hallId) {
        this.hallId = hallId;
    }

    public String getHallName() {
        return hallName;
    }

    public void setHallName(String hallName) {
        this.hallName = hallName;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
