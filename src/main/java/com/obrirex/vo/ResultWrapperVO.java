/*
 * Groups result data as a mutable JavaBean: a set of label fields plus two lists, one of ResultVO
 * rows and one of ResultHeaderVO entries, both stored and returned by reference. The isHeader flag
 * starts FALSE and every other field starts null. Nothing here derives a value from the lists, so
 * penalty, attemptedquestioncount and the pass fields hold only what callers set.
 */
package com.obrirex.vo;

import java.io.Serializable;
import java.util.List;

public class ResultWrapperVO implements Serializable {
	private static final long serialVersionUID = -1258199975692938723L;
	private Integer classfundid;
    private String fundclass;
    private String chapter;
    private String caption;
    private Integer penalty;
    /**
     * Kept as a String rather than a number, so it is stored as given and never parsed or checked.
     */
    private String attemptedquestioncount;
    private List<ResultVO> resultVOList;
    private List<ResultHeaderVO> resultheadervolist;
    private Integer isclasspassed;
    private Integer isexampassed;
    /**
     * Unlike the other fields it starts as FALSE, so reading it on a fresh object yields false
     * instead of null.
     */
    private Boolean isHeader = Boolean.FALSE;

    public Boolean getIsHeader() {
		return isHeader;
	}
	public void setIsHeader(Boolean isHeader) {
		this.isHeader = isHeader;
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
    public Integer getPenalty() {
        return penalty;
    }
    public void setPenalty(Integer penalty) {
        this.penalty = penalty;
    }
    public String getAttemptedquestioncount() {
        return attemptedquestioncount;
    }
    public void setAttemptedquestioncount(String attemptedquestioncount) {
        this.attemptedquestioncount = attemptedquestioncount;
    }
    public List<ResultVO> getResultVOList() {
        return resultVOList;
    }
    /**
     * Keeps the caller's list itself, so later changes to that list show here. The list must be
     * serializable for this object to serialize.
     */
    public void setResultVOList(List<ResultVO> resultVOList) {
        this.resultVOList = resultVOList;
    }    
	public List<ResultHeaderVO> getResultheadervolist() {
		return resultheadervolist;
	}
	public void setResultheadervolist(List<ResultHeaderVO> resultheadervolist) {
		this.resultheadervolist = resultheadervolist;
	}
	public Integer getIsclasspassed() {
		return isclasspassed;
	}
	public void setIsclasspassed(Integer isclasspassed) {
		this.isclasspassed = isclasspassed;
	}
	public Integer getIsexampassed() {
		return isexampassed;
	}
	public void setIsexampassed(Integer isexampassed) {
		this.isexampassed = isexampassed;
	}
    
    
}
