/*
 * Holds a small set of result values as a mutable JavaBean. ResultWrapperVO keeps a list of these,
 * and ResultVO repeats the same isclasspassed, classerrorpoints, isexampassed and fundclass fields
 * without any link to them.
 */
package com.obrirex.vo;

import java.io.Serializable;

/**
	This class holds plain values.....getter and setter are defined here
*/

public class ResultHeaderVO implements Serializable {
    private static final long serialVersionUID = 4196361917532318210L;

    /**
     * These are boxed Integers, so each field starts null and accepts any number; nothing here
     * limits them to 0 or 1.
     */
    private Integer isclasspassed;
    private Integer classerrorpoints;
    private Integer isexampassed;
    private String fundclass;
    
    public Integer getIsclasspassed() {
        return isclasspassed;
    }
    public void setIsclasspassed(Integer isclasspassed) {
        this.isclasspassed = isclasspassed;
    }
    public Integer getClasserrorpoints() {
        return classerrorpoints;
    }
    public void setClasserrorpoints(Integer classerrorpoints) {
        this.classerrorpoints = classerrorpoints;
    }
    public Integer getIsexampassed() {
        return isexampassed;
    }
    public void setIsexampassed(Integer isexampassed) {
        this.isexampassed = isexampassed;
    }
    public String getFundclass() {
        return fundclass;
    }
    public void setFundclass(String fundclass) {
        this.fundclass = fundclass;
    }
}
