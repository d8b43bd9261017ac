/*
 * Holds one row of result data as a mutable JavaBean, with identifiers, labels, a per-question
 * status and penalty, and the same pass and error fields that ResultHeaderVO carries.
 * ResultWrapperVO groups lists of these objects. No field is derived from another: values copied
 * here from a header, for example, do not change when the header changes. Each field stays null
 * until its setter is called.
 */
package com.obrirex.vo;

import java.io.Serializable;

/**
	This class holds plain values.....getter and setter are defined here
*/

public class ResultVO implements Serializable {
    /**
     * A fixed value keeps serialized instances readable across recompiles; changing it makes
     * previously serialized objects fail to load.
     */
    private static final long serialVersionUID = -432507748201262534L;
    private Integer id;
    /**
     * Held as an id, with fundclass kept separately as a string; setting one never updates the
     * other.
     */
    private Integer classfundid;
    private String fundclass;
    private String chapter;
    private String caption;
    private String number;
    private Integer tagid;
    private Integer quesid;
    private Integer answerstatus;
    /**
     * Boxed, so a missing penalty stays null; code that sums penalties over a list of these must
     * skip or default the nulls before unboxing.
     */
    private Integer penalty;
    private Integer isclasspassed;
    private Integer classerrorpoints;
    private Integer isexampassed;

    public Integer getId() {
        return id;
    }
    public void setId(Integer id) {
        this.id = id;
    }
    public Integer getClassfundid() {
        return classfundid;
    }
    public void setClassfundid(Integer classfundid) {
        this.classfundid = classfundid;
    }
    public String getFundclass() {
        return fundclass;
    }
    public void setFundclass(String fundclass) {
        this.fundclass = fundclass;
    }
    public String getChapter() {
        return chapter;
    }
    public void setChapter(String chapter) {
        this.chapter = chapter;
    }
    public String getCaption() {
        return caption;
    }
    public void setCaption(String caption) {
        this.caption = caption;
    }
    public String getNumber() {
        return number;
    }
    public void setNumber(String number) {
        this.number = number;
    }
    public Integer getTagid() {
        return tagid;
    }
    public void setTagid(Integer tagid) {
        this.tagid = tagid;
    }
    public Integer getQuesid() {
        return quesid;
    }
    public void setQuesid(Integer quesid) {
        this.quesid = quesid;
    }
    public Integer getAnswerstatus() {
        return answerstatus;
    }
    public void setAnswerstatus(Integer answerstatus) {
        this.answerstatus = answerstatus;
    }
    public Integer getPenalty() {
        return penalty;
    }
    public void setPenalty(Integer penalty) {
        this.penalty = penalty;
    }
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
}
