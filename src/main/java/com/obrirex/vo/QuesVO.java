/*
 * Carries one question's values as a mutable JavaBean in which each field is set and read only
 * through its paired accessor. It has no validation, defaults or derived values, so every Integer,
 * String and List field starts null until a setter runs.
 */
package com.obrirex.vo;

import java.io.Serializable;
import java.util.List;

/**
	This class holds plain values.....getter and setter are defined here
*/

public class QuesVO implements Serializable {
	
	/**
	 * Fixed so that serialized instances stay readable after recompiling; changing it makes older
	 * serialized forms fail to deserialize.
	 */
	private static final long serialVersionUID = -6739256405628963529L;

    private Integer quesid;
    private String number;
    private Integer penalty;
    /**
     * The list is stored and returned by reference, so changes made through the list a caller
     * passed in or got back show up here. The runtime list must be serializable for this object to
     * serialize.
     */
    private List<String> ecatalog;
    private String etyp;
    private String answer;
    private Integer isenabled;
    
    public Integer getQuesid() {
        return quesid;
    }
    public void setQuesid(Integer quesid) {
        this.quesid = quesid;
    }
    public String getNumber() {
        return number;
    }
    public void setNumber(String number) {
        this.number = number;
    }
    public Integer getPenalty() {
        return penalty;
    }
    public void setPenalty(Integer penalty) {
        this.penalty = penalty;
    }
    public String getAnswer() {
        return answer;
    }
    public void setAnswer(String answer) {
        this.answer = answer;
    }
    public String getEtyp() {
        return etyp;
    }
    public void setEtyp(String etyp) {
        this.etyp = etyp;
    }
    public List<String> getEcatalog() {
        return ecatalog;
    }
    public void setEcatalog(List<String> ecatalog) {
        this.ecatalog = ecatalog;
    }
    public Integer getIsenabled() {
        return isenabled;
    }
    public void setIsenabled(Integer isenabled) {
        this.isenabled = isenabled;
    }
}
