/*
 * Holds one named variable, with an id, an integer value, a string value and a change timestamp,
 * as a mutable JavaBean. Both value fields can be set together, and nothing chooses between them.
 */
package com.obrirex.vo;

import java.io.Serializable;
import java.util.Date;

/**
	This class holds plain values.....getter and setter are defined here
*/

public class SysVarsVO implements Serializable {
    private static final long serialVersionUID = 4204811254435575933L;
    private Integer sysvarsid;
    private String name;
    private Integer intvalue;
    private String strvalue;
    private Date changedat;

    public Integer getSysvarsid() {
        return sysvarsid;
    }
    public void setSysvarsid(Integer sysvarsid) {
        this.sysvarsid = sysvarsid;
    }
    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }
    public Integer getIntvalue() {
        return intvalue;
    }
    public void setIntvalue(Integer intvalue) {
        this.intvalue = intvalue;
    }
    public String getStrvalue() {
        return strvalue;
    }
    public void setStrvalue(String strvalue) {
        this.strvalue = strvalue;
    }
    public Date getChangedat() {
        return changedat;
    }
    /**
     * Stores the Date object itself, and getChangedat returns that same object, so changing the
     * Date later through either reference also alters this object.
     */
    public void setChangedat(Date changedat) {
        this.changedat = changedat;
    }
}
