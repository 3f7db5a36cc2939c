/*
 * Holds one row of tb_mlst as a bean of seven fields, each tagged by @Column with a column name
 * equal to the field name and no type string. Getters and setters pass values through unchanged.
 */
package com.obbetra.entity;

import com.hibernate.annotation.Column;
import com.hibernate.annotation.Table;

import java.io.Serializable;

@Table(name = "tb_mlst")
public class MlstEntity implements Serializable {

    static final long serialVersionUID = 1L;

    @Column(name = "msid")
    private Integer msid;
    @Column(name = "msde")
    private String msde;
    /**
     * msid and msmi are the only Integer fields and msqt is the only Double; the rest are String.
     * All are boxed, so unset values read as null.
     */
    @Column(name = "msmi")
    private Integer msmi;
    @Column(name = "msmn")
    private String msmn;
    @Column(name = "msmu")
    private String msmu;
    @Column(name = "msqt")
    private Double msqt;
    /**
     * msid, msmi and msun also appear, with the same types, in MsbumiEntity.
     */
    @Column(name = "msun")
    private String msun;

    public Integer getMsid() {
        return msid;
    }

    public void setMsid(Integer msid) {
        this.msid = msid;
    }

    public String getMsde() {
        return msde;
    }

    public void setMsde(String msde) {
        this.msde = msde;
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

    public String getMsmn() {
        return msmn;
    }

    public void setMsmn(String msmn) {
        this.msmn = msmn;
    }

    public String getMsmu() {
        return msmu;
    }

    public void setMsmu(String msmu) {
        this.msmu = msmu;
    }

    public Double getMsqt() {
        return msqt;
    }

    public void setMsqt(Double msqt) {
        this.msqt = msqt;
    }
}
