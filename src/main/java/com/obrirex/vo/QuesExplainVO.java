/*
 * Holds explanation text for one question, keyed by its own id and the question id, with one
 * String for each of the same twelve t-prefixed names that LanguagesVO and QuesPartVO use. All
 * accessors pass values straight through, so any text field may be null or empty, and the class
 * picks none as a fallback.
 */
package com.obrirex.vo;

import java.io.Serializable;

public class QuesExplainVO implements Serializable {

	/**
	 * Version id for serialization; streams written under another value cannot be read back into
	 * this class.
	 */
	private static final long serialVersionUID = -6269763856563548714L;
	private Integer quesexplainid;
    /**
     * The question id is a plain Integer, not a reference to a question object, so nothing here
     * checks that the question exists.
     */
    private Integer quesid;
    /**
     * Each text field is independent: setting one leaves the rest unchanged, and none is derived
     * from another.
     */
    private String tgb;
    private String tde;
    private String ttr;
    private String tes;
    private String tfr;
    private String tgr;
    private String thr;
    private String tit;
    private String tpl;
    private String tpr;
    private String tro;
    private String tru;

    public Integer getQuesexplainid() {
        return quesexplainid;
    }

    public void setQuesexplainid(Integer quesexplainid) {
        this.quesexplainid = quesexplainid;
    }

    public Integer getQuesid() {
        return quesid;
    }

    public void setQuesid(Integer quesid) {
        this.quesid = quesid;
    }

    public String getTgb() {
        return tgb;
    }

    public void setTgb(String tgb) {
        this.tgb = tgb;
    }

    public String getTde() {
        return tde;
    }

    public void setTde(String tde) {
        this.tde = tde;
    }

    public String getTtr() {
        return ttr;
    }

    public void setTtr(String ttr) {
        this.ttr = ttr;
    }

    public String getTes() {
        return tes;
    }

    public void setTes(String tes) {
        this.tes = tes;
    }

    public String getTfr() {
        return tfr;
    }

    public void setTfr(String tfr) {
        this.tfr = tfr;
    }

    public String getTgr() {
        return tgr;
    }

    public void setTgr(String tgr) {
        this.tgr = tgr;
    }

    public String getThr() {
        return thr;
    }

    public void setThr(String thr) {
        this.thr = thr;
    }

    public String getTit() {
        return tit;
    }

    public void setTit(String tit) {
        this.tit = tit;
    }

    public String getTpl() {
        return tpl;
    }

    public void setTpl(String tpl) {
        this.tpl = tpl;
    }

    public String getTpr() {
        return tpr;
    }

    public void setTpr(String tpr) {
        this.tpr = tpr;
    }

    public String getTro() {
        return tro;
    }

    public void setTro(String tro) {
        this.tro = tro;
    }

    public String getTru() {
        return tru;
    }

    public void setTru(String tru) {
        this.tru = tru;
    }

}
