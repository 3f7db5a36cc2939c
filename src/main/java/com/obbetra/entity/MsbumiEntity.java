/*
 * Holds one row of tb_msbumi as a bean of seven boxed fields, each tagged by @Column with its
 * column name. Getters and setters store and return values unchanged, so unset fields read as
 * null.
 */
package com.obbetra.entity;

import com.hibernate.annotation.Column;
import com.hibernate.annotation.Table;

import java.io.Serializable;

@Table(name = "tb_msbumi")
public class MsbumiEntity implements Serializable {

    static final long serialVersionUID = 1L;

    /**
     * msid, msmi and msun carry the same column names and types as in MlstEntity.
     */
    @Column(name = "msid")
    private Integer msid;
    /**
     * mssmi is an Integer, while mssmn and mssmu are Strings.
     */
    @Column(name = "mssmi")
    private Integer mssmi;
    @Column(name = "msun")
    private String msun;
    @Column(name = "msmi")
    private Integer msmi;
    @Column(name = "mssmn")
    private String mssmn;
    @Column(name = "mssmu")
    private String mssmu;
    /**
     * addPrice is a Double wrapper, so an unset value is null rather than 0.0, and adding it to a
     * number without a null check throws NullPointerException on unboxing.
     */
    @Column(name = "addPrice")
    private Double addPrice;

    public Integer getMsid() {
        return msid;
    }

    public void setMsid(Integer msid) {
        this.msid = msid;
    }

    public Integer getMssmi() {
        return mssmi;
    }

    public void setMssmi(Integer mssmi) {
        this.mssmi = mssmi;
    }

    public String getMsun() {
        return msun;
    }

    public void setMsun(String msun) {
        this.msun = msun;
    }

    public Integer getMsmi() {
        return msmi;
    }

    public void setMsmi(Integer msmi) {
        this.msmi = msmi;
    }

    public String getMssmn() {
        return mssmn;
    }

    public void setMssmn(String mssmn) {
        this.mssmn = mssmn;
    }

    public String getMssmu() {
        return mssmu;
    }

    public void setMssmu(String mssmu) {
        this.mssmu = mssmu;
    }

    /**
     * 获取加价
     */
    public Double getAddPrice() {
        return addPrice;
    }

    /**
     * 设置加价
     */
    public void setAddPrice(Double addPrice) {
        this.addPrice = addPrice;
    }
}
